/*
 * Static helpers that report the device locale as a language code, the current time in seconds and
 * the time zone ID, and that compare dotted version strings. They also wrap CipherUtils with a
 * character substitution, keyed either by the core instance's channelMark or by a fixed key
 * string. The one-argument encode and decode methods only pick the key and delegate, so a value
 * must be decoded with the same key family it was encoded with.
 */
package com.dortelin.game.oversea.core.utils;

import android.text.TextUtils;

import app.config.TSdkCore;
import app.util.CipherUtils;

import java.util.Locale;
import java.util.TimeZone;

public class SDKUtils {

    /**
     * 获取语言码
     */
    public static String getLanguageCode() {
        // Mainland Chinese maps to zh-Hans, Taiwan or Hong Kong Chinese maps to zh-Hant, and
        // Java's legacy "in" code for Indonesian is reported as "id".
        if (Locale.getDefault().getLanguage().equals("zh")
            && Locale.getDefault().getCountry().equals("CN")) {
            return "zh-Hans";
        } else if (Locale.getDefault().getLanguage().equals("zh")
            && Locale.getDefault().getCountry().equals("TW")
            || Locale.getDefault().getLanguage().equals("zh")
            && Locale.getDefault().getCountry().equals("HK")) {
            return "zh-Hant";
        } else if (Locale.getDefault().getLanguage().equals("in")) {
            return "id";
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            return "vi";
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

    /**
     * 获取时间戳
     */
    public static long getTimeStamp() {
        // Integer division truncates milliseconds to whole seconds, e.g. 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    //时区
    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }


    public static String decodeSpecial(String source) {
        return decodeSpecial( source, TSdkCore.getInstance().channelMark );
    }

    public static String encodeSpecial(String dest) {
        return encodeSpecial( dest,TSdkCore.getInstance().channelMark );
    }


    public static String decodeLocalInfo (String source){
        return decodeSpecial( source, "LOCAL_INFO_KEY_PLACEHOLDER" );
    }

    public static String encodeLocalInfo (String dest){
        return encodeSpecial( dest, "LOCAL_INFO_KEY_PLACEHOLDER" );
    }


    /**
     * 自定义解密函数：cipherText 表示密文，也就是定制化的密文
     *
     */
    public static String decodeSpecial(String cipherText,String playKey) {
        // Undoes the substitution made in encodeSpecial before CipherUtils sees the text; "\\+" is
        // needed because the replacement argument treats a bare + specially only in patterns, so
        // it is escaped consistently.
        cipherText = cipherText.replaceAll( "_", "/" ).replaceAll( "-","\\+" );
        return CipherUtils.decrypt( cipherText,playKey);
    }

    private static String encodeSpecial(String source, String playKey) {
       // replaceAll takes regex patterns, so the plus sign must be escaped as "\\+".
       return CipherUtils.encrypt( source,playKey).replaceAll( "=","").replaceAll( "/","_" ).replaceAll( "\\+","-" );
    }

    /**
     * 按 0.0.0 规则比较两个版本号
     *
     * @param current   当前版本号
     * @param newServer 最新版本号
     * @return false:无需更新 true:需要更新
     */
    public static boolean isNewVersion(String current, String newServer) {
        boolean isNeedUpdate = false;
        // 检查版本号, 如果, 有空的, 无需更新
        if (TextUtils.isEmpty(current)
            || TextUtils.isEmpty(newServer)) {
            return isNeedUpdate;
        }
        String[] newV = newServer.split("\\.");
        String[] nowV = current.split("\\.");
        // Only fields present in both strings are compared numerically, so "1.10" beats "1.9"
        // because 10 > 9.
        int n = nowV.length > newV.length ? newV.length : nowV.length;
        for (int i = 0; i < n; i++) {
            int a, b;
            try {
                a = Integer.parseInt(newV[i]);
                b = Integer.parseInt(nowV[i]);
            } catch (NumberFormatException e) {
                // 若字段中出现非数字, 无法比较, 无需更新
                return isNeedUpdate;
            }
            if (a > b) { // 只要字段1大于字段2,就需要更新
                isNeedUpdate = true;
                return isNeedUpdate;
            } else if (a < b) { // 只要字段1小于字段2,就无需更新
                return isNeedUpdate;
            }
            // 如果相等就继续比较下一段.
        }
        // 共同部分都相等, 就用长度区别
        if (newV.length > nowV.length) {
            isNeedUpdate = true;
            return isNeedUpdate;
        }
        return isNeedUpdate;
    }
}
