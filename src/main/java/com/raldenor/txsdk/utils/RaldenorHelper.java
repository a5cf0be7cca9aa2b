/*
 * Collects device details into a Gson JsonObject, turns JSON objects into OkHttp form bodies and
 * hands GET and POST requests to the MyHttpUtil singleton. It also answers device-API and
 * app-target checks and formats byte counts. getDevInfo reads the current activity from
 * RaldenorSDK, so that activity must already be set. Its "mac" value is a number derived from the
 * wlan hardware address, or from UniqueIdUtil's stored id when no such address is readable. Every
 * member is static and keeps no state of its own.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.MyPhpGet;
import com.raldenor.txsdk.net.MyPhpPost;
import com.raldenor.txsdk.net.NetRequestListener;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RaldenorHelper {


    /**
     * 获取设备信息
     */
    public static JsonObject getDevInfo(){
        Activity activity = RaldenorSDK.ins().getActivity();
        JsonObject devInfo = new JsonObject();
        // Zero means no id could be derived; the "mac" key is then left out instead of being sent
        // as 0.
        long md5mac = 0L;
        {
            String mac = getAddressMAC();
            if (mac.isEmpty()) {
                mac = UniqueIdUtil.getUniqueId(activity);
            }
            if (!mac.isEmpty()) {
                String md5Source = MyMD5Util.getStrMD5(mac);
                if (!md5Source.isEmpty() && md5Source.length() == 32) {
                    // An MD5 hex string has 32 characters; characters 8 to 23 (16 hex digits, 64
                    // bits) become a long, so a kept part starting with 8 to f comes out negative.
                    // For example "0000000000000010" gives 16.
                    String sub = md5Source.substring(8, 24);
                    md5mac = parerHex(sub);
                }
            }
            if (md5mac != 0L) {
                devInfo.addProperty("mac", md5mac);
            }
        }

        devInfo.addProperty("os", "Android");
        devInfo.addProperty("browser", "webview");
        devInfo.addProperty("agent", "APK");
        devInfo.addProperty("b_brand", Build.BRAND);//品牌
        devInfo.addProperty("b_model", Build.MODEL);//型号
        devInfo.addProperty("os_version", Build.VERSION.RELEASE);//系统版本
        devInfo.addProperty("b_display", Build.DISPLAY);//手机显示信息
        devInfo.addProperty("b_product", Build.PRODUCT);//手机的产品名字
        devInfo.addProperty("os_sdk", Build.VERSION.SDK_INT);//SDK版本

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the activity's default display, so the activity must be non-null; the result reads
        // like "1080x2340_400.0x401.0", since xdpi and ydpi are floats.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        devInfo.addProperty("pixel", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + "_" + displayMetrics.xdpi + "x" + displayMetrics.ydpi);

        return devInfo;
    }

    /**
     * Walks every network interface and skips those without a hardware address. Each address
     * becomes upper-case hex pairs joined by colons, so bytes 0x02 and 0xAB give "02:AB". The last
     * interface whose name contains "wlan" wins. The result is "" when there is none, and an
     * exception ends the walk but keeps any match already found.
     */
    public static String getAddressMAC() {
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
                    // %X on a byte prints its unsigned value, so -1 becomes "FF" rather than a
                    // signed number.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon left by the last pair.
                    res1.deleteCharAt(res1.length() - 1);
                }
                String mac = res1.toString();
                if(ni.getName().contains("wlan")){
                    wtmac = mac;
                }
            }
        } catch (Exception ex) {
        }
        return wtmac;
    }



    /**
     * Reads the string as base 16 from the last character backward, multiplying each digit by a
     * place value that grows 16-fold; "1f" gives 15*1 + 1*16 = 31. Any other character counts as 0
     * and is reported on standard output, and input longer than 16 digits wraps past the 64-bit
     * range.
     */
    public static long parerHex(String hex) {
        long sum = 0;
        long temp = 1;
        long t = 0;
        for (int i = hex.length() - 1; i >= 0; i--) {
            char c = hex.charAt(i);
            if (c >= '0' && c <= '9') {
                t = (c - '0');
            } else if (c >= 'a' && c <= 'f') {
                t = (c - 'a') + 10;
            } else if (c >= 'A' && c <= 'F') {
                t = (c - 'A') + 10;
            } else {
                t = 0;
                System.out.println("unkwon char");
            }
            sum += t * temp;
            temp *= 16;
        }
        return sum;
    }


    /**
     * 本地请求格式化
     */
    public static RequestBody getPhpReuest(JsonObject jsonObject) {
        // Each top-level field becomes one form field. Nested objects and arrays go as their JSON
        // text, a JSON null as the text null, and numbers and booleans in their JSON spelling.
        FormBody.Builder formBuilder = new FormBody.Builder();//创建表单请求体

        //遍历JSON中的所有字段
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            // Strips the surrounding quotes that JsonElement.toString adds to strings; escapes
            // inside are kept, and "" (length 2) is sent as an empty value.
            if(value.length() >= 2 && value.substring(0, 1).equals("\"") && value.substring( value.length()-1, value.length()).equals("\"")){
                value = value.substring(1, value.length()-1);
            }
            formBuilder.add(key, value);
        }
        return formBuilder.build();
    }

    /**
     * 本地请求PHP POST 请求
     */
    public static void sendPhpPost(String url, NetRequestListener netRequestListener, RequestBody requestBody){
        // The listener travels inside the MyPhpPost object; when it is called is decided by
        // MyHttpUtil.
        MyHttpUtil.getInstance().sendPhpPost(new MyPhpPost(url, requestBody, netRequestListener));
    }
    public static void sendPhpGet(String url, NetRequestListener netRequestListener){
        MyHttpUtil.getInstance().sendPhpGet(new MyPhpGet(url, netRequestListener));
    }


    /**
     * 检查 targetSdk 是否大于等于23
     *
     * @return true 大于等于23
     */
    public static boolean checkTargetISAbove23() {
        // Dereferences base and its context, so both must be non-null when this runs.
        Context context = RaldenorSDK.ins().base.context;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        boolean above23 = false;
        // Any failure in the package lookup leaves the answer false.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo practInfo = packageInfo.applicationInfo;
            if (practInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                above23 = true;
            }
        } catch (Exception ignore) {
        }
        return above23;
    }


    /**
     * 检查是否大于
     *
     * @param verCode 目标sdk版本号
     * @return 返回是否大于
     */
    public static Boolean checkSDKVerionsAbove(Integer verCode) {
        // Strictly greater: on an API 23 device, passing 23 returns false. verCode is unboxed, so
        // it must not be null.
        return Build.VERSION.SDK_INT > verCode;
    }

    /**
     * 文件大小类型转换
     *
     * @param size 字节
     * @return 文件大小
     */
    public static String formatSize(Long size) {
        // Units are 1024-based and division truncates: 1536 gives "1KB" and 3,500,000 gives "3M".
        // size is unboxed, so it must not be null.
        if (size < 1024L) {
            return size + "Byte";
        } else if (size < 1024 * 1024) {
            size = size / 1024;
            return (size >> 0) + "KB";
        } else {
            size = size / 1024;
            size = size / 1024;
            return (size >> 0) + "M";
        }
    }

}
