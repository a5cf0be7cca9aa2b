/*
 * Starts the Facebook integration: makes sure the Facebook SDK is initialized, then hands off to
 * the shared FacebookCoreImpl singleton.
 */
package com.dortelin.game.oversea.facebook.core;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class FacebookCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, TSdkCallback initCallback) {
        LogUtils.d("facebook 初始化");
        // The isInitialized check keeps repeated init calls from initializing the Facebook SDK a
        // second time.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }

        FacebookCoreImpl.getInstance().init(activity,initCallback);
    }
}
