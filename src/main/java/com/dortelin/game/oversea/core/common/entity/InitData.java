/*
 * Holds the startup configuration: integer switches that turn SDK features on or off, version
 * update details, and notice and display settings. Each field has a plain getter and setter with
 * no validation, so a field never set keeps the Java default, 0 for ints and null for strings; for
 * the flags documented as 1 on and 0 off, that default means off. toString prints every field.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * 初始化实体类别
 */

public class InitData {
    /**
     * 是否允许显示加入粉丝团
     */
    private int is_fan;

    /**
     * 是否允许用户登录
     */
    private int is_user;

    /**
     * 是否允许玩浮标
     */
    private int is_suspension;

    /**
     * 是否允许充值
     */
    private int is_recharge;

    /**
     * 是否允许礼包码购买
     */
    private int is_package;

    /**
     * 是否允许客服
     */
    private int is_customer;

    /**
     * 是否允许分享
     */
    private int is_fb;

    /**
     * 粉丝团url
     */
    private String is_fanurl;

    /**
     * Int switch with no documented values; like the other is_ fields it reads 0 until set.
     */
    private int is_screenshot;

    private String game_name;

    /**
     * 版本更新状态
     */
    private int v_type;

    /**
     * Kept as a raw string beside the other v_ update fields, with no parsing here.
     */
    private String v_times;

    /**
     * 跳转链接
     */
    private String v_url;

    /**
     * 带htmll标签的更新内容
     */
    private String v_content;

    /**
     * 公示显示 开关 1=启动显示  0=不显示 2=APP禁用(全关闭) 3=海外显示（Google登入使用）
     */
    private int notice_show_type;

    private String onestorekey;
    /**
     * 实名认证的几项代表的值
     * age 年龄 id 身份证号 realNameAuth 实名认证 faceAuth 人脸认证 smsAuth 短信认证
     * 举例：age=1,id=0,realNameAuth=1,faceAuth=1,smsAuth=1
     */
    private String in_permission;

    /**
     * Stored as a plain string; its getter documentation calls it a background image.
     */
    private String back_img;

    /**
     * 是否启用google登录和登出  1 启用，0 不启用
     */
    private int is_google;

    /**
     * Int value with no documented range; 0 until set.
     */
    private int limit_level;

    /**
     * 调试模式
     */
    private int is_debug;

    /**
     * Int switch without documented values; 0 until set.
     */
    private int is_raider;

    private int is_guest_login;

    /**
     * Int switch without documented values; 0 until set.
     */
    private int is_image_verif;

    /**
     * 补发入口  1开启，0关闭
     */
    private int is_post;

    /**
     * 广告点击权限 0无限 1每日1次
     */
    private String ad_permissions;

    /**
     * @description 是否允许显示加入粉丝团
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_fan() {
        return is_fan;
    }

    /**
     * @description 是否允许用户登录
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_user() {
        return is_user;
    }

    /**
     * @description 是否允许玩浮标
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_suspension() {
        return is_suspension;
    }

    /**
     * @description 是否允许充值
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_recharge() {
        return is_recharge;
    }

    /**
     * @description 是否允许礼包码购买
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_package() {
        return is_package;
    }

    /**
     * @description 是否允许客服
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_customer() {
        return is_customer;
    }

    /**
     * @description 是否允许分享
     * @Returns 1:允许显示 0:不显示
     */
    public int getIs_fb() {
        return is_fb;
    }

    /**
     * @description 粉丝团url
     * @Returns URL
     */
    public String getIs_fanurl() {
        return is_fanurl;
    }

    public int getIs_screenshot() {
        return is_screenshot;
    }

    public String getGame_name() {
        return game_name;
    }

    /**
     * @description 如果有升级，版本更新状态 0:不更新 1:非强制更新 2:强制更新
     */
    public int getV_type() {
        // Values per the getter documentation are 0 no update, 1 optional and 2 forced, so an
        // unset field reads 0, meaning no update.
        return v_type;
    }

    public String getV_times() {
        return v_times;
    }

    /**
     * @description 跳转链接
     * @Returns URL
     */
    public String getV_url() {
        return v_url;
    }

    /**
     * @description 带htmll标签的更新内容
     * @Returns 带htmll标签的字符串
     */
    public String getV_content() {
        // Returned with its HTML tags intact; rendering or stripping them is left to the caller.
        return v_content;
    }

    /**
     * @description 公示显示开关 1:启动显示 0:不显示 2:APP禁用(全关闭) 3:海外显示（Google登入使用）
     */
    public int getNotice_show_type() {
        // An unset field reads 0, the documented do-not-show value; 2 disables everything and 3 is
        // the overseas Google-login value.
        return notice_show_type;
    }

    /**
     * @return String
     * @description海外 充值id
     */
    public String getOnestorekey() {
        // Returned exactly as set; its setter sits directly below rather than with the other
        // setters.
        return onestorekey;
    }

