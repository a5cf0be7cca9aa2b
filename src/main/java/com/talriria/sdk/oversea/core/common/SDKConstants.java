/*
 * Collects shared SDK constants: module identifiers, channel names, the config file name pattern,
 * and window and dialog sizing values. It also holds three mutable static strings that act as
 * global state.
 */
package com.talriria.sdk.oversea.core.common;

public class SDKConstants {
    /**
     * This, CHANNEL_UID and SDK_LANGUAGE below are non-final and start empty, so any code can
     * overwrite them and every reader sees whatever was assigned last.
     */
    public static String LOGIN_TYPE = "";
    public static String CHANNEL_UID = "";

    // SDK版本号
    public static final String TRSDK_VERSION = "2.0.9";
    // SDK在assets目录的资源目录
    public static final String TSDK_ASSETS_RES_FOLDER = "tsdk";
    // SDK module
    public static final String MODULE_CORE = "CORE";
    public static final String MODULE_ADVERT = "ADVERT";
    public static final String MODULE_LOGIN = "LOGIN";
    public static final String MODULE_PAY = "PAY";
    public static final String MODULE_SHARE = "SHARE";
    public static final String MODULE_TRACK = "TRACK";

    public static String SDK_LANGUAGE = "";
    /**
     * "tsdk_channel_config_xxx.xml" NAME TEMPLATE
     * xxx format: A-Za-z 0-9 _
     */
    public static final String SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "tsdk_channel_config_\\w*.xml";

    // 渠道
    public static final String CHANNEL_VIVO = "VIVO";
    public static final String CHANNEL_OPPO = "OPPO";
    public static final String CHANNEL_QOOAPP = "QOOAPP";
    public static final String CHANNEL_ONESTORE = "OneStore";

    public static final String CHANNEL_LINE = "Line";
    public static final String CHANNEL_KOCHAVA = "Kochava";
    public static final String CHANNEL_APPSFLYER = "Appsflyer";
    public static final String CHANNEL_GOOGLE = "Google";
    public static final String CHANNEL_FACEBOOK = "Facebook";

    //float 横向宽高比
    public static final float FLOW_WINDOW_LANDSCAPE_HEIGHT_SCALE = 0.9f;
    public static final float FLOW_WINDOW_LANDSCAPE_WIDTH_SCALE = 0.5f;

    public static final int DIALOG_LANDSCAPE_FIXED_HEIGHT = 260;
    public static final int DIALOG_LANDSCAPE_FIXED_WIDTH = 480;

    public static final float DIALOG_LANDSCAPE_HEIGHT_SCALE = 0.50f;
    public static final float DIALOG_LANDSCAPE_WIDTH_SCALE = 0.50f;

    //float 纵向宽高比
    public static final float FLOW_WINDOW_PORTRAIT_WIDTH_SCALE = 0.8f;
    public static final float FLOW_WINDOW_PORTRAIT_HEIGHT_SCALE = 0.5f;


}
