/*
 * Checks runtime permissions and requests missing ones through ActivityCompat, then sorts the
 * returned result arrays into granted and denied lists for one stored callback. requestPermissions
 * sets that callback, so it must run before results arrive, and the next request replaces it.
 */
package com.talriria.sdk.oversea.core.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限处理类
 * 1、动态检测权限
 * 2、动态申请权限
 */
public class PermissionHelper {
    /**
     * 检测权限的结果（指定权限）
     * @param permissions 权限列表
     * @return true 已有权限；false 权限缺失
     */
    @SuppressLint("WrongConstant")
    public boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionCallback mPermissionCallback;

    /**
     * 申请结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Arrays are read by index, so grantResults must be at least as long as permissions; e.g.
        // {A, B} with {GRANTED, DENIED} gives granted [A] and denied [B].
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // One denial is enough to take the denied path, which receives only the denied list.
        if (denied.isEmpty()) {
            if (mPermissionCallback != null) mPermissionCallback.onPermissionsAllGranted(requestCode, granted);
        }
        else {
            if (mPermissionCallback != null) mPermissionCallback.onPermissionsDenied(requestCode, denied);
        }
    }

    @SuppressLint("WrongConstant")
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        this.mPermissionCallback = callback;
        // An empty array is reported as all granted right away, with an empty list.
        if (permissions.length == 0 && mPermissionCallback != null) {
            callback.onPermissionsAllGranted(requestCode, new ArrayList<String>());
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Separate from the package-level PermissionCallback: this one carries the request code and a
     * list, but no permanent-denial flag.
     */
    public interface PermissionCallback {
        /**
         * 权限允许后
         */
        void onPermissionsAllGranted(int requestCode, List<String> grantedPermissions);
        /**
         * 权限不允许后
         */
        void onPermissionsDenied(int requestCode, List<String> deniedPermissions);
    }
}
