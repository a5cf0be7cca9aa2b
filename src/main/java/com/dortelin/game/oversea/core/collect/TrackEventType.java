/*
 * Holds event-name strings passed to tracking calls, grouped by prefix: af_ names, fb_ names, and
 * plain SDK names for ad, retention, login and purchase milestones. The class has only constants,
 * so any comparison is against these exact, case-sensitive values.
 */
package com.dortelin.game.oversea.core.collect;

/**
 * Track 事件类型
 */
public class TrackEventType {
    /**
     * 分享失败
     */
    public static final String AF_FBSHARE_FAILED = "af_fbshare_failed";

    /**
     * 分享成功
     */
    public static final String AF_FBSHARE_SUCCESS = "af_share";

    /**
     * 邮箱登录
     */
    public static final String AF_LOGIN_EMAIL = "af_login_email";

    /**
     * FB 登录
     */
    public static final String AF_LOGIN_FACEBOOK = "af_login_facebook";

    /**
     * GOOGLE 登录
     */
    public static final String AF_LOGIN_GOOGLE = "af_login_google";

    /**
     * LINE登录
     */
    public static final String AF_LOGIN_LINE = "af_login_line";

    /**
     * 快速登录
     */
    public static final String AF_LOGIN_QUICK = "af_login_quick";

    /**
     * 注册
     */
    public static final String AF_REGISTER = "af_complete_registration";

    /**
     * 收银
     */
    public static final String AF_REVENUE = "af_revenue";

    /**
     * 支付不成功
     */
    public static final String AF_REVENUE_FAILED = "af_revenue_failed";

    public static final String AF_SDK_FACEBOOK = "af_sdk_facebook";

    public static final String AF_SDK_GIFT = "af_sdk_gift";

    public static final String AF_SDK_KEFU = "af_sdk_kefu";

    public static final String AF_SDK_POST = "af_sdk_post";

    public static final String AF_SDK_PURCHASE = "af_sdk_purchase";

    public static final String CUSTOM_EVENT = "fb_custom_event";

    /**
     * FB 注册事件
     */
    public static final String FB_REGISTRATION = "fb_mobile_complete_registration";

    /**
     * Unlike the lowercase names around it, this value is the capitalised word NewUsers, so a
     * lookup must match its case exactly.
     */
    public static final String KOCHAVA_REGISTRATION = "NewUsers";

    public static final String PURCHASE = "fb_mobile_purchase";

    /**
     * The SDK_nRETAIN values follow retain_<n>min and the SDK_nDAY values follow ad_<n>retention,
     * with n taken from the constant name, e.g. SDK_20RETAIN is retain_20min and SDK_7DAY is
     * ad_7retention.
     */
    public static final String SDK_10RETAIN = "retain_10min";
    public static final String SDK_15DAY = "ad_15retention";
    public static final String SDK_20RETAIN = "retain_20min";
    public static final String SDK_2DAY = "ad_2retention";

    public static final String SDK_30DAY = "ad_30retention";
    public static final String SDK_30RETAIN = "retain_30min";
    public static final String SDK_3DAY = "ad_3retention";
    public static final String SDK_5RETAIN = "retain_5min";
    public static final String SDK_7DAY = "ad_7retention";

    public static final String SDK_AD_BREAK = "ad_show_break";
    /**
     * The only value in this class that ends with an underscore.
     */
    public static final String SDK_AD_BUTTON = "ad_button_click_";

    public static final String SDK_AD_CLICK = "ad_click";

    public static final String SDK_AD_COMPLETE = "ad_show_end";

    public static final String SDK_AD_REQUEST = "ad_request";

    public static final String SDK_AD_SHOW = "ad_show";

    /**
     * Contains a space and capital letters, unlike the snake_case names around it.
     */
    public static final String SDK_APP_INSTALLS = "App Installs";

    public static final String SDK_CREATE_ROLE = "createrole";

    public static final String SDK_FIRST_PAY = "firstpay";

    public static final String SDK_LOGIN = "ad_login";
    public static final String SDK_OPEN = "ad_open";
    /**
     * Capitalised, so a case-sensitive comparison against purchased will not match.
     */
    public static final String SDK_PURCHASED = "Purchased";
    public static final String SDK_REGISTER = "register";
}
