/*
 * Keeps process-wide SDK settings as public static fields that any code can read or overwrite.
 * There is no instance state and no accessor, so every reader sees the value from the latest
 * assignment.
 */
package com.talriria.sdk.oversea.core.config;

/**
 * @description SDK配置
 */

public final class SDKConfiguration {
    public static boolean        testEnvironment;
    public static boolean        crashReportEnabled;
    public static boolean        debugLogEnabled;
    /**
     * String settings start as empty strings rather than null, so reading one before it is
     * assigned gives "".
     */
    public static String         appKey                  = "";
    public static String         appSecret               = "";
    public static String         channelId               = "";
    public static int            pageSize                = 1;
    public static int            errorCode;
    public static String         gameId                  = "";
    public static String         serverUrl               = "";
    public static String         deviceToken             = "";
    public static int            cacheVersion;
    public static boolean        permissionGranted;
    public static int            regionCode = 1;
    public static boolean        loginRequired;
    public static boolean        payEnabled;
    public static boolean        floatButtonVisible;
    public static boolean        forceUpdate;
    public static boolean        autoLogin;
    public static int            loadingStatus;
    /**
     * loginType, payType, orientation and screenMode start at 1, while ints with no initialiser,
     * such as errorCode and retryTimes, start at 0.
     */
    public static int            loginType = 1;
    public static int            payType = 1;
    public static int            orientation = 1;
    public static int            screenMode = 1;

    /**
     * Both bounds start at 1, so until one is assigned the range holds only the value 1.
     */
    public static int            maxLevel = 1;
    public static int            minLevel = 1;

    public static int            sdkVersionCode;
    public static int            retryTimes;
    public static int            sessionState;

}
