package com.dortelin.game.oversea.core.utils;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system density and rounds by adding 0.5: 10 dp at density 2.75
 * gives 28.
 */
public final class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
