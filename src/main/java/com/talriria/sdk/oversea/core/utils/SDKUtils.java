/*
 * Encodes and decodes text with keys derived from a channel mark, and provides version comparison,
 * language code, time zone and seconds-based timestamp helpers. The encoded form is a 4-character
 * random offset followed by the Zip64 text of the ZipUtil.RC4 result over 10 placeholder
 * characters, a 16-character check code and the plain text, with '=' removed and '/' and '+'
 * swapped for '_' and '-'. decodeSpecial reverses each step and accepts a result only when its
 * check code matches. The LocalInfo pair uses a fixed built-in mark and the single-argument pair
 * uses TSdkCore's channelMark, so text must be decoded with the mark that encoded it.
 */
package com.talriria.sdk.oversea.core.utils;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.utils.Zip64;
import com.talriria.sdk.oversea.core.floatwindow.utils.ZipUtil;

import java.util.Locale;
import java.util.TimeZone;

public class SDKUtils {



    public static String decodeLocalInfo(String strData){
        return  decodeSpecial(strData, "DMEzJrkPFGARh7o1");
    }

    public static String decodeSpecial(String str){
        return  decodeSpecial(str, TSdkCore.getInstance().channelMark);
    }
    private static  String encodeSpecial(String _localinfo, String _channelMark) {
        String markMd5, key, key1, offset, offsetMd5, key2, checkMd5, checkCode, result;
        result = "";
        // Null text or a null mark gives the empty string, as does any exception during encoding.
        if (_localinfo != null && _channelMark != null) {
            try{
                markMd5 = ZipUtil.MD52(_channelMark);//_channelMark 的 MD5
                // key and key1 come from the two 16-character parts of the mark's MD52 digest;
                // key1 feeds only the check code, while key2 also depends on the random offset, so
                // the same input encodes differently on each call.
                key = ZipUtil.MD52(ZipUtil.CutString(markMd5,0,16));//key
                key1 = ZipUtil.MD52(ZipUtil.CutString(markMd5,16,16));//key1
                offset = ZipUtil.randomString();//4位 偏移量
                offsetMd5 = ZipUtil.MD52(key + offset);
                key2 = key + offsetMd5;//key2
                checkMd5 = ZipUtil.MD52(_localinfo + key1);
                checkCode = ZipUtil.CutString(checkMd5,0,16);//16位 校验码
                // The check code is the first 16 characters of MD52 of the text plus key1; after
                // the 10 placeholders it sits at index 10, and the text starts at index 26, where
                // decodeSpecial reads them.
                String tempstr = "0000000000"+checkCode+_localinfo;//10位占位 + 16位校验码 + 明文
                byte[] encrypt = ZipUtil.RC4(tempstr.getBytes("UTF-8"), key2);
                String strEnc = Zip64.encode(encrypt);
                result = offset + strEnc;//校验数据（4位偏移量 + 加密数据）
            }catch (Exception ex){
                result = "";
            }
        }
        // Because '=' is dropped here, decodeSpecial has to retry with padding restored.
        return result.replaceAll("=", "").replaceAll("/", "_").replaceAll("\\+", "-");
    }

    public static String encodeLocalInfo(String strData){
        return  encodeSpecial(strData,"DMEzJrkPFGARh7o1");
    }
    public static String encodeSpecial(String strData){
        return  encodeSpecial(strData,TSdkCore.getInstance().channelMark);
    }

