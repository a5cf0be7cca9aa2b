/*
 * Starts the Google login, billing and tracking modules from one init call and forwards lifecycle
 * events to billing. Callers reach it through a lazily created singleton, so every caller shares
 * the modules' shared state. init must run before login or payment is used.
 */
package com.dortelin.game.oversea.google.core;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.google.billing.GoogleBilling;
import com.dortelin.game.oversea.google.billing.GooglePayBilling;
import com.dortelin.game.oversea.google.login.GoogleLoginImpl;
import com.dortelin.game.oversea.google.track.GoogleTrack;

/**
 * Google core.
 */
public class GoogleCoreImpl extends SdkAbsCore {

    public static GoogleCoreImpl instance;

    /**
     * Lazy singleton guarded by the class lock, so two threads calling it at the same moment still
     * get one instance.
     */
    public static GoogleCoreImpl getInstance() {
        synchronized (GoogleCoreImpl.class) {
            if (instance == null) {
                instance = new GoogleCoreImpl();
            }
        }
        return instance;
    }

    /**
     * Does nothing here. Start-up work happens in init.
     */
    @Override
    public void onStart() {

    }

    /**
     * Call this method in activity onResume();
     */
    @Override
    public void onResume() {
        // On resume, the billing singleton gets onDetach, so what runs is whatever
        // GooglePayBilling does in that method.
        GooglePayBilling.getInstance().onDetach();
    }

    /**
     * Only billing is released. Login and tracking objects are left as they are.
     */
    @Override
    public void dispose() {
        GooglePayBilling.getInstance().dispose();
    }

    /**
     * 初始化.
     *
     * @param activity  创建用户的 Activity.
     */
    @Override
    public void init(Activity activity, TSdkCallback callback) {
        //google login init
        GoogleLoginImpl.getInstance().initClient(activity, callback);
        //google pay init
        new GoogleBilling().initialize(activity, callback);
        //google statistic init
        new GoogleTrack().init(activity);

    }

}
