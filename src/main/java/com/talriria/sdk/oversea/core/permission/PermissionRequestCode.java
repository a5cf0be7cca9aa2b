/*
 * Request codes for screenshot and image-upload permission callbacks, each the base 64406 plus its
 * offset, so UpLoadImage gives 64408.
 */
package com.talriria.sdk.oversea.core.permission;

/**
 * 权限问题回调码
 */
public enum PermissionRequestCode {
    ScreenShot(1),
    UpLoadImage(2),
    ;

    private static int mCallbackRequestCodeOffset = 64406;
    private final int offset;

    PermissionRequestCode(int offset){
        this.offset = offset;
    }

    /**
     * 获取统一处理后正常的请求码
     */
    public int toRequestCode(){
        return mCallbackRequestCodeOffset + offset;
    }
}
