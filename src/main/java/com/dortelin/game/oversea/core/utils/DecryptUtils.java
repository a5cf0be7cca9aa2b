/*
 * Two thin wrappers over Android APIs: fromHtml parses HTML into a Spanned in legacy mode, and
 * decrypt Base64-decodes a string with the default flags.
 */
package com.dortelin.game.oversea.core.utils;

import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

public final class DecryptUtils {

    public static Spanned fromHtml(String html) {
        // Html.fromHtml(String, int) needs API 24 or later.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * android.util.Base64 throws IllegalArgumentException on malformed input.
     */
    public static byte[] decrypt(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

}
