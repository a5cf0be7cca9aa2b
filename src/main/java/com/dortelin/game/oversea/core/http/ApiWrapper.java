/*
 * Builds the signed parameter set sent with API requests. wrapApiParams adds device, SIM, app and
 * SDK fields to the caller's map. It then signs the sorted key/value pairs plus a fixed salt with
 * an uppercase SHA-1 hex digest, and returns a new map holding that sign and every parameter, with
 * null values turned into the text "null" and all values trimmed. It reads the activity and ids
 * from the TSdkCore singleton, so that singleton must hold an activity before any call. logRequest
 * writes a finished map to the debug log in two forms.
 */
package com.dortelin.game.oversea.core.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dortelin.game.oversea.core.floatwindow.utils.SortUtils$ComparatorByDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.config.TSdkCore;
import app.util.DeviceIdStore;
import app.util.PreferenceStore;

public final class ApiWrapper {
    /**
     * Mutates params: the caller's map gains every added field, while the returned map is a
     * separate copy. A key the caller already set with the same name as an added field, such as
     * timestamp, is overwritten.
     */
    public static HashMap<String, String> wrapApiParams(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        params.put("sdk_version", "2.0.9");
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("zone", new SimpleDateFormat("ZZZZ").format(new Date()));
        //获取mcc和mnc
        TelephonyManager manager = (TelephonyManager) TSdkCore.getInstance().activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        // The SIM state only selects a log message here; whatever the state, mcc is still filled
        // from the SIM values read next.
        if (manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            switch (manager.getSimState()) {
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    LogUtils.d("Sim卡状态锁定，需要PIN解锁");
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    LogUtils.d("Sim卡状态锁定，需要PUK解锁");
                    LogUtils.d("需要网络PIN码解锁");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    LogUtils.d("需要网络PIN码解锁");
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    LogUtils.d("没有Sim卡");
                    break;
                default:
                    break;
            }
        }
        String simCountryIso = manager.getSimCountryIso();
        // The value is the SIM country ISO code followed by the operator code, e.g. "us" and
        // "310260" give "us310260".
        params.put("mcc", simCountryIso + operator);
        Context context = TSdkCore.getInstance().activity;
        PackageInfo packWinfo = null;
        PackageManager manager2 = context.getPackageManager();
        String version = null;
        try {
            // If the package lookup fails, version stays null, so pack_version is signed and sent
            // as the text "null".
            packWinfo = manager2.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (packWinfo != null) {
            version = packWinfo.versionName;
        }
        params.put("pack_version", version);
        params.put("pack_name", TSdkCore.getInstance().activity.getPackageName());
        StringBuilder sb = new StringBuilder();
        DeviceIdStore deviceIdUtil = new DeviceIdStore(TSdkCore.getInstance().activity);
        params.put("p_id", (sb.append(TSdkCore.getInstance().platformId).append("").toString()));
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        // Joined as BRAND_MODEL_BOARD_SDK<int>-android<release>; with SDK_INT 30 and release "11"
        // the tail is "_SDK30-android11".
        params.put("mobile_model", ((Build.BRAND + "_") + Build.MODEL.trim()) + ("_" + Build.BOARD) + ("_SDK" + Build.VERSION.SDK_INT) + ("-android" + android.os.Build.VERSION.RELEASE));
        params.put("mobile_imei", deviceIdUtil.getDeviceId());
        params.put("mobile_ver", Build.VERSION.INCREMENTAL.trim());
        params.put("mobile_sys", "Android");
        params.put("mobile_sys_ver", android.os.Build.VERSION.RELEASE);
        params.put("channel", "Android");
        PreferenceStore sp = new PreferenceStore("shyx_config");
        // mobile_aid is included, and therefore signed, only when a non-empty value is stored in
        // shyx_config.
        String aid = sp.preferences.getString("mobile_aid", "");
        if (!TextUtils.isEmpty(aid)) {
            params.put("mobile_aid", aid);
        }
        StringBuilder signBuilder = new StringBuilder();
        StringBuilder dateSb = new StringBuilder();
        StringBuilder dateSignSb = new StringBuilder();
        String[] dates_sign = new String[params.size()];
        if (params.size() > 0) {
            int i;
            int i2 = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                dates_sign[i2] = entry.getKey();
                i2++;
            }
            for (i = 0; i < dates_sign.length; i++) {
                dateSb.append(dates_sign[i] + ",");
            }
            // HashMap iteration order is unspecified, so this sort is what makes the signed text
            // repeatable for the same parameters.
            Arrays.sort(dates_sign, new SortUtils$ComparatorByDate());
            for (i = 0; i < dates_sign.length; i++) {
                dateSignSb.append(dates_sign[i] + ",");
            }
            for (i = 0; i < dates_sign.length; i++) {
                // Each pair is the key immediately followed by its value with no separator, e.g.
                // keys a, b with values 1, 2 give "a1b2" before the salt; a null value is appended
                // as "null", matching what the returned map sends.
                signBuilder.append(dates_sign[i] + params.get(dates_sign[i]));
            }
            signBuilder.append("SIGN_SALT_PLACEHOLDER");
        }
        String signSource = signBuilder.toString();
        String sign = null;
        char[] strDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        if (signSource != null) {
            // Spaces become '+' only in the hashed text; the values sent keep their inner spaces.
            signSource = signSource.replaceAll(" ", "+");
            if (signSource.length() != 0) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    messageDigest.update(signSource.getBytes("UTF-8"));
                    byte[] byteArray = messageDigest.digest();
                    char[] resultCharArray = new char[(byteArray.length * 2)];
                    int i = 0;
                    for (byte b1 : byteArray) {
                        int i3 = i + 1;
                        // Each byte becomes two hex digits, high nibble first; the unsigned shift
                        // and mask give the right nibble for negative bytes too, e.g. 0xAF (-81)
                        // becomes "a" then "f", so the 20-byte digest yields 40 characters.
                        resultCharArray[i] = strDigits[(b1 >>> 4) & 15];
                        i = i3 + 1;
                        resultCharArray[i3] = strDigits[b1 & 15];
                    }
                    sign = new String(resultCharArray);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The lowercase hex digest is uppercased, so sign holds only digits and A-F.
        map.put("sign", sign.toUpperCase());

        // Null values are stored as the literal text "null" so the loop below can call trim on
        // every value.
        for (Map.Entry<String, String> entry2 : params.entrySet()) {
            if (entry2.getValue() == null) {
                map.put(entry2.getKey(), "null");
            } else {
                map.put(entry2.getKey(), entry2.getValue());
            }
        }

        for (Map.Entry<String, String> item : map.entrySet()) {
            item.setValue(item.getValue().trim());
        }
        return map;
    }

    /**
     * Writes two debug lines: one with the url, each key=value pair and the extra strings on
     * separate lines, and one with the url and the pairs joined by '&', ending in '&'. An empty
     * url, an empty params map or no extra strings simply omits that section.
     */
    public static void logRequest(String url, HashMap<String, String> params, String... strs) {
        StringBuilder logSb = new StringBuilder();
        StringBuilder valueLogBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            logSb.append("url -> " + url + "\n");
            valueLogBuilder.append(url + "&");
        }
        if (params.size() > 0) {
            logSb.append("param ==>> \n");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                logSb.append(entry.getKey() + "=" + entry.getValue() + "\n");
                valueLogBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        if (strs.length > 0) {
            for (int i = 0; i < strs.length - 2; i++) {
                logSb.append(strs[i] + "\n");
            }
            logSb.append(strs[strs.length - 1]);
        }
        LogUtils.d("api_request : " + logSb.toString());
        LogUtils.d("api_request : " + valueLogBuilder.toString());
    }
}
