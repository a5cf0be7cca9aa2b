/*
 * Integer result codes placed in SDKResult.code, grouped by thousands: 1xxx for init, exit and
 * permissions, 2xxx for account actions, 3xxx for sharing, 5xxx for payment and related queries,
 * and 6000 for a failed request, plus HTTP status values. The values must stay distinct so results
 * can be told apart.
 */
package com.dortelin.game.oversea.core.api;

/***
 *
 * 用户行为域的状态码定义
 *
 */
public class SDKStatusCode {

    public static final int SDK_INIT_SUCCESS = 1001;             // SDK初始化成功
    public static final int SDK_INIT_FAIL = 1002;                // SDK初始化失败
    public static final int SDK_EXIT_SUCCESS = 1003;             // 用户成功选择退出游戏
    public static final int SDK_NOT_INIT = 1004;                 // 调用该方法时SDK还没成功初始化
    public static final int SDK_REQUEST_PERMISSION_SUCCESS = 1005;             // 用户成功请求权限
    public static final int SDK_REQUEST_PERMISSION_FAIL = 1006;                // 用户请求权限失败


    public static final int SDK_LOGIN_SUCCESS = 2001; //登录成功
    public static final int SDK_LOGIN_FAIL = 2002;    //登录失败
    public static final int SDK_LOGIN_CANCEL = 2003; //登录取消
    public static final int SDK_SWITCH_ACCOUNT_SUCCESS = 2004; //切换账号成功
    public static final int SDK_SWITCH_ACCOUNT_FAIL = 2005; //切换账号失败
    public static final int SDK_SWITCH_ACCOUNT_CANCEL = 2006; //切换账号取消
    public static final int SDK_ACCOUNT_BIND_SUCCESS = 2007; //账号绑定成功
    public static final int SDK_ACCOUNT_BIND_FAILED = 2008; //账号绑定失败
    public static final int SDK_ACCOUNT_BIND_CANCEL = 2009; //账号绑定取消
    public static final int SDK_LOGOUT = 2010; //注销账号成功
    public static final int  SDK_RESGISTER_SUCCESS= 2011; //注册成功
    public static final int  SDK_RESGISTER_FAIL= 2012; //注册失败

    //解绑
    public static final int  SDK_UNBIND_SUCCESS = 2013; //解绑成功
    public static final int SDK_UNBIND_FAIL = 2014; //解绑失败

    public static final int  SDK_GET_REGION_SUCCESS= 2015; //获取地区成功
    public static final int  SDK_GET_REGION_FAIL= 2016; //获取地区失败

    /**
     * 5007 and 5010 are not assigned; the block jumps from 5006 to 5008 and from 5009 to 5011.
     */
    public static final int SDK_PAY_SUCCESS = 5001; //支付成功
    public static final int SDK_PAY_FAIL = 5002; //支付失败
    public static final int SDK_PAY_CANCEL = 5003; //支付取消
    public static final int SDK_PAY_OPERATE_BUSY = 5004; //操作过于频繁
    public static final int SDK_PAY_CONSUME_SUCCESS = 5005; //消耗订单成功
    public static final int SDK_PAY_CONSUME_FAILED = 5006; //消耗订单失败
    public static final int SDK_PAY_ADD_ORDER_SUCCESS = 5008; //上报 Sdk平台订单成功
    public static final int SDK_PAY_ADD_ORDER_FAIL = 5009; //上报 Sdk平台订单失败
    /**
     * These two are the codes InternalAPI.postGoogleQuerySkuDetails reports for a sku query.
     */
    public static final int SDK_QUERY_SKU_SUCCESS = 5011;//查询sku成功
    public static final int SDK_QUERY_SKU_FAIL = 5012; //查询sku失败
    /**
     * From here the 5xxx block also holds results that are not payments: area lookup, account
     * deletion, and new or old user.
     */
    public static final int SDK_GET_AREA = 5013; //游戏获取区服
    public static final int SDK_ACCOUNT_DELETE_SUCCESS = 5014; //删除账号成功
    public static final int SDK_NEW_USER = 5015;             //新用户
    public static final int SDK_OLD_USER = 5016;                //老用户


    /**
     * Declared between the 5xxx and 3xxx blocks, so the order in the source does not follow
     * numeric order.
     */
    public static final int SDK_REQUEST_FAIL = 6000; //请求失败

    public static final int SDK_SHARE_SUCCESS = 3001; // 分享成功
    public static final int SDK_SHARE_FAILED = 3002; // 分享失败
    public static final int SDK_SHARE_CANCEL = 3003; // 分享取消
    public static final int SDK_SHARE_NEED_INSTALL_FACEBOOK_APP = 3004; // facebook应用未安装
    public static final int SDK_SHARE_NEED_INSTALL_LINE_APP = 3005; // line应用未安装

    /**
     * These values are standard HTTP status codes, unlike the SDK codes above.
     */
    public static final int HTTP_SUCCESS = 200;         // HTTP请求成功
    /**
     * Unlike the others here, this marks an upper bound rather than a single status.
     */
    public static final int HTTP_PAY_NOTIFY_SUCCESS_MAX = 210;    //支付成功时HTTP可能有多种返回码.
    public static final int HTTP_SERVER_ERROR = 500;    // HTTP请求返回码为服务器返回异常
    public static final int HTTP_CLIENT_ERROR = 400;    // HTTP请求返回码为客户端请求异常

}
