/*
 * Hard-coded flavor switches: only isGoogle returns true, and the LuLin, HuaWei and debug checks
 * always return false.
 */
package com.raldenor.smfr.turing;

public class FlavorUtils {
    public static boolean isGoogle() {
        return true;
    }

    public static boolean isLuLin() {
        return false;
    }

    public static boolean isHuaWei() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }
}
