/*
 * Implements TRAbsShare for Facebook by forwarding the Activity, share content and callback
 * unchanged to FacebookShareDelegate.getInstance().share, with no checks on the content here.
 */
package com.talriria.sdk.oversea.facebook.share;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.share.TRAbsShare;
import com.talriria.sdk.oversea.core.share.model.TRShareContent;

public class TRFacebookShare extends TRAbsShare {

    @Override
    public void share(Activity activity, TRShareContent shareContent, TSdkCallback callback) {
        FacebookShareDelegate.getInstance().share(activity, shareContent, callback);
    }
}
