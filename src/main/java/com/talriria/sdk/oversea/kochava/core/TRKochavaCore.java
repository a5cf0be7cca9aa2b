/*
 * Core module for Kochava. init forwards the Activity and callback to
 * KochavaCoreDelegate.getInstance(), and dispose is overridden with an empty body.
 */
package com.talriria.sdk.oversea.kochava.core;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.core.SdkAbsCore;

public class TRKochavaCore extends SdkAbsCore {
    @Override
    public void init(Activity activity, TSdkCallback callback) {
        KochavaCoreDelegate.getInstance().init(activity, callback);
    }

    @Override
    public void dispose() {
    }
}
