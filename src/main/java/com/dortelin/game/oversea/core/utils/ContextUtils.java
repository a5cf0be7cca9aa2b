/*
 * Holds the application Context in a public static field that must be assigned before
 * getAppContext is called; until then that call throws NullPointerException.
 */
package com.dortelin.game.oversea.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public final class ContextUtils {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new NullPointerException("u should init first");
    }



}
