/*
 * Holds the process-wide Facebook CallbackManager that login results are routed through, and on
 * init starts Facebook event tracking through FBTrackImpl.
 */
package com.dortelin.game.oversea.facebook.core;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.facebook.track.FBTrackImpl;

public class FacebookCoreImpl extends SdkAbsCore {

    /**
     * Created once per instance; FacebookLoginImpl reads this field, so login results go through
     * this manager rather than its own.
     */
    public CallbackManager callbackManager;
    public static FacebookCoreImpl INSTANCE;

    public FacebookCoreImpl() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Lazily creates the single instance under a class lock, so concurrent first calls still share
     * one callback manager.
     */
    public static FacebookCoreImpl getInstance() {
        synchronized (FacebookCoreImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new FacebookCoreImpl();
            }
            return INSTANCE;
        }
    }

    @Override
    public void init(final Activity activity, final TSdkCallback initCallback) {
        FBTrackImpl.getInstance().init(activity);
    }

    @Override
    public void dispose() {

    }
}
