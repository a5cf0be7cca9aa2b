/*
 * Returns store-specific key strings from native methods in the public_keys library, choosing by
 * the FlavorUtils flavor checks and falling back to an empty string for other flavors.
 */
package com.raldenor.smfr.turing;

public class AppSecurity {
    private static final String TAG = "AppSecurity";
    static {
        System.loadLibrary("public_keys");
    }
    public static native String getLulinKey();

    public static native String getGoogleSignKey();

    public static native String getOneStoreSignKey();

    public static native String getGooglePayKey();

    public static native String getGalaxySignKey();

    /**
     * Runs after the static block above, since static initializers run in textual order, so the
     * library is loaded before this native call.
     */
    private static final String SIGN_KEY = getSignKey();

    public static String getSignKey(){
        if (FlavorUtils.isGoogle()) {
            return getGoogleSignKey();
        } else if (FlavorUtils.isLuLin()) {
            return getOneStoreSignKey();
        } else {
            return "";
        }
    }
    public static String getPayKey(){
        if (FlavorUtils.isGoogle()) {
            return getGooglePayKey();
        } else if (FlavorUtils.isLuLin()) {
            return getLulinKey();
        } else {
            return "";
        }
    }
}
