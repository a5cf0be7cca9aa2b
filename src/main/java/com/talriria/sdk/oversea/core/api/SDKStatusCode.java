/*
 * Integer result codes that SDK results carry, grouped by thousands: 1xxx for init and
 * permissions, 2xxx for login, account, binding and region, 3xxx for sharing, 5xxx for payment,
 * orders, SKU queries and user state, 6000 for a general request failure, plus HTTP status values.
 */
package com.talriria.sdk.oversea.core.api;

public class SDKStatusCode {

    /*
        init
     */
    public static final int SDK_INIT_SUCCESS = 1001;

    /**
     * These are compile-time constants, so Java copies their values into every class that uses
     * them; changing a number needs those classes rebuilt too.
     */
    public static final int SDK_INIT_FAIL = 1002;

    public static final int SDK_EXIT_SUCCESS = 1003;

    public static final int SDK_NOT_INIT = 1004;

    public static final int SDK_REQUEST_PERMISSION_SUCCESS = 1005;

    public static final int SDK_REQUEST_PERMISSION_FAIL = 1006;

    /*
        login
     */
    public static final int SDK_LOGIN_SUCCESS = 2001;

    public static final int SDK_LOGIN_FAIL = 2002;

    public static final int SDK_LOGIN_CANCEL = 2003;

    public static final int SDK_SWITCH_ACCOUNT_SUCCESS = 2004;

    public static final int SDK_SWITCH_ACCOUNT_FAIL = 2005;

    public static final int SDK_SWITCH_ACCOUNT_CANCEL = 2006;

    public static final int SDK_ACCOUNT_BIND_SUCCESS = 2007;

    public static final int SDK_ACCOUNT_BIND_FAILED = 2008;

    public static final int SDK_ACCOUNT_BIND_CANCEL = 2009;

    public static final int SDK_LOGOUT = 2010;

    public static final int SDK_RESGISTER_SUCCESS = 2011;

    public static final int SDK_RESGISTER_FAIL = 2012;

    public static final int SDK_UNBIND_SUCCESS = 2013;

    public static final int SDK_UNBIND_FAIL = 2014;

    public static final int SDK_GET_REGION_SUCCESS = 2015;

    public static final int SDK_GET_REGION_FAIL = 2016;
    /*
        Share
     */
    public static final int SDK_SHARE_SUCCESS = 3001;

    public static final int SDK_SHARE_FAILED = 3002;

    public static final int SDK_SHARE_CANCEL = 3003;

    public static final int SDK_SHARE_NEED_INSTALL_FACEBOOK_APP = 3004;

    public static final int SDK_SHARE_NEED_INSTALL_LINE_APP = 3005;

    /*
        pay
     */
    public static final int SDK_PAY_SUCCESS = 5001;

    public static final int SDK_PAY_FAIL = 5002;

    public static final int SDK_PAY_CANCEL = 5003;

    //支付操作占用状态
    public static final int SDK_PAY_OPERATE_BUSY = 5004;

    public static final int SDK_PAY_CONSUME_SUCCESS = 5005;

    public static final int SDK_PAY_CONSUME_FAILED = 5006;
    //ORDER
    public static final int SDK_PAY_ADD_ORDER_SUCCESS = 5008;

    public static final int SDK_PAY_ADD_ORDER_FAIL = 5009;

    /**
     * InternalAPI.postGoogleQuerySkuDetails reports its outcome with these two codes.
     */
    public static final int SDK_QUERY_SKU_SUCCESS = 5011;

    public static final int SDK_QUERY_SKU_FAIL = 5012;

    public static final int SDK_GET_AREA = 5013;

    /**
     * Account deletion and the new or returning user codes sit in the 5xxx block with the payment
     * codes, so the thousands digit alone does not tell which feature a code comes from.
     */
    public static final int SDK_ACCOUNT_DELETE_SUCCESS = 5014;

    public static final int SDK_NEW_USER = 5015;

    public static final int SDK_OLD_USER = 5016;

    /*
        failed
     */
    public static final int SDK_REQUEST_FAIL = 6000;
    /*
        http
     */
    public static final int HTTP_SUCCESS = 200;

    public static final int HTTP_CLIENT_ERROR = 400;

    public static final int HTTP_SERVER_ERROR = 500;

    /**
     * At 210, this value lies above HTTP_SUCCESS and below HTTP_CLIENT_ERROR.
     */
    public static final int HTTP_PAY_NOTIFY_SUCCESS_MAX = 210;

}
