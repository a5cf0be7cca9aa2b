/*
 * Queries an order's status and, when the query handler reports success, records a pay tracking
 * event and tells both the view and any registered SDK callback. getOrderStatus builds a
 * PayResultListener first. It then posts uid, order and an optional lang to the order-status
 * endpoint, with a PayManager$3 handler that wraps that listener and the order id. The listener
 * reads the amount and currency from the response JSON. It takes the product id and the cent flag
 * from the PayInfo held by PayManager, so that PayInfo must be set before this call.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.PayContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.manager.PayManager;
import com.talriria.sdk.oversea.core.manager.PayManager$3;
import com.talriria.sdk.oversea.core.manager.TrackManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class PayPresenter implements PayContract.Present {

    public final PayContract.View view;

    public PayPresenter(PayContract.View view) {
        this.view = view;
    }

    @Override
    public final void getOrderStatus(String uid, String orderId) {
        PayManager.PayResultListener listener = new PayManager.PayResultListener() {
            @Override
            public final void onSuccess(String msg,  JSONObject jsonObject, String orderNo) {
                String cent = jsonObject.optString("cost");
                String currency = jsonObject.optString("currency");
                String s_id = jsonObject.optString("s_id");
                // 提交支付统计数据
                PayInfo payInfo = PayManager.getInstance().payInfo;
                // isCent comes from the stored PayInfo currency, not the response. When it is
                // "USD_Cent" the cost must parse as a number, so "499" becomes revenue "4.99";
                // otherwise cost is sent unchanged.
                boolean isCent = false;
                if (!TextUtils.isEmpty(payInfo.getCurrency()) &&
                        "USD_Cent".equals(payInfo.getCurrency())){
                    isCent = true;
                }
                String productId = payInfo.getProductId();
                HashMap<String, Object> preParams = new HashMap<>();
                preParams.put("revenue", isCent ? String.valueOf(Double.valueOf(cent) / 100.0) : cent);
                // The response currency is normalised for tracking: "USD_Cent" becomes "USD",
                // "RMB" becomes "CNY", and anything else, including an empty string, passes
                // through as it is.
                if ("USD_Cent".equals(currency)){
                    currency = "USD";
                    preParams.put("currency", currency);
                } else if ("RMB".equals(currency)){
                    currency = "CNY";
                    preParams.put("currency", currency);
                } else{
                    preParams.put("currency", currency);
                }
                preParams.put("content_type", "Android_WEB");
                preParams.put("order_id", orderNo);
                preParams.put("s_id", s_id);
                preParams.put("goods_id", productId);
                TrackManager.getInstance().trackPayEvent(preParams);
                view.paySuccess(msg);
                // The view is told first; code 5001 with msg is dispatched only if an SDK callback
                // is registered.
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(5001, null, msg, TSdkCore.getInstance().callback);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("order", orderId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_QUERY_ORDER_STATUS, params, new PayManager$3(listener, orderId));
    }
}
