/*
 * Matches a whole CharSequence against an email pattern; null or empty input returns false before
 * matching.
 */
package com.dortelin.game.oversea.core.utils;

import java.util.regex.Pattern;

public final class RegexUtils {

    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public static boolean isEmail(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_EMAIL, input);
    }
}
