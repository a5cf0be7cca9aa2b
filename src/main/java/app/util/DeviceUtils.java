/*
 * Static helpers for hiding the soft keyboard and for getting a device identifier that persists
 * across calls. getDeviceId and getStoredDeviceId try a stored value, then a provider, then a
 * random id from generateUniqueId. They strip non-word characters and write the result back, so
 * later calls find it. The int-to-byte helpers pack values big-endian for the generated id.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.config.TSdkCore;

import com.dortelin.game.oversea.core.utils.DeviceIdProvider;
import com.dortelin.game.oversea.core.utils.IdUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.Random;

public class DeviceUtils {
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method service exists and is active and the view is attached
        // to a window; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        if (imm != null && imm.isActive() && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String getDeviceId(Context context, boolean workNoClear) {
        // With workNoClear the provider's id is returned as is, with none of the fallbacks,
        // cleanup or saving below.
        if (workNoClear) {
            return DeviceIdProvider.getDeviceId();
        }
        DeviceIdStore deviceIdStore = new DeviceIdStore(context);
        // Lookup order is the prefs entry, then DeviceIdStore, then DeviceIdProvider, then a
        // generated id, and each empty result falls through to the next.
        String deviceId = TSdkCore.getInstance().prefs!=null?TSdkCore.getInstance().prefs.getString("device_id"):"";
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = deviceIdStore.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = DeviceIdProvider.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = null;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUniqueId();
        }
        // Keeps only letters, digits and underscores, so "ab-12:cd" becomes "ab12cd" before it is
        // saved to prefs and the manufacturer file.
        deviceId = deviceId.replaceAll("[^\\w]", "");
        if(TSdkCore.getInstance().prefs!=null){
            TSdkCore.getInstance().prefs.putString("device_id",deviceId);
        }
        deviceIdStore.writeManufacturerFile(deviceId);
        LogUtils.d("imei -->"+deviceId);
        return deviceId;
    }

    public static String getStoredDeviceId(Context context) {
        String deviceId = "";
        String str = "";
        DeviceIdStore deviceIdStore = new DeviceIdStore(context);
        if (TextUtils.isEmpty(deviceId)) {
            // This path reads and writes only the imei file and never touches prefs.
            deviceId = deviceIdStore.readImeiFile();
        }
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = IdUtils.getId();
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = str;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUniqueId();
        }
        deviceId = deviceId.replaceAll("[^\\w]", "");
        deviceIdStore.writeImeiFile(deviceId);
        return deviceId;
    }
    
    /**
     * Builds 16 bytes from the epoch seconds, the low 32 bits of nanoTime and two random ints,
     * each packed by intToBytes, and turns them into a string with ByteUtils.bytesToString.
     */
    public static String generateUniqueId() {
        int i = (int) (System.currentTimeMillis() / 1000);
        int i2 = (int) System.nanoTime();
        int nextInt = new Random().nextInt();
        int nextInt2 = new Random().nextInt();
        byte[] timeBytes = intToBytes(i);
        byte[] nanoBytes = intToBytes(i2);
        byte[] randomBytes1 = intToBytes(nextInt);
        byte[] randomBytes2 = intToBytes(nextInt2);
        byte[] bytes = new byte[16];
        System.arraycopy(timeBytes, 0, bytes, 0, 4);
        System.arraycopy(nanoBytes, 0, bytes, 4, 4);
        System.arraycopy(randomBytes1, 0, bytes, 8, 4);
        System.arraycopy(randomBytes2, 0, bytes, 12, 4);
        return ByteUtils.bytesToString(bytes);
    }
    
    /**
     * Big-endian, so 0x01020304 gives {1, 2, 3, 4}; for negative values the remainder can be
     * negative, but the byte cast still keeps the low 8 bits.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value % 256);
        value >>= 8;
        bytes[2] = (byte) (value % 256);
        value >>= 8;
        bytes[1] = (byte) (value % 256);
        bytes[0] = (byte) ((value >> 8) % 256);
        return bytes;
    }
    
    public static byte[]  writeIntToBytes(byte[] bytes, int value) {
        // Fills the caller's array in place and returns it; any length other than 4 returns null
        // and leaves the array untouched.
        if(bytes.length == 4){
            bytes[3] = (byte) (value % 256);
            value >>= 8;
            bytes[2] = (byte) (value % 256);
            value >>= 8;
            bytes[1] = (byte) (value % 256);
            bytes[0] = (byte) ((value >> 8) % 256);
            return bytes;
        }
        return null;
    }
}
