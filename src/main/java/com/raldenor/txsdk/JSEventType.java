/*
 * Integer event codes kept as constants, with no behaviour of their own. Codes prefixed APK run
 * from 1 to 10, plus APK_REPORTDATA; codes prefixed GAME run from 1000 to 1011. All values are
 * distinct.
 */
package com.raldenor.txsdk;

public class JSEventType {

    public static final int APK_SHOW_WAIT = 1;
    public static final int APK_HIDE_WAIT = 2;
    public static final int APK_SHOW_TOAST = 3;
    public static final int APK_EXIT_APP = 4;
    public static final int APK_LINK_BROWSER = 5;
    public static final int APK_SAVE_FILE = 6;
    public static final int APK_BACKTOLOGIN = 7;
    public static final int APK_ACCOUNT_LOGINOUT = 8;
    public static final int APK_ACCOUNT_SWITCH = 9;
    public static final int APK_START_PAY = 10;

    /**
     * Its value, 1001, lies between GAME_ENTER_LOGIN and GAME_ENTER_SERVER, so a code in the 1000s
     * is not always a GAME event.
     */
    public static final int APK_REPORTDATA = 1001;

    public static final int GAME_ENTER_LOGIN  = 1000;
    public static final int GAME_ENTER_SERVER  = 1002;
    public static final int GAME_CREATE_ROLE = 1003;
    public static final int GAME_ROLE_LEVELUP = 1004;
    public static final int GAME_ROLE_BIRTHUP = 1005;
    public static final int GAME_ROLE_BIRTHTASK = 1006;
    public static final int GAME_CHAPTER_UP = 1007;
    public static final int GAME_VIP_UP = 1008;
    public static final int GAME_TASK_COMMIT = 1009;
    public static final int GAME_GUIDE_COMMIT = 1010;
    public static final int GAME_BUY_ITEM = 1011;
}