    public void setOnestorekey(String onestorekey) {
        this.onestorekey = onestorekey;
    }

    /**
     * @description 实名认证的几项代表的值
     * @Returns age,id,realNameAuth,faceAuth,smsAuth
     */
    public String getIn_permission() {
        // Returned unparsed; to read one check from the documented form
        // age=1,id=0,realNameAuth=1,faceAuth=1,smsAuth=1, the string has to be split on commas and
        // then on the equals sign, giving id mapped to 0.
        return in_permission;
    }

    /**
     * @return String
     * @description背景图
     */
    public String getBack_img() {
        return back_img;
    }

    /**
     * @Description 是否启用google登录和登出  1 启用，0 不启用
     */
    public int getIs_google() {
        // 1 enables Google login and logout and 0 does not, so an unset field reads as disabled.
        return is_google;
    }

    public int getLimit_level() {
        return limit_level;
    }

    /**
     * @Description 调试模式
     */
    public int getIs_debug() {
        // Debug switch kept as an int; reads 0 until set.
        return is_debug;
    }

    public int getIs_raider() {
        return is_raider;
    }

    /**
     * @Description 是否启用 游客登陆功能 开启为 1 关闭为0
     */
    public int getIs_guest_login() {
        // Per the documentation 1 enables guest login and 0 disables it, so the unset value 0
        // disables it.
        return is_guest_login;
    }

    public int getIs_image_verif() {
        return is_image_verif;
    }

    /**
     * @Description 补发入口  1开启，0关闭
     */
    public int getIs_post() {
        // An unset field reads 0, the documented closed state for the reissue entry.
        return is_post;
    }

    /**
     * @Description 广告点击权限 0无限 1每日1次
     */
    public String getAd_permissions() {
        // Kept as a String although its documented values are 0 and 1, so callers compare with the
        // text "1" rather than the int 1; null until set.
        return ad_permissions;
    }

    public void setIs_fan(int is_fan) {
        this.is_fan = is_fan;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public void setIs_suspension(int is_suspension) {
        this.is_suspension = is_suspension;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public void setIs_customer(int is_customer) {
        this.is_customer = is_customer;
    }

    public void setIs_fb(int is_fb) {
        this.is_fb = is_fb;
    }

    public void setIs_fanurl(String is_fanurl) {
        this.is_fanurl = is_fanurl;
    }

    public void setIs_screenshot(int is_screenshot) {
        this.is_screenshot = is_screenshot;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public void setV_times(String v_times) {
        this.v_times = v_times;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public void setV_content(String v_content) {
        this.v_content = v_content;
    }

    public void setNotice_show_type(int notice_show_type) {
        this.notice_show_type = notice_show_type;
    }

    public void setIn_permission(String in_permission) {
        this.in_permission = in_permission;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public void setIs_google(int is_google) {
        this.is_google = is_google;
    }

    public void setLimit_level(int limit_level) {
        this.limit_level = limit_level;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }

    public void setIs_raider(int is_raider) {
        this.is_raider = is_raider;
    }

    public void setIs_guest_login(int is_guest_login) {
        this.is_guest_login = is_guest_login;
    }

    public void setIs_image_verif(int is_image_verif) {
        this.is_image_verif = is_image_verif;
    }

    public void setIs_post(int is_post) {
        this.is_post = is_post;
    }

    public void setAd_permissions(String ad_permissions) {
        this.ad_permissions = ad_permissions;
    }

    @Override
    public String toString() {
        // Prints all 26 fields; string fields are quoted, v_content appears with its raw HTML, and
        // unset strings show as null.
        return "InitData{" +
                "is_fan=" + is_fan +
                ", is_user=" + is_user +
                ", is_suspension=" + is_suspension +
                ", is_recharge=" + is_recharge +
                ", is_package=" + is_package +
                ", is_customer=" + is_customer +
                ", is_fb=" + is_fb +
                ", is_fanurl='" + is_fanurl + '\'' +
                ", is_screenshot=" + is_screenshot +
                ", game_name='" + game_name + '\'' +
                ", v_type=" + v_type +
                ", v_times='" + v_times + '\'' +
                ", v_url='" + v_url + '\'' +
                ", v_content='" + v_content + '\'' +
                ", notice_show_type=" + notice_show_type +
                ", onestorekey='" + onestorekey + '\'' +
                ", in_permission='" + in_permission + '\'' +
                ", back_img='" + back_img + '\'' +
                ", is_google=" + is_google +
                ", limit_level=" + limit_level +
                ", is_debug=" + is_debug +
                ", is_raider=" + is_raider +
                ", is_guest_login=" + is_guest_login +
                ", is_image_verif=" + is_image_verif +
                ", is_post=" + is_post +
                ", ad_permissions='" + ad_permissions + '\'' +
                '}';
    }
}
