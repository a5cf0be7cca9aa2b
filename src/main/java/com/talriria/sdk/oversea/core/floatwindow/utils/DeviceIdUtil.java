/*
 * Produces a device key id and caches it in the "keyConfig" preferences, so later calls return the
 * same value. On a cache miss it tries the stored "mobile_aid" (lowercased), then the stored
 * "oaid", and last a value hashed from the clock and random numbers. The oaid or generated value
 * is also written to a file named after the manufacturer, in a folder under the app's external
 * cache. getFile, getDeviceDir and getSDPath build that path and create the missing folders and
 * the file.
 */
package com.talriria.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.bugly.proguard.a0;
import com.talriria.sdk.oversea.core.utils.EncryptUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class DeviceIdUtil {
    public final SPHelper spHelper;
    public final Context context;

    public DeviceIdUtil(Context context) {
        this.context = context;
        // Holds the "mobile_aid" and "oaid" values that getKeyId reads.
        this.spHelper = new SPHelper(context, "tr_sdk_config");
    }

    public String getKeyId() {
        SPHelper keyConfig = new SPHelper("keyConfig");
        // A non-empty cached id skips every lookup below, so the id stays fixed after the first
        // call that stores one.
        String deviceID = keyConfig.preferences.getString("key_id", "");

        if (TextUtils.isEmpty(deviceID)) {
            String aid = spHelper.preferences.getString("mobile_aid", "");

            LogUtils.e("deviceID  getDeviceID -->" + aid);

            if (TextUtils.isEmpty(aid)) {
                deviceID = null;
            } else {
                deviceID = aid.toLowerCase();
            }

            // Moves on to the oaid when the aid is missing or equals the constant compared here;
            // the same check guards the generated fallback below.
            if (TextUtils.isEmpty(deviceID) || "00000000-0000-0000-0000-000000000000".equals(deviceID)) {
                deviceID = spHelper.preferences.getString("oaid", "");
                LogUtils.e("deviceID  getKeyFromOaid -->" + deviceID);
                if (!TextUtils.isEmpty(deviceID)) {
                    String str = Build.MANUFACTURER;
                    String name = "Device";
                    if (!TextUtils.isEmpty(str))
                        name = str;
                    // The file is written only while external storage is mounted; write failures
                    // are printed, and the id is still cached and returned.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED))
                        try {
                            File file = getFile(name);
                            FileWriter fweiter = new FileWriter(file.getAbsolutePath(), false);
                            fweiter.write(deviceID);
                            fweiter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }


            }

            // Fall back to an id hashed from the time and random numbers
            if (TextUtils.isEmpty(deviceID) || "00000000-0000-0000-0000-000000000000".equals(deviceID)) {
                // Seconds since the epoch, the low 32 bits of nanoTime and two random ints fill
                // the four 4-byte big-endian slots of a 16-byte buffer.
                int time = (int) (System.currentTimeMillis() / 1000);
                int sec = (int) System.nanoTime();
                int rand1 = new Random().nextInt();
                int rand2 = new Random().nextInt();
                byte[] byte1 = CommonUtil.getBytes(time);
                byte[] byte2 = CommonUtil.getBytes(sec);
                byte[] byte3 = CommonUtil.getBytes(rand1);
                byte[] byte4 = CommonUtil.getBytes(rand2);
                byte[] bytes = new byte[16];
                System.arraycopy(byte1, 0, bytes, 0, 4);
                System.arraycopy(byte2, 0, bytes, 4, 4);
                System.arraycopy(byte3, 0, bytes, 8, 4);
                System.arraycopy(byte4, 0, bytes, 12, 4);
                // The encoded buffer plus a fixed suffix is MD5-hashed into 16 bytes, which become
                // 32 hex characters.
                String result = Zip64.encode(bytes);
                result = result + "3Uek3uNP";
                byte[] data = result.getBytes();
                byte[] digest = null;
                if (data != null && data.length > 0) {
                    try {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        md.update(data);
                        digest = md.digest();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                String hex = null;
                if (digest != null && digest.length > 0) {
                    char[] chars = new char[digest.length << 1];
                    int index = 0;
                    for (byte b : digest) {
                        // b >>> 4 works on the sign-extended int, so the mask is needed: byte 0xAB
                        // becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, and & 0xf leaves 0xA.
                        chars[index++] = EncryptUtils.HEX_DIGITS[b >>> 4 & 0xf];
                        chars[index++] = EncryptUtils.HEX_DIGITS[b & 0xf];
                    }
                    hex = new String(chars);
                }
                deviceID = hex.toLowerCase();

                if (!TextUtils.isEmpty(deviceID)) {
                    String str = Build.MANUFACTURER;
                    String name = "Device";
                    if (!TextUtils.isEmpty(str))
                        name = str;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED))
                        try {
                            File file = getFile(name);
                            FileWriter fweiter = new FileWriter(file.getAbsolutePath(), false);
                            fweiter.write(deviceID);
                            fweiter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }


            // Caches the chosen id so the next call returns at the first check.
            keyConfig.put("key_id", deviceID);
        }

        LogUtils.e("deviceId 唯一码imei -->" + deviceID);
        return deviceID;
    }

    public File getFile(String name) {
        File file;
        try {

            // An empty name gives a File with an empty path instead of a created file, and so does
            // any exception while creating the file.
            if (TextUtils.isEmpty(name)) {
                return new File("");
            }

            String devicePath = getDeviceDir() + name;
            LogUtils.d("filePath ->" + devicePath);

            file = new File(devicePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new File("");
        }

        return file;
    }

    /**
     * Creates the subfolder under getSDPath if it is missing and returns its path with a trailing
     * separator, so getFile can append the file name directly.
     */
    public String getDeviceDir() {
        String separator = File.separator;
        File dir = new File(a0.a(new StringBuilder().append(getSDPath()), separator, "hkarkgame"));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return getSDPath() + separator + "hkarkgame" + separator;
    }

    public String getSDPath() {
        // File drops the trailing separator when it normalizes the path, so the returned absolute
        // path has none, and getDeviceDir adds one.
        String sdDir = context.getExternalCacheDir().getPath() + File.separator;
        File file = new File(sdDir);

        try {
            if (!file.exists() || file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }
}
