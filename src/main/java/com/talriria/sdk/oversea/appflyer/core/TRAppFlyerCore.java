/*
 * Hands SDK initialisation to the AppsFlyerManager singleton, passing on the activity and callback
 * after a debug log line.
 */
package com.talriria.sdk.oversea.appflyer.core;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.core.SdkAbsCore;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public class TRAppFlyerCore extends SdkAbsCore {

    @Override
    public void init(final Activity activity, TSdkCallback callback) {
        LogUtils.d("appsfyler初始化");
        AppsFlyerManager.getInstance().init(activity, callback);
    }
}
