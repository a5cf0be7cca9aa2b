/*
 * Forwards a share request to the share component that TLComponentFactory creates for a channel
 * under the "SHARE" type. A single instance is handed out by a synchronized getInstance.
 */
package com.talriria.sdk.oversea.core.share;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.share.model.TRShareContent;

public class TRSdkShare {
    private static TRSdkShare mInstance;

        private TRSdkShare() {
        }
    
        public static TRSdkShare getInstance() {
            synchronized (TRSdkShare.class) {
                if (mInstance == null) {
                    mInstance = new TRSdkShare();
                }
                return mInstance;
            }
        }
    
    public void share(Activity activity, String channel, TRShareContent shareContent, TSdkCallback callback) {
        TRAbsShare component = (TRAbsShare) TLComponentFactory.createComponent(channel, "SHARE");
        // When no component is returned for the channel, nothing is shared and this method does
        // not invoke the callback.
        if (component != null) {
            component.share(activity,shareContent,callback);
        }
    }
}
