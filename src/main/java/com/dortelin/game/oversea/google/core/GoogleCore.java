/*
 * Connects Google start-up and lifecycle calls to the SDK's core contract. init, onResume and
 * dispose go to the GoogleCoreImpl singleton. Only the Play Services check runs here directly.
 */
package com.dortelin.game.oversea.google.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class GoogleCore extends SdkAbsCore {


    @Override
    public void init(Activity activity, TSdkCallback callback) {
        LogUtils.d("google 初始化");
        // GoogleCoreImpl.init sets up login, billing and tracking together.
        GoogleCoreImpl.getInstance().init(activity, callback);
    }

    /**
     * Call this method in activity onResume();
     */
    @Override
    public void onResume() {
        GoogleCoreImpl.getInstance().onResume();
    }

    @Override
    public void dispose() {
        GoogleCoreImpl.getInstance().dispose();
    }

    /**
     * Returns false for a null context instead of calling GoogleApiAvailability.
     */
    @Override
    public boolean isGooglePlayServiceAvailable(Context context) {
        if (context == null) {
            return false;
        }
        GoogleApiAvailability ga = GoogleApiAvailability.getInstance();
        int result = ga.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable, including cases Google Play
        // Services could still resolve, such as an outdated version.
        return result == ConnectionResult.SUCCESS;
    }
}
