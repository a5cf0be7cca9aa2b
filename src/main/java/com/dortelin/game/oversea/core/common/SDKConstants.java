/*
 * Gathers SDK-wide constants: channel and module names, dialog and floating-window size limits,
 * and three mutable static strings shared across the process.
 */
package com.dortelin.game.oversea.core.common;

public class SDKConstants {

    public static final String CHANNEL_ADVERT = "Advert";
    /**
     * Read as a regular expression, \w* takes letters, digits and underscores and the dot takes
     * any one character, so google.xml matches in full.
     */
    public static final String CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "\\w*.xml";
    public static final String CHANNEL_FACEBOOK = "Facebook";
    public static final String CHANNEL_GOOGLE = "Google";
    public static final String CHANNEL_MINTEGRAL = "Mintegral";
    /**
     * Not final and starts empty, so any code can reassign it and every reader sees the latest
     * value; LOGIN_TYPE and SDK_LANGUAGE below behave the same way.
     */
    public static String CHANNEL_UID = "";
    public static final int DIALOG_LANDSCAPE_FIXED_HEIGHT = 260;

    /**
     * 横屏固定宽度 480dp
     */
    public static final int DIALOG_LANDSCAPE_FIXED_WIDTH = 480;

    /**
     * 横屏固定高度比例，取上限
     */
    public static final float DIALOG_LANDSCAPE_HEIGHT_SCALE = 0.5F;

    /**
     * 横屏宽度比例，取上限
     */
    public static final float DIALOG_LANDSCAPE_WIDTH_SCALE = 0.5F;
    /**
     * Height ratio cap for the floating window in landscape; the comment below pairs it with a 0.5
     * width cap.
     */
    public static final float FLOW_WINDOW_LANDSCAPE_HEIGHT_SCALE = 0.9F;
    /**
     * 横屏：宽度比例不超 0.5，高度比例不超 0.9
     */
    public static final float FLOW_WINDOW_LANDSCAPE_WIDTH_SCALE = 0.5F;
    /**
     * 竖屏：宽度比例不超 0.85，高度比例不超 0.5
     */
    public static final float FLOW_WINDOW_PORTRAIT_HEIGHT_SCALE = 0.5F;
    /**
     * Portrait width ratio cap of 0.85, paired with the 0.5 height cap above.
     */
    public static final float FLOW_WINDOW_PORTRAIT_WIDTH_SCALE = 0.85F;

    public static String LOGIN_TYPE = "";
    public static final String MODULE_ADVERT = "ADVERT";
    public static final String MODULE_BILLING = "BILLING";
    public static final String MODULE_CORE = "CORE";
    public static final String MODULE_LOGIN = "LOGIN";
    public static final String MODULE_SHARE = "SHARE";
    public static final String MODULE_TRACK = "TRACK";
    public static String SDK_LANGUAGE = "";
    public static final String T_ASSETS_RES_FOLDER = "t";
    public static final String TRSDK_VERSION = "2.4.0";
}
