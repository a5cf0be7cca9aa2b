/*
 * Assigns each SDK flow a fixed request code, the base 64306 plus its offset.
 */
package com.dortelin.game.oversea.core.callback;

public enum RequestCodeOffset
{
    FBLogin(0),
    FBShare(1),
    GGLogin(2),
    GGIabBilling(3),
    RequestPermission(4),
    SettingPermission(5),
    OneStoreLogin(6),
    OneStorePay(7),
    LineLogin(8),
    UpLoadImg(9);

    private final int offset;
    private static int mCallbackRequestCodeOffset = 64306;

    RequestCodeOffset(int offset) {
        this.offset = offset;
    }

    public int toRequestCode() {
        // For example, GGIabBilling yields 64306 + 3 = 64309.
        return mCallbackRequestCodeOffset + offset;
    }
}
