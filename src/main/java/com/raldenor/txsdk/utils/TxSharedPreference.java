/*
 * Reads and writes string values in one private SharedPreferences file, fetched on every call
 * through the context held by the SDK singleton.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldenor.txsdk.RaldenorSDK;

/**
 * The shell's key/value store, on the application context that initApplication keeps.
 */
public class TxSharedPreference {
    private static final String NAME = "raldenor_sdk";

    private static SharedPreferences prefs() {
        return RaldenorSDK.ins().base.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        // A key that was never set returns null.
        return prefs().getString(key, null);
    }

    public static void set(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // set already sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
