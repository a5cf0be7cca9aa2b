/*
 * Turns ANDROID_ID into a name-based UUID, so the same device id always yields the same string.
 */
package com.dortelin.game.oversea.core.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class IdUtils {

    /**
     * A UUID derived from the device's ANDROID_ID.
     */
    public static String getId() {
        return UUID.nameUUIDFromBytes(DeviceIdProvider.getDeviceId().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
