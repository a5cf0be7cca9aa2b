package com.dortelin.game.oversea.core.http;

/**
 * Endpoint table. Each value is built by string concatenation when the class is first loaded.
 */
public class ApiUrl {

    /**
     * The fields below copy this value once, at class initialisation. Reassigning API_BASE_URL
     * later does not change any endpoint that was already built from it. The system property
     * sdk.api.base, when set before this class loads, replaces the given address.
     */
    public static String API_BASE_URL = System.getProperty("sdk.api.base", "https://api.sdk-server.example/");
    // 基础头部
    public static String API_MOBILE_BASE = API_BASE_URL + "/HkHopeful/";
    /**
     * Gift endpoints are built on this second prefix; every other endpoint uses API_MOBILE_BASE.
     */
    public static String API_MOBILE_BASE2 = API_BASE_URL + "/HkHopefulPack/";

    // 初始化
    public static String API_INIT = API_MOBILE_BASE + "init?v=json";
    // 登录
    public static String API_USER_LOGIN = API_MOBILE_BASE + "login?v=json";
    // 注册
    public static String API_USER_REGISTER = API_MOBILE_BASE + "reg?v=json";
    // 一键登录
    public static String API_USER_ONE_KEY_LOGIN = API_MOBILE_BASE + "quickLogin?v=json";
    // 修改密码
    public static String API_CHANGE_USER_PWD = API_MOBILE_BASE + "changePwd?v=json";
    // 查询用户信息
    public static String API_QUERY_USER_INFO = API_MOBILE_BASE + "selectInfo?v=json";
    /**
     * Like most endpoints here, it carries a fixed v=json query parameter, so any further
     * parameters must be appended with '&'.
     */
    public static String API_CHANGE_USER_INFO = API_MOBILE_BASE + "changeInfo?v=json";
    /**
     * The path segment "bingAccount" is sent exactly as written, and the server path must match
     * it.
     */
    public static String API_BIND_FACEBOOK = API_MOBILE_BASE + "bingAccount?v=json";
    public static String API_CHECK_TOKEN = API_MOBILE_BASE + "verifyToken?v=json";
    // FaceBook 登录
    public static String API_FACEBOOK_LOGIN = API_MOBILE_BASE + "facebookLogin?v=json";
    // 谷歌登陆
    public static String API_GOOGLE_LOGIN = API_MOBILE_BASE + "googleLogin?v=json";
    // query google pay list
    public static String API_GOOGLE_QUERY = API_MOBILE_BASE + "areaCommodity?v=json";
    // pre create order
    public static String API_ADD_ORDER = API_MOBILE_BASE + "createOrder?v=json";
    // google pay callback
    public static String API_GOOGLE_PAY = API_MOBILE_BASE + "googleCallBack?v=json";
    // query order status
    public static String API_QUERY_ORDER_STATUS = API_MOBILE_BASE + "orderStatus?v=json";
    // query bind email Status
    public static String API_QUERY_EMAIL_STATUS = API_MOBILE_BASE + "bingEmailStatus?v=json";
    // bind email
    public static String API_BIND_EMAIL = API_MOBILE_BASE + "bingEmailVerify?v=json";
    // unbind email
    public static String API_UNBIND_EMAIL = API_MOBILE_BASE + "clearEmailVerify?v=json";
    // notice
    public static String API_NOTICE = API_MOBILE_BASE + "announcementUrl?";
    // notice list
    public static String API_NOTICE_LIST = API_MOBILE_BASE + "announcementList?v=json";
    // email code for bind email
    public static String API_EMAIL_BIND_CODE = API_MOBILE_BASE + "sendEmailYZM?v=json";
    // email code for unbind email
    public static String API_EMAIL_UNBIND_CODE = API_MOBILE_BASE + "sendClearEmailYZM?v=json";
    // 手机退出图片
    public static String API_EXIT_IMAGE = API_MOBILE_BASE + "signOutImg?v=json";
    /**
     * Upload and download share the same prefix, and both carry the v=json query.
     */
    public static String API_UPLOAD_IMG = API_MOBILE_BASE + "uploadimg?v=json";
    public static String API_DOWNLOAD_IMG = API_MOBILE_BASE + "getimg?v=json";
    // get gift
    public static String API_GET_GIFT = API_MOBILE_BASE2 + "getGiftPack?v=json";
    // get gift code
    public static String API_GIFT_CODE = API_MOBILE_BASE2 + "getGiftCode?v=json";
    // email code for forgotten pwd
    public static String API_GET_FORGET_CODE = API_MOBILE_BASE + "sendLosePwdEmailYZM?v=json";
    // reset pwd
    public static String API_RESET_PWD = API_MOBILE_BASE + "ResetPwd?v=json";
    // 反馈问题
    public static String API_QUESTION_UPLOAD = API_MOBILE_BASE + "customerProblemUpload?v=json";
    // 客服查询列表接口    --    获取已提交问题
    public static String API_QUESTION_LIST = API_MOBILE_BASE + "customerProblemList?v=json";
    // 查询问题接口      --     根据问题单号查询已提交问题
    public static String API_QUESTION_CONTENT = API_MOBILE_BASE + "customerProblemInfo?v=json";
    // 查询客服消息
    public static String API_MSG_LIST = API_MOBILE_BASE + "customerMsgList?v=json";
    // 查询客服消息内容
    public static String API_MSG_CONTENT = API_MOBILE_BASE + "customerMsgContent?v=json";
    // 客服消息删除
    public static String API_MSG_DELETE = API_MOBILE_BASE + "customerMsgDel?v=json";
    // 结束客服消息
    public static String API_MSG_FINISH = API_MOBILE_BASE + "customerEnd?v=json";
    // 客服评分
    public static String API_MSG_APPRAISE = API_MOBILE_BASE + "customerAppraise?v=json";
    // 客服留言回复
    public static String API_MSG_REPLY = API_MOBILE_BASE + "customerProblemReply?v=json";
    // 获取活动.
    public static String API_ACTIVITY_NOTICE = API_MOBILE_BASE + "getActivity?v=json";
    // 推荐游戏列表
    public static String API_GAME_LIST = API_MOBILE_BASE + "selectRaiders?v=json";
    // 推荐游戏内容
    public static String API_GAME_CONTENT = API_MOBILE_BASE + "getRaidersInfo?v=json";
    // 客服消息刷新
    public static String API_MSG_REFRESH = API_MOBILE_BASE + "customerProblemRef?v=json";
    // 追踪打开推荐游戏
    public static String API_TRACK_ENTER_GAME = API_MOBILE_BASE + "playGame?v=json";
    //vip dialog
    public static String API_VIP_DIALOG = API_MOBILE_BASE + "getUserTotalRecharge?v=json";
    //vip
    public static String API_UPLOAD_VIP_INFO = API_MOBILE_BASE + "UserInfoUpload?v=json";
    //dialog state
    public static String API_VIP_DIALOG_STATE = API_MOBILE_BASE + "PopupState?v=json";
    //google_reg_order
    public static String API_GOOGLE_REG_ORDER = API_MOBILE_BASE + "googleRegOrder?v=json";
    //delete account
    public static String API_DELETE_ACCOUNT = API_MOBILE_BASE + "AccountDel?v=json";
    //first_pay
    public static String API_IS_FIRST_PAY = API_MOBILE_BASE + "firseRecharge?v=json";
    //retained
    public static String API_RETAINED = API_MOBILE_BASE + "adRetention?v=json";
    //verify_user_status
    public static String API_VERIFY_USER = API_MOBILE_BASE + "verifyUserStatus?v=json";
    //register_verify_code
    public static String API_REGISTER_VERIFY_CODE = API_MOBILE_BASE + "regyzm?v=json";
    //adUser_info
    public static String API_AD_USER_INFO = API_MOBILE_BASE + "adUserInfo?v=json";
    //query_traveller_order_status
    public static String API_QUERY_TRAVELLET_STATUS = API_MOBILE_BASE + "travelletCallBack?v=json";
}
