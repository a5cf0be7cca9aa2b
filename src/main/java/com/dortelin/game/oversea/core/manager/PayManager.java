/*
 * Handles purchases. pay checks the login state, creates a server order through addOrder2, and
 * parses the reply into OrderData. Orders of type 2 are filled with role and account fields and
 * passed to the Google billing component. The class also loads the server's product list and asks
 * the billing component for its details, queries an order's status, and asks the billing component
 * for the area. Results reach TSdkCore's sdkCallback or the caller's callback as SDKResult status
 * codes. The billing component is obtained from ComponentFactory on each call.
 */
package com.dortelin.game.oversea.core.manager;

import app.config.TSdkCore;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.billing.SdkAbsBilling;
import com.dortelin.game.oversea.core.billing.TRBillingType;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.OrderData;
import com.dortelin.game.oversea.core.common.entity.SkuData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;

import app.account2.AccountManager;

import channel.component.ComponentFactory;

public class PayManager {

    public static PayManager instance;

    /**
     * Every call locks on the class, so only one instance is ever created.
     */
    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * Stored and returned through the accessors. pay works on its own payInfo argument, not on
     * this field.
     */
    public PayInfo payInfo = null;


    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 新建订单，返回订单信息
     *
     * @param pid
     */
    public void addOrder2(final int pid, final PayInfo payInfo, final TSdkCallback callback) {
        LogUtils.d("PayManager -->addOrder()");
        LoginDate loginData = AccountManager.getInstance().getLoginData();
        HashMap data = new HashMap();
        data.put("acc", loginData.getAccount());
        data.put("p_id", pid + "");
        data.put("s_id", payInfo.getSid() + "");// 服务器id
        data.put("index", "3");// 生成订单号的标记(SDK编号)
        data.put("channel", "Android");
        data.put("currency", payInfo.getCurrency());
        data.put("productId", payInfo.getProductId());
        data.put("name", payInfo.getRoleName());
        data.put("role_id", payInfo.getRoleId());
        data.put("channel_mark", TSdkCore.getInstance().channelMark);
        data.put("remark", payInfo.getRemark());
        data.put("amount", payInfo.getCost());
        // lang is added only when SDK_LANGUAGE is non-empty, as in the login requests.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            data.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        LogUtils.d("PayManager -->addOrder() -->postRequest");
        HttpClient.getInstance().postRequest(ApiUrl.API_ADD_ORDER, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_SUCCESS, responseDate.getDate(),
                            responseDate.getMsg()));// 获取订单号成功
                } else {// 获取订单号失败，返回给游戏
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_FAIL, responseDate.getDate(),
                            responseDate.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {// 获取订单号失败，返回给游戏
                // A transport failure gives null data, and the message is the throwable's
                // toString().
                callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_FAIL, null,
                        throwable.toString()));
            }
        });
    }

    /**
     * 支付
     *
     * @param activity
     * @param payInfo
     * @param type
     */
    public void pay(final Activity activity, final PayInfo payInfo, final TRBillingType type) {

        // Without a login, SDK_PAY_FAIL goes to sdkCallback and a toast is shown; no order is
        // created.
        if (!TSdkCore.getInstance().loggedIn) {
            TSdkCore.getInstance().sdkCallback.onResult(
                    new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "please login first"));
            ToastUtils.showShort("please login first");
            return;
        }

        if (payInfo != null) {
            // 创建订单号
            getInstance().addOrder2(TSdkCore.getInstance().platformId, payInfo, new TSdkCallback() {
                @Override
                public void onResult(SDKResult sdkResult) {
                    // Only a successfully created order goes on to parsing. Any other result is
                    // reported as SDK_PAY_FAIL below.
                    if (sdkResult.code == SDKStatusCode.SDK_PAY_ADD_ORDER_SUCCESS) {
                        // 解析服务器返回的订单号，返回json
                        OrderData data = null;
                        // On malformed order JSON, only a toast is shown and the method returns
                        // without calling sdkCallback.
                        try {
                            String orderData = sdkResult.data;
                            data = (new Gson()).fromJson(orderData, OrderData.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.d("handle create order data exception -> " + e.toString());
                            ToastUtils.showShort("create order data parse exception.");
                            e.printStackTrace();
                            return;

                        }

                        if (data != null) {
                            // Only type 2 goes on to Google billing. For other types, the server
                            // message is shown as a toast and nothing else happens.
                            if (data.getType() == 2) { // 请求谷歌支付
                                LogUtils.d("返回的谷歌数据 order-->" + payInfo.getProductId());
                                // 设置下游戏商品的产品ID
                                data.setProduct_id(payInfo.getProductId());

                                data.setPid(TSdkCore.getInstance().platformId);
                                data.setSid(payInfo.getSid());
                                data.setAreaName(payInfo.getAreaName());
                                data.setRoleName(payInfo.getRoleName());
                                data.setRoleId(payInfo.getRoleId());
                                data.setLevel(payInfo.getLevel());

                                // account
                                data.setAccount(AccountManager.getInstance().getLoginData().getAccount());


                                // 是否支持分区 付款
                                if (!TextUtils.isEmpty(data.getCurrency())
                                        && "USD_Cent".equals(data.getCurrency())) {
                                    data.setBranch(true);
                                } else {
                                    data.setBranch(false);
                                }
                                // Billing starts only when sdkCallback is set. It uses TSdkCore's
                                // activity, not the activity passed to pay, and its result goes to
                                // sdkCallback.
                                if (TSdkCore.getInstance().sdkCallback != null) {
                                    payWithBilling(TSdkCore.getInstance().activity, data,
                                            TSdkCore.getInstance().sdkCallback);
                                }
                            } else {
                                ToastUtils.showShort(sdkResult.msg);
                            }
                        }
                    } else {
                        // The server message is prefixed with "created order fail:" so the game
                        // can tell that order creation failed.
                        TSdkCore.getInstance().sdkCallback.onResult(
                                new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null,
                                        "created order fail:" + sdkResult.msg));

                    }
                }
            });

        } else {
            ToastUtils.showShort(ResourcesUtils.getString("shyx_save_pay_info", activity));
        }
    }

    /**
     * 查询支付状态
     *
     * @param uid
     * @param order
     * @param onPayListener
     */
    public void queryOrderStatus(String uid, final String order, final OnPayListener onPayListener) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("order", order);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            data.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().postRequest(ApiUrl.API_QUERY_ORDER_STATUS, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                LogUtils.d("pay --> date:" + responseDate);
                if (responseDate.getRet() == 1) {
                    // The status is examined only when TSdkCore's sdkCallback is set, although
                    // results go to onPayListener.
                    if (TSdkCore.getInstance().sdkCallback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDate.getDate());
                            int status = jsonObject.optInt("status");// 3已下发 1支付失败 2已付款未下发
                            if (status == 3) {
                                String successMsg = ResourcesUtils.getString("shyx_pay_success", TSdkCore.getInstance().activity);
                                onPayListener.onSuccess(successMsg, jsonObject, order);
                            } else if (status == 1) {
                                String failMsg = ResourcesUtils.getString("shyx_pay_fail", TSdkCore.getInstance().activity);
                                onPayListener.onFail(failMsg);
                            } else if (status == 2) {
                                String noDeliverMsg = ResourcesUtils.getString("shyx_pay_not_delivery", TSdkCore.getInstance().activity);
                                onPayListener.onSuccess(noDeliverMsg, jsonObject, order);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    onPayListener.onFail(responseDate.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                onPayListener.onFail(throwable.getMessage());
            }
        });
    }

    // 拉起google支付
    public void payWithBilling(final Activity activity, OrderData order, final TSdkCallback callback) {
        // When the factory returns null, no billing starts and the callback is never called.
        SdkAbsBilling sdkBilling = (SdkAbsBilling) ComponentFactory.createComponent("Google", "BILLING");
        if (sdkBilling != null) {
            sdkBilling.pay(activity, order, callback);
        }
    }

    //查询物品接口 获取skuDetails
    public void querySkuDetails(List<SkuData> skuList, final TSdkCallback callback) {
        LogUtils.d("PayManager uerySkuDetails");
        // The product list goes to the Google billing component. As in payWithBilling, a null
        // component means the callback is never called.
        SdkAbsBilling sdkBilling = (SdkAbsBilling) ComponentFactory.createComponent("Google", "BILLING");
        if (sdkBilling != null) {
            sdkBilling.querySkuDetails(skuList, callback);
        }
    }

    // sdk 2 server 获取谷歌支付列表
    public void loadSkuList(final int pid, final TSdkCallback callback) {

        HashMap data = new HashMap();
        data.put("p_id", pid + "");
        data.put("paystyle", "3");
        data.put("currency", "USD");
        HttpClient.getInstance().getRequest(ApiUrl.API_GOOGLE_QUERY, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    List<SkuData> skuDataList = new ArrayList<SkuData>();
                    // An empty date gives an empty list, which is still passed to querySkuDetails.
                    if (!TextUtils.isEmpty(responseDate.getDate())) {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(responseDate.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement obj : array) {
                            SkuData skuData = gson.fromJson(obj, SkuData.class);
                            skuDataList.add(skuData);
                        }
                    }
                    querySkuDetails(skuDataList, callback);
                } else {
                    // A non-1 ret and a transport failure report the same SDK_QUERY_SKU_FAIL with
                    // no data.
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_FAIL,
                            null, "查询失败"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_FAIL,
                        null, "查询失败"));
            }
        });
    }

    public void getArea(TSdkCallback callback) {
        LogUtils.d("PayManager getArea");
        // Delegates to the billing component. If none is created, the callback is not called.
        SdkAbsBilling sdkBilling = (SdkAbsBilling) ComponentFactory.createComponent("Google", "BILLING");
        if (sdkBilling != null) {
            sdkBilling.getArea(callback);
        }
    }

    /**
     * onSuccess carries a localized message, the parsed status JSON and the order id. onFail
     * carries a message only.
     */
    public interface OnPayListener {
        void onSuccess(String message, JSONObject dateJsonObject, String order);

        void onFail(String message);
    }
}
