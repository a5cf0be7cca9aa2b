package state;

/**
 * Process-wide mutable state shared by all callers without any synchronisation.
 */
public class SdkState {
    public static String serverUrl;
    public static String channelCode;
    public static String userName;
    public static String password;
    public static String deviceName;
    public static String regionCode;
    public static boolean loggedIn;
    public static boolean paymentEnabled;
    public static boolean debugEnabled;
    public static int versionCode;
    public static int logLevel;
    public static boolean initialized;
    public static String sessionToken;
    public static int loginState;
    public static int retryCount;

    static {
        serverUrl = "";
        channelCode = "";
        logLevel = 1;
        userName = "";
        password = "";
        deviceName = "";
        regionCode = "";
        versionCode = 1;
        sessionToken = "";
    }
}
