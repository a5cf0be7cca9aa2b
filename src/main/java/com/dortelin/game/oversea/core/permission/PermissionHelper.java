/*
 * Wraps ActivityCompat.requestPermissions and turns the system's per-permission results into a
 * granted list or a denied list. requestPermissions stores the caller's callback in a single
 * field, so only the most recent request's callback hears the outcome. The result reaches this
 * class only if the owner forwards onRequestPermissionsResult, which PermissionManager does for
 * its own request code. If any permission is denied, only the denied list is reported; otherwise
 * the granted list is.
 */
package com.dortelin.game.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限辅助对象，该类负责向系统发起动态权限请求，并且对权限请求结果进行回调相应
 */
public class PermissionHelper {

    //回调接口
    public interface PermissionCallback {
        /**
         * This nested two-argument interface is separate from the package-level PermissionCallback
         * and is the one this helper calls.
         */
        void onPermissionsAllGranted(int requestCode, List<String> grantedPermissions);
        void onPermissionsDenied(int requestCode, List<String> deniedPermissions);
    }

    //回调接口监听器
    private PermissionCallback mPermissionCallback;

    /**
     * 回调方法
     *
     * @param requestCode  : 请求权限时使用的请求码
     * @param perms        : 被授予/拒绝的权限列表
     * @param grantResults : 授权结果，与perms相对应
     */
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            // perms[i] is paired with grantResults[i], so grantResults must be at least as long as
            // perms; an empty perms array ends with an empty denied list and the all-granted
            // callback.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(perm);
            } else {
                deniedPermissions.add(perm);
            }
        }

        if (deniedPermissions.isEmpty()) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsAllGranted(requestCode, grantedPermissions);
            }
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsDenied(requestCode, deniedPermissions);
            }
        }
    }

    /**
     * 请求指定权限
     *
     * @param activity           : 发起权限请求的Activity
     * @param permissions        : 需要请求的权限列表
     * @param requestCode        : 请求码
     * @param mPermissionCallback : 授权回调监听器
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback mPermissionCallback) {
        // Replaces any callback stored by an earlier request, even one still waiting for its
        // result.
        this.mPermissionCallback = mPermissionCallback;


        if (permissions.length == 0) {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionsAllGranted(requestCode, new ArrayList<>());
            }
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 检测是否拥有权限
     *
     * @param context : context
     * @param perms       : 需要请求的权限列表
     */
    public boolean hasPermissions(Context context, String... perms) {

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Returns true only when every name is granted; with no names passed the loop never runs,
        // so the result is true.
        return true;
    }


}
