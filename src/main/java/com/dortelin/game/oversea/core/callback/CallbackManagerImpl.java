/*
 * Maps each request code to one Callback and hands a result only to the callback registered for
 * its code.
 */
package com.dortelin.game.oversea.core.callback;

import android.content.Intent;

import com.dortelin.game.oversea.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackInterface
{
    private Map<Integer, Callback> callbackMap = new HashMap<Integer, Callback>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbackMap.get(requestCode);
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        }
        // Unregistered codes return false, leaving the result unhandled.
        return false;
    }

    public void registerCallback(int requestCode, Callback callback) {
        Preconditions.checkNotNull(callback, "callback");
        // A second registration for the same code replaces the first.
        callbackMap.put(requestCode, callback);
    }
}
