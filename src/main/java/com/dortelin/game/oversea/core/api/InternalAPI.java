/*
 * Static facade that SDK modules use to read shared core state (platform id, channel mark, login
 * data, debug flag) and to send platform requests through the shared HttpClient. Each request
 * helper builds a map of string parameters and passes it to HttpClient. Results come back later
 * through the callback the caller supplies.
 */
package com.dortelin.game.oversea.core.api;

import app.config.TSdkCore;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.PurchaseData;
import com.dortelin.game.oversea.core.common.entity.SkuData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import state.SdkState;

import java.util.HashMap;

import app.account2.AccountManager;

import app.http.HttpClient;

/**
 * 系统内部信息
 */

public class InternalAPI {

    /**
     * platformId is joined to an empty string, so a value of 12 returns "12".
     */
    public static String getPid() {
        return TSdkCore.getInstance().platformId+"";
    }

    public static String getChannelMark() {
        return TSdkCore.getInstance().channelMark;
    }

    public static LoginDate getLoginDate() {
        return AccountManager.getInstance().getLoginData();
    }

    public static boolean getDebug() {
        return SdkState.debugEnabled;
    }

    /**
     * Runs the runnable through TSdkCore's main-thread poster.
     */
    public static void runOnUIThread(Runnable runnable) {
        TSdkCore.getInstance().postOnMainThread(runnable);
    }

    /**
     * 向Sdk平台查询谷歌商品信息，结果以JSON数组字符串回调
     */
    public static void postGoogleQuerySkuDetails(final TSdkCallback callback) {
        // Platform id, paystyle and currency are fixed for this query; only the platform id
        // changes with configuration.
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", "" + TSdkCore.getInstance().platformId);
        params.put("paystyle", "3");
        params.put("currency", "USD");

        HttpClient.getInstance().query(ApiUrl.API_GOOGLE_QUERY, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_FAIL, null, "查询失败"));
            }

            @Override
            public void onSuccess(int httpCode, ResponseDate responseDate) {
                // Only ret == 1 counts as success. Any other ret, or a transport failure, reports
                // SDK_QUERY_SKU_FAIL with null data, which SDKResult stores as the text "null".
                if (responseDate.getRet() == 1) {
                    StringBuilder result = new StringBuilder();
                    // An empty payload or an empty array gives "[]" instead of an error, so the
                    // caller always gets a JSON array string when the query succeeds.
                    if (!TextUtils.isEmpty(responseDate.getDate())) {
                        JsonArray skuArray = new JsonParser().parse(responseDate.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        result.append("[");
                        // Each element is converted to SkuData and appended through its toString.
                        // The last element closes the bracket, so two elements a and b give
                        // "[a,b]".
                        for (int i = 0; i < skuArray.size(); i++) {
                            SkuData data = gson.fromJson(skuArray.get(i), SkuData.class);
                            if (i == skuArray.size() - 1) {
                                result.append(data.toString() + "]");
                            } else {
                                result.append(data.toString() + ",");
                            }
                        }
                        // With zero elements the loop appends nothing after "[", so this closing
                        // bracket gives "[]".
                        if (skuArray.size() == 0) {
                            result.append("]");
                        }
                    } else {
                        result.append("[]");
                    }
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_SUCCESS, result.toString(), "查询成功"));
                } else {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_FAIL, null, "查询失败"));
                }
            }
        });
    }

    /**
     * 谷歌支付上报
     */
    public static void postGoogleRequest(PurchaseData data, ApiCallback callback) {
        // Every PurchaseData value is sent as it is, and the platform id is turned into a string
        // by joining it to an empty string.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", data.getGoodsId());
        params.put("orderId", data.getOrderId());
        params.put("currency", data.getCurrency());//货币代码
        params.put("cost", data.getCost());//交易金额
        params.put("pId", "" + data.getPid());//平台ID
        params.put("Signature", data.getSignature());
        params.put("signatureData", data.getOriginalJson());//回执原始数据
        params.put("payorderId", data.getGg_orderId());
        params.put("channel_mark", getChannelMark());//渠道标识
        // lang is sent only when a language is set; otherwise the key is left out instead of being
        // sent empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().post(ApiUrl.API_GOOGLE_PAY, params, callback);
    }

    /**
     * post request
     */
    public static void postRequest(String url, HashMap<String, String> params, ApiCallback callback) {
        // Passes straight through to HttpClient.post for callers that supply their own URL and
        // parameters.
        HttpClient.getInstance().post(url, params, callback);
    }

}
