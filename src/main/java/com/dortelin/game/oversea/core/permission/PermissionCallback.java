package com.dortelin.game.oversea.core.permission;

import java.util.List;

/**
 * 权限回调接口
 */
public interface PermissionCallback {

    /**
     * 所有权限得到授予的回调接口
     */
    public void onPermissionsAllGranted();

    /**
     * 拒绝授权回调接口
     *
     * @param deniedPermissions    : 被拒绝的权限列表
     * @param permanentlyDenied : 是否永久拒绝
     */
    public void onPermissionsDenied(int requestCode,List<String> deniedPermissions,boolean permanentlyDenied);
}
