package datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time formatting and parsing.
 */
public class DateFormatUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /** Formats millis to string using pattern chosen by was24Hours. */
    public static String formatTime(long millis, boolean was24Hours) {
        // was24Hours only selects date-only versus date-with-time, not a 12/24 hour clock.
        return formatMillis(millis, getPattern(was24Hours));
    }

    /** Formats millis to string with given pattern. */
    public static String formatMillis(long millis, String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.CHINA fixes the output regardless of device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Parses string to millis using pattern chosen by was24Hours; returns 0 on failure. */
    public static long parseTime(String dateTime, boolean was24Hours) {
        return parseMillis(dateTime, getPattern(was24Hours));
    }

    /** Parses string to millis with given pattern; returns 0 on parse failure. */
    public static long parseMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Returns DATE_TIME_FORMAT if was24Hours, otherwise DATE_FORMAT. */
    public static String getPattern(boolean was24Hours) {
        return was24Hours ? DATE_TIME_FORMAT : DATE_FORMAT;
    }
}
