/*
 * Formats log lines and prints them to Android's log, under process-wide static switches set by
 * the Builder. Every d and e overload funnels into log. log drops everything when disabled, can
 * prefix the thread name and append the caller's file and line, and can wrap the text in a box
 * before Log.println.
 */
package com.dortelin.game.oversea.core.utils;

import android.util.Log;

/**
 * SDK log output. The Builder sets the global switches; its toString describes them.
 */
public final class LogUtils {

    static boolean sEnabled = true;
    static String sTag = "shyx";
    static boolean sBorder = false;
    static boolean sThreadInfo = false;
    static boolean sStackTrace = false;

    public static void d(String msg) {
        log(Log.DEBUG, sTag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * A call with exactly two strings picks the (tag, msg) overload, not this one, so d("a %s",
     * "b") logs "b" under tag "a %s".
     */
    public static void d(String format, Object... args) {
        log(Log.DEBUG, sTag, String.format(format, args));
    }

    public static void e(String msg) {
        log(Log.ERROR, sTag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String format, Object... args) {
        log(Log.ERROR, sTag, String.format(format, args));
    }

    private static void log(int priority, String tag, String msg) {
        if (!sEnabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (sThreadInfo) {
            sb.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        sb.append(msg);
        if (sStackTrace) {
            // Index 2 skips log and its d or e wrapper: stack[0] is log, stack[1] is e, and
            // stack[2] is the code that called e.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 2) {
                sb.append(" (").append(stack[2].getFileName()).append(':').append(stack[2].getLineNumber()).append(')');
            }
        }
        // Border mode adds a top and a bottom line, so one call prints three lines.
        String text = sBorder ? "┌──\n" + sb + "\n└──" : sb.toString();
        Log.println(priority, tag, text);
    }

    /**
     * Each setter writes its static field at once; there is no build step, and every later log
     * call sees the change.
     */
    public static class Builder {

        public Builder setEnabled(boolean enabled) {
            sEnabled = enabled;
            return this;
        }

        public Builder setTag(String tag) {
            sTag = tag;
            return this;
        }

        public Builder setBorder(boolean border) {
            sBorder = border;
            return this;
        }

        public Builder setThreadInfo(boolean threadInfo) {
            sThreadInfo = threadInfo;
            return this;
        }

        public Builder setStackTrace(boolean stackTrace) {
            sStackTrace = stackTrace;
            return this;
        }

        @Override
        public String toString() {
            // Reports the current static values, not values captured when the Builder was made.
            return "LogUtils{enabled=" + sEnabled + ", tag=" + sTag + ", border=" + sBorder
                    + ", threadInfo=" + sThreadInfo + ", stackTrace=" + sStackTrace + "}";
        }
    }
}
