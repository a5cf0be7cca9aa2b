package com.raldenor.txsdk.obb;

public class ObbConstant {
    // Salt of the downloader's obfuscated licence cache
    public static final byte[] SALT = new byte[]{1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84};
}
