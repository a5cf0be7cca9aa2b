/*
 * Builds a device id once and reuses it. The value is kept in a public static field and in the
 * "unique" SharedPreferences file, so later calls, even in a new process, return the same string.
 * The id joins the wlan address, Build.SERIAL and the ANDROID_ID setting, with the address found
 * the same way as in RaldenorHelper.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class UniqueIdUtil {

    /**
     * Process-wide cache; empty means not loaded yet.
     */
    public static String uniqueId = "";


    /**
     * 获取设备id
     */
    public static String getUniqueId(Context context) {
        // The local variable shadows the static field, which is why the field is written as
        // UniqueIdUtil.uniqueId below; mode 0 gives a private preferences file.
        SharedPreferences uniqueId = context.getSharedPreferences("unique", 0);
        if (UniqueIdUtil.uniqueId.isEmpty()) {
            UniqueIdUtil.uniqueId = uniqueId.getString("uniqueId", "");
        }
        if (TextUtils.isEmpty(UniqueIdUtil.uniqueId)) {
            // String concatenation turns a null part into the text "null".
            UniqueIdUtil.uniqueId = getAddressMAC() + Build.SERIAL + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor edit = uniqueId.edit();
            edit.putString("uniqueId", UniqueIdUtil.uniqueId);
            // commit writes synchronously, so the id is on disk before it is returned.
            edit.commit();
        }
        return UniqueIdUtil.uniqueId;
    }

    /**
     * Same wlan selection as RaldenorHelper.getAddressMAC, but it also logs each interface name and
     * address.
     */
    private static String getAddressMAC() {
        String wtmac = "";
        try {
            //获取所有网络接口的名称
            Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            while (nilist.hasMoreElements()) {
                //获取下一个网络接口的名称
                NetworkInterface ni = nilist.nextElement();
                //获取每个网络接口的硬件地址
                byte[] macAddress = ni.getHardwareAddress();
                //判断是否为null
                if (macAddress == null || macAddress.length == 0) {
                    continue;
                }

                //将字节数组转成字符串
                StringBuilder res1 = new StringBuilder();//用于保存转换后的字符串
                for (byte b : macAddress) {
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String mac = res1.toString();
                if(ni.getName().contains("wlan")){
                    wtmac = mac;
                }
                Log.i("mac", "iF.getName()=" + ni.getName() );
                Log.i("mac", "mac=" + mac);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wtmac;
    }
}
