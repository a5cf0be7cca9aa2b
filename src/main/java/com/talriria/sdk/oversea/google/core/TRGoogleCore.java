/*
 * Core module for Google. init, onResume and dispose forward to GoogleCoreDelegate, and dispose
 * also tears down GoogleAdvertDelegate. It also reports whether Google Play services can be used,
 * by asking GoogleApiAvailability.
 */
package com.talriria.sdk.oversea.google.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.core.SdkAbsCore;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.google.ads.GoogleAdvertDelegate;

public class TRGoogleCore extends SdkAbsCore {
    @Override
    public void init(Activity activity, TSdkCallback callback) {
        LogUtils.d("google 初始化");
        GoogleCoreDelegate.getInstance().init(activity, callback);
    }

    @Override
    public void onResume() {
        GoogleCoreDelegate.getInstance().onResume();
    }

    @Override
    public void dispose() {
        GoogleCoreDelegate.getInstance().dispose();
        // Runs after the core delegate's dispose; the ad delegate's teardown is tied to this core
        // module, since TRGoogleAds has no dispose.
        GoogleAdvertDelegate.getInstance().dispose();
    }

    @Override
    public boolean isGooglePlayServiceAvailable(Context context) {
        // A null context yields false without querying the library.
        if (context == null) {
            return false;
        }
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any other status, such as SERVICE_MISSING or SERVICE_VERSION_UPDATE_REQUIRED, counts as
        // unavailable.
        return status == ConnectionResult.SUCCESS;
    }

}
