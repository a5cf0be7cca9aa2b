/*
 * Receives a permission request's outcome: all granted, or the denied permissions with a flag for
 * permanent denial.
 */
package com.talriria.sdk.oversea.core.permission;

import java.util.List;

public interface PermissionCallback {

    /**
     * 权限允许后
     */
    void onPermissionsAllGranted();

    /**
     * 权限不允许后
     * @param permanentlyDenied 是否为永久拒绝
     */
    void onPermissionsDenied(int requestCode, List<String> deniedPermissions, boolean permanentlyDenied);

}
