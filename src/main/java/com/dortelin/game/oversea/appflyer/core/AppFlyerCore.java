/*
 * Entry point for the AppsFlyer SDK core: init logs a debug line, then hands the activity and
 * callback to the shared AppFlyerInitializer singleton, which does the setup.
 */
package com.dortelin.game.oversea.appflyer.core;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class AppFlyerCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, TSdkCallback callback) {
        LogUtils.d("appsfyler初始化");
        AppFlyerInitializer.getInstance().init(activity, callback);
    }
}
