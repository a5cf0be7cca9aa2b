/*
 * Encrypts and decrypts text with keys derived from the given key through ZipUtil's hash, slice
 * and RC4 helpers. Both methods derive key0 and key1 the same way, and a change to either breaks
 * round trips. decrypt reverses encrypt step by step, reading the offset, check code and body from
 * the same fixed positions.
 */
package app.util;

import android.util.Base64;

import com.dortelin.game.oversea.core.floatwindow.utils.ZipUtil;

import java.nio.charset.StandardCharsets;

/**
 * The payload cipher of SDKUtils: RC4 (ZipUtil) under a key made from the MD5 of the play key and a
 * random 4-char offset that leads the cipher text; the plain text carries a 16-char MD5 check code.
 */
public final class CipherUtils {

    public static String encrypt(String source, String key) {
        String markMd5 = ZipUtil.MD52(key);
        String key0 = ZipUtil.MD52(ZipUtil.CutString(markMd5, 0, 16));
        String key1 = ZipUtil.MD52(ZipUtil.CutString(markMd5, 16, 16));
        String offset = ZipUtil.randomString();
        String checkCode = ZipUtil.CutString(ZipUtil.MD52(source + key1), 0, 16);
        // Plain layout: ten '0' characters at 0..9, the 16-char check code at 10..25, and the
        // source from 26 on. decrypt slices at these positions, so the prefix length must stay the
        // same.
        byte[] plain = ("0000000000" + checkCode + source).getBytes(StandardCharsets.UTF_8);
        // The RC4 key changes with the random offset, so the same source encrypts differently on
        // each call.
        byte[] out = ZipUtil.RC4(plain, key0 + ZipUtil.MD52(key0 + offset));
        return offset + Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Gives "" when the check code does not match. */
    public static String decrypt(String cipherText, String key) {
        String markMd5 = ZipUtil.MD52(key);
        String key0 = ZipUtil.MD52(ZipUtil.CutString(markMd5, 0, 16));
        String key1 = ZipUtil.MD52(ZipUtil.CutString(markMd5, 16, 16));
        // The first four characters are the offset that encrypt placed in front; everything after
        // them is the Base64 cipher text.
        String key2 = key0 + ZipUtil.MD52(key0 + ZipUtil.CutString(cipherText, 0, 4));
        byte[] decoded = Base64.decode(ZipUtil.CutString(cipherText, 4, cipherText.length()), Base64.DEFAULT);
        String plain = new String(ZipUtil.RC4(decoded, key2), StandardCharsets.UTF_8);
        String checkCode = ZipUtil.CutString(plain, 10, 16);
        String body = ZipUtil.CutString(plain, 26, plain.length());
        // Recomputes the check code over body plus key1, as encrypt did over source plus key1. A
        // wrong key or altered text makes it differ.
        return checkCode.equals(ZipUtil.CutString(ZipUtil.MD52(body + key1), 0, 16)) ? body : "";
    }
}
