/*
 * Reads ANDROID_ID through ContextUtils, so ContextUtils.appContext must be set before the first
 * call.
 */
package com.dortelin.game.oversea.core.utils;

import android.provider.Settings;

public final class DeviceIdProvider {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(ContextUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
