/*
 * Gives each constant a request code equal to a fixed base plus its offset, so ScreenShot gives
 * 64407 and UpLoadImage gives 64408.
 */
package com.dortelin.game.oversea.core.permission;

/**
 * 请求标识枚举类，放置向系统发起请求所使用的标识码。通过该标识进行请求权限的)对象获取时， 那么需要在对应枚举类中新增对应的请求标识码
 */
public enum PermissionRequestCode {
    ScreenShot(1),

    UpLoadImage(2),
    ;
    private final int offset;
    private static int mCallbackRequestCodeOffset = 64406;

    PermissionRequestCode(int offset) {
        this.offset = offset;
    }

    public int toRequestCode() {
        return mCallbackRequestCodeOffset + offset;
    }
}
