/*
 * Holds the key strings used for parameters attached to tracking events, such as order, goods,
 * revenue, account and role fields.
 */
package com.dortelin.game.oversea.core.collect;

public class TrackParamName {
    public static final String ACCOUNT = "account";

    public static final String CONTENT_TYPE = "content_type";

    public static final String CURRENCY = "currency";

    public static final String FIRST_APP = "firstApp";

    public static final String GOODS_ID = "goods_id";

    public static final String GOODS_NAME = "goods_name";

    public static final String ORDER_ID = "order_id";

    public static final String PAY_ORDER_ID = "pay_order_id";

    public static final String REVENUE = "revenue";

    public static final String ROLE_NAME = "role_name";

    /**
     * The key is the short form s_id, not service_id.
     */
    public static final String SERVICE_ID = "s_id";
}
