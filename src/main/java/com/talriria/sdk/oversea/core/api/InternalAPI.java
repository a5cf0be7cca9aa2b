/*
 * Static helpers that other SDK modules use to reach shared core state and the backend. They read
 * the pid, channel mark, debug flag and logged-in user from TSdkCore, SDKConfiguration and
 * UserManager. They keep pending purchase payloads in the OS_PAY_INFO preferences file. They also
 * build and POST purchase and SKU-query requests through the ApiService singleton. Results reach
 * callers through ApiCallback or, for the SKU query, a TSdkCallback carrying an SDKResult.
 */
package com.talriria.sdk.oversea.core.api;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.PurchaseData;
import com.talriria.sdk.oversea.core.common.entity.SkuData;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;

import java.util.HashMap;

/*
本类为包间api集合
 包含user信息 ，接口请求相关,及一些方法
 */
public class InternalAPI {

    /**
     * Handler.post only queues the runnable, so it runs later on that handler's thread, never
     * inline, even when the caller is already on that thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        final Handler uiHandler = TSdkCore.getInstance().uiHandler;
        uiHandler.post(runnable);
    }

    public static boolean getDebug(){
        return SDKConfiguration.debug;
    }

    public static LoginDate getLoginDate() {
        return UserManager.getInstance().loginDate;
    }

    /**
     * savePayload, removePayload and getPayload all use the OS_PAY_INFO preferences file, so what
     * is stored under a key here is what getPayload returns for that key; each call makes a new
     * SPHelper.
     */
    public static void savePayload(Activity activity, String key, String value) {
        new SPHelper(activity, "OS_PAY_INFO").put(key, value);
    }

    public static void removePayload(Activity activity, String key) {
        new SPHelper(activity, "OS_PAY_INFO").remove(key);
    }

    public static String getPayload(Activity activity, String key) {
        // Returns null when nothing is stored under the key.
        return new SPHelper(activity, "OS_PAY_INFO").preferences.getString(key, null);
    }

    public static String getPid(){
        // Concatenating with an empty string turns pid into its text form, the type the request
        // maps and callers expect.
        return "" + TSdkCore.getInstance().pid;
    }

    public static String getChannelMark(){
        return TSdkCore.getInstance().channelMark;
    }

    public static String getOneStoreKey(){
        return SDKConfiguration.oneStoreKey;
    }

    public static void postRequest(String url, HashMap<String, String> params, ApiCallback callback) {
        ApiService.getInstance().postRequest(url, params, callback);
    }

    /**
     * Sends the same fields as postGoogleRequest, including the signature and original JSON of the
     * purchase, but posts them to API_ONE_STORE_PAY.
     */
    public static void  postOneStoreRequest(PurchaseData purchaseData, ApiCallback callback){

        HashMap<String, String> params = new HashMap<>();
        params.put("productId", purchaseData.getGoodsId());

        params.put("orderId", purchaseData.getOrderId());

        params.put("currency", purchaseData.getCurrency());

        params.put("cost", (purchaseData.getCost()));

        // Appending an empty string turns the pid into text, because the parameter map holds only
        // strings.
        params.put("pId", purchaseData.getPid() + "");

        params.put("Signature", purchaseData.getSignature());
        params.put("signatureData", purchaseData.getOriginalJson());

        params.put("payorderId", purchaseData.getGg_orderId());

        params.put("channel_mark", getChannelMark());

        // lang is sent only when SDK_LANGUAGE is neither null nor empty; otherwise the request
        // carries no language field.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        ApiService.getInstance().postRequest(ApiUrl.API_ONE_STORE_PAY, params, callback);
    }

    /*
        google请求
    */
    public static void postGoogleRequest(PurchaseData purchaseData, ApiCallback callback) {
        // The field set matches the OneStore builder exactly; only the target URL, API_GOOGLE_PAY,
        // differs.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", purchaseData.getGoodsId());

        params.put("orderId", purchaseData.getOrderId());

        params.put("currency", purchaseData.getCurrency());

        params.put("cost", (purchaseData.getCost()));

        params.put("pId", purchaseData.getPid() + "");

        params.put("Signature", purchaseData.getSignature());
        params.put("signatureData", purchaseData.getOriginalJson());

        params.put("payorderId", purchaseData.getGg_orderId());

        params.put("channel_mark", getChannelMark());

        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_GOOGLE_PAY, params, callback);
    }

    /*
       vivo请求
   */
    public static void postVivoRequest(PurchaseData purchaseData, ApiCallback callback) {
        // Vivo requests carry no Signature, signatureData or payorderId, only order, cost,
        // currency, pid, product, channel mark and the optional language.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", purchaseData.getOrderId());

        params.put("currency", purchaseData.getCurrency());

        params.put("cost", purchaseData.getCost());

        params.put("pId", purchaseData.getPid() + "");

        params.put("productId", purchaseData.getGoodsId() + "");

        params.put("channel_mark", getChannelMark());

        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_VIVO_PAY, params, callback);
    }

    /*
       post google 查询sku
    */
    public static void postGoogleQuerySkuDetails(final TSdkCallback callback) {
        // The pid is sent with fixed paystyle and currency values; the array reply is rebuilt
        // below into one bracketed list string.
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", "" + TSdkCore.getInstance().pid);
        params.put("paystyle", "3");

        params.put("currency", "USD");
        // postRequestArray is used because the reply's date field is parsed below as a JSON array.
        ApiService.getInstance().postRequestArray(ApiUrl.API_GOOGLE_QUERY, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable t) {
                // A network failure and a ret other than 1 both report SDK_QUERY_SKU_FAIL with
                // null data.
                CallbackDispatcher.dispatch(SDKStatusCode.SDK_QUERY_SKU_FAIL, null, "查询失败", callback);
            }

            @Override
            public void onSuccess(int responseCode, ResponseDate body) {
                if (body.getRet() == 1) {
                    final StringBuilder builder = new StringBuilder();
                    // An empty date yields "[]"; an empty JSON array string also yields "[]".
                    if (!TextUtils.isEmpty(body.getDate())) {
                        // getAsJsonArray expects the date text to be a JSON array; an object or a
                        // plain value makes it throw.
                        JsonArray skuArray = new JsonParser().parse(body.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        builder.append("[");
                        for (int i = 0; i < skuArray.size(); i++) {
                            JsonElement skuElement = skuArray.get(i);
                            SkuData skuData = gson.fromJson(skuElement, SkuData.class);
                            // Each SKU is rendered through SkuData.toString and followed by a
                            // comma, and the last one closes the bracket; with two items the text
                            // is "[a,b]".
                            builder.append(i == skuArray.size() - 1 ? skuData.toString() + "]" : skuData.toString() + ",");
                        }
                        // The loop writes nothing for an empty array, so the closing bracket it
                        // never wrote is added here.
                        if (skuArray.size() == 0) {
                            builder.append("]");
                        }
                    } else {
                        builder.append("[]");
                    }
                    // This success path calls the callback directly rather than going through
                    // CallbackDispatcher, and the list string becomes the result data.
                    SDKResult result = new SDKResult(SDKStatusCode.SDK_QUERY_SKU_SUCCESS, builder.toString(), "查询成功");
                    callback.onResult(result);
                } else {
                    CallbackDispatcher.dispatch(SDKStatusCode.SDK_QUERY_SKU_FAIL, null, "查询失败", callback);
                }
            }
        });
    }
}