    /**
     * 解码密文
     * @param strData
     * @param channelMark
     * @return 返回明文
     */
    public static  String decodeSpecial(String strData, String channelMark){
        // Undoes the character swap done by encodeSpecial before anything is decoded.
        strData = strData.replaceAll("_", "/");
        strData = strData.replaceAll("-", "\\+");

        String data, markMd5, key, key1, key2, plain, checkCode, expected;
        byte[] decoded;
        data = strData;
        if (data == null ||  channelMark == null) {
            return "";
        }
        try {
            markMd5 = ZipUtil.MD52(channelMark);//channelMark 的 MD5
            key = ZipUtil.MD52(ZipUtil.CutString(markMd5,0,16));//key
            key1 = ZipUtil.MD52(ZipUtil.CutString(markMd5,16,16));//key1
            // The first 4 characters are the offset chosen at encoding, needed to rebuild key2;
            // everything after them is the encoded payload.
            key2 = key + ZipUtil.MD52(key + ZipUtil.CutString(data,0,4));//key2（前4位为偏移量）
            decoded = Zip64.decode( ZipUtil.CutString(data,4,data.length()));
            plain = new String(ZipUtil.RC4(decoded,key2));
            checkCode = ZipUtil.CutString(plain,10,16);//16位校验码
            expected = ZipUtil.MD52(ZipUtil.CutString(plain, 26, plain.length()) + key1);
            expected = ZipUtil.CutString(expected, 0, 16);
            // The check code is recomputed from the decrypted text and key1, so a match means both
            // the mark and the text agree with what was encoded.
            if (checkCode.equals(expected)) {
                int index = plain.length();
                return  ZipUtil.CutString(plain, 26, index);
            }
            //解密方案2（补一个=）
            strData = data + "=";
            decoded = Zip64.decode( ZipUtil.CutString(strData,4,strData.length()));
            plain = new String(ZipUtil.RC4(decoded,key2));
            checkCode = ZipUtil.CutString(plain,10,16);//16位
            expected = ZipUtil.MD52(ZipUtil.CutString(plain, 26, plain.length()) + key1);
            expected = ZipUtil.CutString(expected, 0, 16);
            if (checkCode.equals(expected)) {
                int index = plain.length();
               return ZipUtil.CutString(plain, 26, index);
            }
            //解密方案3（补二个==）
            strData = data + "==";
            decoded = Zip64.decode( ZipUtil.CutString(strData,4,strData.length()));
            plain = new String(ZipUtil.RC4(decoded,key2));
            checkCode = ZipUtil.CutString(plain,10,16);//16位
            expected = ZipUtil.MD52(ZipUtil.CutString(plain, 26, plain.length()) + key1);
            expected = ZipUtil.CutString(expected, 0, 16);
            if (checkCode.equals(expected)) {
                 int index = plain.length();
                return ZipUtil.CutString(plain, 26, index);
            }
            //解密方案都失败
            return "2";
        }catch (Exception ex){
            return "";
        }
    }
    /**
     * 获取以秒为单位的时间戳
     * @return
     */
    public static long getTimeStamp() {
        // Integer division truncates, e.g. 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Compares dot-separated numeric versions part by part and returns true only when _new is
     * higher. Examples: "1.2" to "1.10" gives true since 10 > 2; "1.2" to "1.2.1" gives true
     * because the new one has more parts after equal ones; "1.2.0" to "1.2" gives false; a
     * non-numeric part among those compared gives false.
     */
    public static boolean isNewVersion(String _old, String _new){
        if(TextUtils.isEmpty(_old) || TextUtils.isEmpty(_new)){
            return false;
        }
        String[] tempOld = _old.split("\\.");
        String[] tempNew = _new.split("\\.");
        int limit = tempOld.length > tempNew.length ? tempNew.length : tempOld.length;
        for (int i = 0; i < limit; i++){
            int intOld, intNew;
            try{
                intOld = Integer.parseInt(tempOld[i]);
                intNew = Integer.parseInt(tempNew[i]);
            }catch (NumberFormatException e){
                return false;
            }
            if(intNew > intOld){
                return true;
            }
            if(intNew < intOld){
                return false;
            }
        }
        if(tempNew.length > tempOld.length){
            return true;
        }
        return  false;
    }

    public static String getLanguageCode() {
        String  lanCode;
        // Maps the default locale to a language tag: zh-CN gives "zh-Hans", zh-TW and zh-HK give
        // "zh-Hant", Java's legacy "in" for Indonesian gives "id", and anything else gives its
        // bare language code, e.g. en-US gives "en".
        if (Locale.getDefault().getLanguage().equals("zh")
                && Locale.getDefault().getCountry().equals("CN")) {
            //中文简体
            lanCode = "zh-Hans";
        }  else if ((Locale.getDefault().getLanguage().equals("zh") && Locale
                .getDefault().getCountry().equals("TW")) || (Locale.getDefault().getLanguage().equals("zh") && Locale
                .getDefault().getCountry().equals("HK"))) {
            //中文繁体
            lanCode = "zh-Hant";
        } else if (Locale.getDefault().getLanguage().equals("in")) {
            //印尼的语言id
            lanCode = "id";
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            //越南语id
            lanCode = "vi";
        } else {
            lanCode = Locale.getDefault().getLanguage();
        }
        return lanCode;
    }
    /**
     * 获取手机时区的方法
     * @return timeZoneID
     */
    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

}
