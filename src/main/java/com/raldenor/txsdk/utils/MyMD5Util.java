/*
 * Hashes a string, encoded as UTF-8, or raw bytes with MD5 and renders the 16-byte digest as hex.
 */
package com.raldenor.txsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex characters.
 */
public class MyMD5Util {
    public static String getStrMD5(String s) {
        return getFileMD5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String getFileMD5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints "ff"
                // with no sign. Each byte always gives exactly two characters, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The result is null when the platform offers no MD5 digest.
            return null;
        }
    }
}
