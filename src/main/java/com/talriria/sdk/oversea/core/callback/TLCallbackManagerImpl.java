/*
 * Dispatches activity results to callbacks registered per request code, kept in a HashMap.
 */
package com.talriria.sdk.oversea.core.callback;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class TLCallbackManagerImpl implements TLCallbackInterface {

    private Map<Integer, Callback> callbackMap = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        if (callback == null) {
            throw new NullPointerException("Argument 'callback' cannot be null");
        }

        // A second registration for the same code replaces the earlier callback.
        callbackMap.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbackMap.get(requestCode);
        if (callback != null) {
            return callback.onActivityResult(resultCode, data);
        } else {
            // False tells the caller that no callback claimed this request code.
            return false;
        }
    }
}
