/*
 * Gathers parameter names as string constants so other code uses one spelling instead of repeating
 * literals. Only the string values leave this class: renaming a Java field is a local change, but
 * changing a value changes the name that is written or looked up. Several similar entries are
 * distinct names, not aliases: p_id and pId, order and orderId, acc and account, device_id and
 * equipmentId.
 */
package params;

public class RequestKeys {

    /** 用户ID */
    public static final String userId = "uid";

    public static final String orderKey = "order"; // 订单号
    public static final String areaKey = "area"; // 区域
    public static final String creaNum = "crea_num";
    public static final String communicationType = "communication_type"; // 通信类型
    public static final String accountKey = "account"; // 账号
    public static final String urlKey = "url";
    public static final String indexKey = "index";
    public static final String channelKey = "channel";
    public static final String remarkKey = "remark";
    public static final String productIdKey = "productId";
    public static final String signatureKey = "Signature";
    /**
     * The value starts with a capital S, unlike signatureData below; Java string keys are compared
     * case by case, so "signature" would be a different name.
     */
    public static final String signatureDataKey = "signatureData";
    public static final String payorderIdKey = "payorderId";
    public static final String orderIdKey = "orderId";
    public static final String currencyKey = "currency";
    public static final String costKey = "cost";

    public static final String channelMarkKey = "channel_mark";
    public static final String langKey = "lang";
    public static final String timestampKey = "timestamp";
    public static final String signKey = "sign";
    public static final String gameVersionKey = "game_version";
    public static final String typeKey = "type";
    public static final String mobileImeiKey = "mobile_imei";
    public static final String mobileModelKey = "mobile_model";
    public static final String mobileAidKey = "mobile_aid";
    public static final String shyxConfigKey = "shyx_config";
    public static final String mobileVerKey = "mobile_ver";
    public static final String shyxAccountListKey = "shyx_account_list";
    public static final String mobileSysKey = "mobile_sys";
    public static final String lateAccountKey = "late_account";
    public static final String mobileSysVerKey = "mobile_sys_ver";
    public static final String loginTypeKey = "login_type";
    public static final String codeKey = "code";

    public static final String deviceIdKey = "device_id";
    public static final String roleIdKey = "role_id";

    public static final String floatBallXKey = "float_ball_x";
    /**
     * The value is upper case, unlike the snake_case names beside it.
     */
    public static final String isFirstKey = "IS_FIRST";
    public static final String floatBallYKey = "float_ball_y";

    /** SDK版本 */
    public static final String sdkVersionKey = "sdk_version";

    public static final String actKey = "act";
    public static final String zoneKey = "zone";
    public static final String pwdKey = "pwd";
    public static final String mccKey = "mcc";
    public static final String newPwdKey = "new_pwd"; // 新密码
    public static final String confirmPwdKey = "confirm_pwd"; // 确认密码
    public static final String equipmentIdKey = "equipmentId"; // 设备ID
    public static final String retKey = "ret"; // 返回结果
    public static final String nameKey = "name";
    public static final String genderKey = "gender"; // 性别
    public static final String birthdayKey = "birthday"; // 生日
    public static final String addressKey = "address"; // 地址
    public static final String telKey = "tel"; // 电话
    public static final String thirdNameKey = "third_name"; // 第三方名称
    public static final String emailKey = "email"; // 邮箱
    public static final String newActKey = "new_act"; // 新账号
    public static final String tokenKey = "token"; // 令牌

    public static final String accKey = "acc";
    /**
     * Differs from pIdKey below only in spelling, yet the two strings never match each other.
     */
    public static final String partnerIdKey = "p_id";
    public static final String pIdKey = "pId";
    public static final String serverIdKey = "s_id";

}
