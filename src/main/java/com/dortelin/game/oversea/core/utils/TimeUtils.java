/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and display text, and renders
 * the gap between now and a given time as Chinese unit text. Every parse in parseToMillis and
 * remainingTime goes through the one shared dateFormat, which uses the device's default locale.
 */
package com.dortelin.game.oversea.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns epoch milliseconds for a string in dateFormat's pattern, or -1 when it cannot be
     * parsed.
     */
    public static long parseToMillis(String time) {
        try {
            return dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static long toLong(String value) {
        // Throws NumberFormatException for text that is not a whole decimal number.
        return Long.parseLong(value);
    }

    public static String format(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String remainingTime(String registerTime, int precision) {
        long currentTimeMillis = System.currentTimeMillis();
        // Formatting the current time and parsing it back drops its milliseconds, so when both
        // times parse the gap is a whole number of seconds and the millisecond unit never gets a
        // count.
        String nowDate = dateFormat.format(new Date(currentTimeMillis));

        /*设置以后的时间*/
        long fromDate = -1L;
        try {
            fromDate = dateFormat.parse(nowDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /*设置之前的时间*/
        long toDate = -1L;
        try {
            toDate = dateFormat.parse(registerTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /*取绝对值*/
        long from = Math.abs(fromDate - toDate);
        //大于等于0，即时间正确
        if (from >= 0L) {
            String result = null;
            /*只取前precision个时间单位*/
            int i = Math.min(precision, 5);
            String[] unit = { "天", "小时", "分钟", "秒", "毫秒" };
            /*如果时间差是0*/
            if (from == 0L) {
                // A zero gap is reported in the smallest requested unit, e.g. precision 3 gives
                // "0分钟".
                return "0" + unit[i - 1];
            }
            StringBuilder builder = new StringBuilder();
            /*1天=24*60*60*1000毫秒，1小时=60*60*1000毫秒，1分钟=60*1000毫秒，1秒=1000毫秒*/
            int[] conversion = { 24 * 60 * 60 * 1000, 60 * 60 * 1000, 60 * 1000, 1000, 1 };
            String timeUnit;
            long timeValue;
            // Units whose count is zero are skipped. Example: a gap of 90061001 ms with precision
            // 5 gives "1天1小时1分钟1秒1毫秒", with precision 2 gives "1天1小时", and a gap of 3600000 ms
            // with precision 3 gives "1小时".
            for (int j = 0; j < i; j++) {
                /*换算后的时间值：0-天；1-小时；2-分钟；3-秒；4-毫秒*/
                timeValue = conversion[j];
                /*如果时间差大于换算的时间值*/
                if (from >= timeValue) {
                    /*先计算该时间单位对应的时间值的数量*/
                    long count = from / timeValue;
                    /*更新时间差，即本次循环最终的时间差*/
                    from -= count * timeValue;
                    /*获取本次循环计算的时间*/
                    timeUnit = unit[j];
                    /*拼接本次循环计算的时间，组成总的结果*/
                    builder.append(count).append(timeUnit);
                }
            }
            result = builder.toString();
            return result;
        }
        return null;
    }
}
