/*
 * Reads the screen's pixel size from the context's display metrics and flags large or extra-large
 * layouts as tablets.
 */
package com.dortelin.game.oversea.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Masked size values rise from small to xlarge, so the >= LARGE test covers both large and
     * xlarge.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
