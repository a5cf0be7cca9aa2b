/*
 * Keeps SDK-wide settings in public static fields that any code may read or overwrite. The static
 * block starts every String as "" rather than null and sets noticeState and imageVerify to 1; the
 * booleans start false and loginState and updateType start at 0.
 */
package state;

public class SdkState {
    public static String fansUrl;
    public static String updateUrl;
    public static String userName;
    public static String password;
    public static String updateContent;
    public static String exitImageUrl;
    public static boolean googleAdsEnabled;
    public static boolean mintegralAdsEnabled;
    public static boolean debugEnabled;
    public static int imageVerify;
    public static int noticeState;
    public static boolean facebookAdsEnabled;
    public static String gameName;
    public static int loginState;
    public static int updateType;

    static {
        fansUrl = "";
        updateUrl = "";
        noticeState = 1;
        userName = "";
        password = "";
        updateContent = "";
        exitImageUrl = "";
        imageVerify = 1;
        gameName = "";
    }
}
