/*
 * Holds the startup settings as a mutable bean, with one private field and one getter and setter
 * pair for each setting. Most settings are ints named with is_ that read as switches; the rest are
 * strings such as addresses, texts and a key. The class attaches no meaning to any value. Nothing
 * is validated, so an unset int reads 0 and an unset String reads null.
 */
package com.talriria.sdk.oversea.core.common.entity;

public class InitData {

    // 	FB 社区按钮
    private int is_fan;

    // 	个人中心按钮
    private int is_user;

    /**
     * is_suspension is an int like the switch fields above, and this class reads and writes it
     * only through getIs_suspension and setIs_suspension.
     */
    private int is_suspension;

    // 	充值按钮
    private int is_recharge;

    // 	礼包按钮
    private int is_package;

    // 	客服中心
    private int is_customer;

    // 		Facebook 登录
    private int is_fb;

    // 	FB 社区地址
    private String is_fanurl;

    // 		截屏反馈开关
    private int is_screenshot;

    // 	游戏名称
    private String game_name;

    /**
     * v_type, v_times, v_url and v_content share the v_ prefix; v_type is the only int among the
     * four.
     */
    private int v_type;

    /**
     * v_times is stored as text rather than a number, so a caller that needs a numeric value must
     * parse it itself.
     */
    private String v_times;

    // 	APP 下载地址
    private String v_url;

    // 	版本更新描述
    private String v_content;

    // 公告展示类型
    private int notice_show_type;

    // OneStore 秘钥
    private String onestorekey;

    /**
     * in_permission is a String, so any permission data it holds stays unparsed here.
     */
    private String in_permission;

    // 	游戏背景
    private String back_img;

    // Google登陆
    private int is_google;

    // 	等级限制
    private int limit_level;

    //是否开启调试
    private int is_debug;
    //是否是刷子用户
    private int is_raider;
    // 是否开启游客登录
    private int is_guest_login;
    // 是否开启图形验证
    private int is_image_verif;
    // 是否上传信息到 第三方监测平台
    private int is_post;

    /**
     * ad_permissions is also a plain String, with no parsing or checks in this class.
     */
    private String ad_permissions;

    /**
     * Prints all twenty-six fields in declaration order, strings in single quotes and ints bare,
     * so an unset string shows as 'null'.
     */
    @Override
    public String toString() {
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

    /**
     * The getters are ordered alphabetically rather than by field order; each one returns the
     * stored value directly.
     */
    public String getAd_permissions() {
        return ad_permissions;
    }

    public String getBack_img() {
        return back_img;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIn_permission() {
        return in_permission;
    }

    public int getIs_customer() {
        return is_customer;
    }

    /**
     * is_debug and the other is_ getters return the raw int; whether a non-zero value means on is
     * decided by callers, not here.
     */
    public int getIs_debug() {
        return is_debug;
    }

    public int getIs_fan() {
        return is_fan;
    }

    /**
     * Despite its is_ prefix, this getter returns a String.
     */
    public String getIs_fanurl() {
        return is_fanurl;
    }

    public int getIs_fb() {
        return is_fb;
    }

    public int getIs_google() {
        return is_google;
    }

    public int getIs_guest_login() {
        return is_guest_login;
    }

    public int getIs_image_verif() {
        return is_image_verif;
    }

    public int getIs_package() {
        return is_package;
    }

    public int getIs_post() {
        return is_post;
    }

    public int getIs_raider() {
        return is_raider;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getIs_screenshot() {
        return is_screenshot;
    }

    public int getIs_suspension() {
        return is_suspension;
    }

    public int getIs_user() {
        return is_user;
    }

    /**
     * limit_level is a plain int, and negative values are accepted because no setter checks the
     * range.
     */
    public int getLimit_level() {
        return limit_level;
    }

    public int getNotice_show_type() {
        return notice_show_type;
    }

    public String getOnestorekey() {
        return onestorekey;
    }

    public String getV_content() {
        return v_content;
    }

    public String getV_times() {
        return v_times;
    }

    public int getV_type() {
        return v_type;
    }

    public String getV_url() {
        return v_url;
    }

    /**
     * The setters follow the same alphabetical order and store their argument unchanged; passing
     * null to a String setter clears that field.
     */
    public void setAd_permissions(String ad_permissions) {
        this.ad_permissions = ad_permissions;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIn_permission(String in_permission) {
        this.in_permission = in_permission;
    }

    public void setIs_customer(int is_customer) {
        this.is_customer = is_customer;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }

    public void setIs_fan(int is_fan) {
        this.is_fan = is_fan;
    }

    /**
     * is_fanurl takes a String, unlike the other is_ setters.
     */
    public void setIs_fanurl(String is_fanurl) {
        this.is_fanurl = is_fanurl;
    }

    public void setIs_fb(int is_fb) {
        this.is_fb = is_fb;
    }

    public void setIs_google(int is_google) {
        this.is_google = is_google;
    }

    public void setIs_guest_login(int is_guest_login) {
        this.is_guest_login = is_guest_login;
    }

    public void setIs_image_verif(int is_image_verif) {
        this.is_image_verif = is_image_verif;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public void setIs_post(int is_post) {
        this.is_post = is_post;
    }

    public void setIs_raider(int is_raider) {
        this.is_raider = is_raider;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setIs_screenshot(int is_screenshot) {
        this.is_screenshot = is_screenshot;
    }

    public void setIs_suspension(int is_suspension) {
        this.is_suspension = is_suspension;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public void setLimit_level(int limit_level) {
        this.limit_level = limit_level;
    }

    public void setNotice_show_type(int notice_show_type) {
        this.notice_show_type = notice_show_type;
    }

    /**
     * The key string is stored as given, with no trimming or format check.
     */
    public void setOnestorekey(String onestorekey) {
        this.onestorekey = onestorekey;
    }

    public void setV_content(String v_content) {
        this.v_content = v_content;
    }

    public void setV_times(String v_times) {
        this.v_times = v_times;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }
}
