/*
 * Sends every message to logcat under one fixed tag, so a single tag filter shows all of the
 * shell's output.
 */
package com.raldenor.txsdk.utils;

import android.util.Log;

/**
 * The shell's log, tag "raldenor".
 */
public class MyLogger {
    private static final String TAG = "raldenor";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The tag argument becomes a prefix of the text, not the logcat tag: i("Pay", "ok") logs "Pay
     * ok" under the fixed tag.
     */
    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
