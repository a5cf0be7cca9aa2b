/*
 * Starts the Facebook SDK for the core module. It calls FacebookSdk.sdkInitialize with the
 * Activity only when FacebookSdk reports it is not yet initialized, then hands the Activity and
 * callback to FacebookInitDelegate.
 */
package com.talriria.sdk.oversea.facebook.core;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.core.SdkAbsCore;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public class TRFacebookCore extends SdkAbsCore {
    @Override
    public void init(Activity activity, TSdkCallback callback) {
        LogUtils.d("facebook 初始化");
        // Repeated init calls skip the SDK setup but still reach the delegate below.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        FacebookInitDelegate.getInstance().init(activity, callback);
    }
}
