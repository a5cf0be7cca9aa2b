/*
 * Process-wide singleton that forwards activity results to one shared CallbackManagerImpl, so
 * callbacks registered anywhere through registerCallbackImpl are found when the hosting activity
 * passes its results to onActivityResult.
 */
package com.dortelin.game.oversea.core.callback;

import android.content.Intent;

public class CallbackManager implements CallbackInterface
{
    private static CallbackManager mInstance;
    public static CallbackManager getInstance() {
        // Locking on the class keeps two threads from creating separate instances.
        synchronized (CallbackManager.class)
        {
            if (mInstance == null) {
                mInstance = new CallbackManager();
            }
            return mInstance;
        }
    }

    private CallbackManagerImpl mTLCallbackManagerImpl = new CallbackManagerImpl();

    private CallbackManager() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return mTLCallbackManagerImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void registerCallbackImpl(int requestCode, Callback callback) {
        mTLCallbackManagerImpl.registerCallback(requestCode, callback);
    }
}
