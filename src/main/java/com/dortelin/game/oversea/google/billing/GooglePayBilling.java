/*
 * Drives Google Play in-app purchases for the SDK and then asks the game server to deliver the
 * bought goods, keeping enough state to retry delivery after failures or a restart. A purchase
 * starts in pay, which queries product details, caches a payload (order, price, account) in
 * SharedPreferences under the product id and launches the flow through BillingManager;
 * BillingManager reports back through onPurchased, onAlreadyOwned, onConsumed and onError.
 * Purchased items are recorded in pendingPurchases by token and in payloadCache by product id,
 * then consumed, and then either registered (one special product id) or delivered through a
 * Handler message that posts to the server. A successful delivery removes the entry from both maps
 * and from preferences; failed delivery requests for a live purchase are retried with growing
 * delays, and entries left in preferences are replayed by init. Results go to the caller's
 * TSdkCallback and analytics go to TrackManager.
 */
package com.dortelin.game.oversea.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dortelin.game.oversea.core.api.InternalAPI;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.billing.SdkAbsBilling;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.common.entity.OrderData;
import com.dortelin.game.oversea.core.common.entity.PurchaseData;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.SkuData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.SDKUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;
import com.dortelin.game.oversea.google.billing.entity.GGPayloadData;
import com.dortelin.game.oversea.google.billing.entity.SkuDetail;
import com.dortelin.game.oversea.google.util.BillingManager;
import com.dortelin.game.oversea.google.util.CurrencyRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc GG 新版IAB billing支付
 */


public class GooglePayBilling extends SdkAbsBilling implements Handler.Callback, BillingManager.BillingCallback {

    /**
     * Request code derived from RequestCodeOffset.GGIabBilling, under which init registers its
     * activity-result callback with CallbackManager.
     */
    public static final int GG_BILLING_REQUEST_CODE = RequestCodeOffset.GGIabBilling.toRequestCode();

    public static GooglePayBilling instance = null;

    /**
     * Lazily creates the single instance; the class lock makes concurrent first calls see one
     * object. The handler field is built during construction, so the thread making the first call
     * decides which looper processes the delivery messages.
     */
    public static GooglePayBilling getInstance() {
        synchronized (GooglePayBilling.class) {
            if (instance == null)
                instance = new GooglePayBilling();
            return instance;
        }
    }

    /**
     * True from pay until notifyResult runs; onError uses it to drop errors of status 0 and
     * unlisted statuses when no payment is under way.
     */
    public boolean paying = false;
    /**
     * Holds one encoded payload string per product id, written by cachePayload, restorePurchase
     * and handlePurchasedPayload and removed once delivery or registration succeeds or retrying is
     * given up; init replays whatever is left.
     */
    public SharedPreferences prefs;//用于缓存购买成功信息
    public SharedPreferences.Editor prefsEditor;

    /**
     * Purchases keyed by purchase token, filled in onPurchased and onAlreadyOwned and read by
     * onConsumed and handleMessage case 2; an entry leaves only after a successful delivery or
     * registration, or an abandoned retry.
     */
    public Map<String, Purchase> pendingPurchases = new HashMap<>(); // 待通知发货商品队列
    /**
     * In-memory payloads keyed by product id, so two orders for the same product id share one
     * slot; doDelivery changes the retry counter on the stored object itself.
     */
    public Map<String, GGPayloadData> payloadCache = new HashMap<>(); // 购买缓存 map(商品ID,payload),发货失败重试

    /**
     * Order id of the current pay call, later overwritten by doDelivery; notifyResult shows it in
     * failure toasts and onPurchased passes it as the success order id.
     */
    public String orderId = "";
    /**
     * Query list shared by pay and querySkuDetails; each clears and refills it before querying.
     */
    public List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
    /**
     * Payload of the latest launchPurchaseFlow; while set, onPurchased and onAlreadyOwned match
     * returning purchases against its goods id instead of reading preferences.
     */
    public GGPayloadData payloadData = null;

    /**
     * Processes message codes 1 (query purchases), 2 (deliver by token) and 3 (re-deliver by
     * product id) in handleMessage, on the looper of the constructing thread.
     */
    public Handler handler = new Handler(Looper.myLooper(), this);

    /**
     * Copied from OrderData in pay; like pid 33, it tells the analytics reporters that amounts are
     * in hundredths and must be divided by 100.
     */
    public boolean isBranch;


    /**
     * Role data sent by registerOrder; while it is null, registerOrder posts nothing.
     */
    public RoleData roleData = null;   // 用于支付后上传订单数据

    /**
     * Must run before the other methods here, because prefs, prefsEditor and billingManager are
     * assigned only in this method. The registered result callback returns true for every result,
     * and the replay at the end queues delivery for payloads left from earlier sessions.
     */
    public void init(Activity activity, TSdkCallback callback) {
        Log.d("GG iab-billing : ", "初始化谷歌支付模块");
        this.activity = activity;
        prefs = activity.getSharedPreferences("gg_pay_info", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        billingManager = new BillingManager(activity, this);

        CallbackManager.getInstance().registerCallbackImpl(GG_BILLING_REQUEST_CODE, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                LogUtils.d("GG iab-billing : " + "resultCode :" + resultCode + " ,data :" + data);
                return true;
            }
        });

        //补发货
        notifySupplementDelivery();

    }


    /**
     * Created in init with this object as its callback; all Play queries, purchase launches and
     * consumption here go through it.
     */
    public BillingManager billingManager;
    /**
     * Reset to false at the start of onError.
     */
    public boolean processing = false;

    public Activity activity;
    /**
     * Order of the last pay call; onError reports it as failed and launchPurchaseFlow reads its
     * uid.
     */
    public OrderData orderData;
    public TSdkCallback callback;
    /**
     * Platform id of the payload in progress, set by launchPurchaseFlow and restorePurchase; the
     * value 33 makes both event reporters divide amounts by 100.
     */
    public int pid;

    /**
     * Stores the role for a later registerOrder and posts message 1, so the purchase query runs on
     * the handler's thread after this call returns.
     */
    public void refreshPurchases(Activity activity, RoleData roleData) {
        this.roleData = roleData;
        handler.sendEmptyMessage(1);
    }

    /**
     * 通知补发货
     */
    @Override
    public void notifySupplementDelivery() {
        LogUtils.d("GG iab-billing :  notifySupplementDelivery()");
        // Does nothing before init has created prefs.
        if (prefs != null) {
            Map<String, ?> map = prefs.getAll();
            List<String> payloadlist = new ArrayList<>();
            Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();
            for (Map.Entry<String, ?> entry : entrySet) {
                // Each stored value is an encoded payload string written by cachePayload or a
                // purchase handler, so it is decoded before parsing.
                String payload = (String) entry.getValue();
                payload = SDKUtils.decodeSpecial(payload);

                LogUtils.d("GG iab-billing : 读取本地缓存-->" + payload);
                GGPayloadData tPayloadData = null;
                try {
                    // Empty decoded values are skipped; malformed JSON throws JsonSyntaxException
                    // and the catch below skips just that entry.
                    if (TextUtils.isEmpty(payload)) continue;
                    tPayloadData = new Gson().fromJson(payload,
                            GGPayloadData.class);
                    // Every parsed payload is cached by goods id, even one without a token, so
                    // handleMessage and doDelivery can look it up later.
                    payloadCache.put(tPayloadData.getGoodsId(), tPayloadData);
                    // Only payloads that already carry a purchase token, which is set once a
                    // purchase has been matched to them, are re-delivered: they get a message 3
                    // carrying the goods id, which handleMessage turns into doDelivery with no
                    // Purchase object.
                    if (!TextUtils.isEmpty(tPayloadData.getToken())) {
                        if (!handler.hasMessages(3, tPayloadData.getToken())) {
                            LogUtils.d("GG iab-billing : " + "补发货-->" + tPayloadData);
                            handler.sendMessage(handler.obtainMessage(3, tPayloadData.getGoodsId()));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isBillingServiceAvailable(Context context) {
        // A null context counts as unavailable; otherwise billing counts as available only when
        // Google Play services report SUCCESS.
        if (context == null) return false;
        GoogleApiAvailability ga = GoogleApiAvailability.getInstance();
        return ga.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * 加入本地缓存
     */
    public final String cachePayload(String uid, int pid, String suborderID, String productid, String price, String currency, String productName, int sid) {
        GGPayloadData mPayLoadData = new GGPayloadData();
        mPayLoadData.setGoodsId(productid);
        mPayLoadData.setOrderId(suborderID);
        mPayLoadData.setCost(price);
        mPayLoadData.setCurrency(currency);
        mPayLoadData.setPid(pid);
        mPayLoadData.setName(productName);
        mPayLoadData.setAccount(uid);
        // The retry counter starts at 1 and hasPay at false; the Google order id, token, JSON and
        // signature are added only when the purchase comes back.
        mPayLoadData.setTimePlus(1);
        mPayLoadData.setHasPay(false);
        mPayLoadData.setSid(sid);
        // Kept as the current payload so onPurchased can match the returning purchase by goods id.
        payloadData = mPayLoadData;
        LogUtils.d("GG iab-billing : " + "添加本地缓存-->" + payloadData.toString());
        String s = SDKUtils.encodeSpecial(payloadData.toString());
        // Stored under the product id, so a new order for the same product replaces an unfinished
        // one in preferences.
        prefsEditor.putString(productid, s).apply();   //缓存订单
        // Returns the unencoded string, which launchPurchaseFlow only writes to its log line.
        return mPayLoadData.toString();

    }

    @Override
    public void dispose() {
        LogUtils.d("GG iab-billing : " + "dispose");
        // Releases the BillingManager created in init.
        billingManager.destroy();

    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void onError(int errorStatus, String errorMsg) {
        LogUtils.d("GG iab-billing : onError : state ->" + errorStatus + ",error -->" + errorMsg);
        int resultCode;
        // Maps Play error statuses to SDK codes: statuses 0, 2 and unlisted ones become
        // SDK_PAY_FAIL with a failure event, 1 becomes a cancel, 3 becomes raw code 5006.
        processing = false;

        switch (errorStatus) {
            // Status 0 counts only while a payment is in progress: it logs a failure event and
            // reports SDK_PAY_FAIL; otherwise it is dropped.
            case 0:
                if (!paying)
                    return;
                reportPayFailed(orderData);
                resultCode = SDKStatusCode.SDK_PAY_FAIL;
                break;

            // Status 2 logs a failure event and reports SDK_PAY_FAIL even when no payment is
            // marked in progress.
            case 2:
                reportPayFailed(orderData);
                resultCode = SDKStatusCode.SDK_PAY_FAIL;
                break;
            // Status 1 is reported as a cancel with a localized message in place of errorMsg, and
            // logs no failure event.
            case 1:
                notifyResult(SDKStatusCode.SDK_PAY_CANCEL, ResourcesUtils.getString("shyx_text_pay_cancel", activity), null);
                return;
            // Status 3 passes raw code 5006 to the caller without a failure event.
            case 3:
                resultCode = 5006;
                break;

            default:
                if (!paying)
                    return;
                reportPayFailed(orderData);
                resultCode = SDKStatusCode.SDK_PAY_FAIL;
                break;
        }
        //Notify the caller of the result

        notifyResult(resultCode, errorMsg, null);

    }

    /**
     * 通知购买结果
     */
    public final void notifyResult(int resultCode, String extra, String orderId) {
        // Each call reaches the caller once, whatever the code; the orderId parameter goes only
        // into the SDKResult.
        LogUtils.d("onPurchaseResult code ->" + resultCode + " , message -> " + extra);

        if (callback != null)
            callback.onResult(new SDKResult(resultCode, orderId, extra));

        // Clearing paying here ends the payment window that onError checks.
        if (paying)
            paying = false;

        // Success and consume-success are silent; every other code shows extra followed by the
        // localized order label and the field orderId, not the parameter, e.g. message "fail" with
        // order A1 shows "fail(<label>A1)".
        if (resultCode != SDKStatusCode.SDK_PAY_SUCCESS && resultCode != SDKStatusCode.SDK_PAY_CONSUME_SUCCESS) {

            ToastUtils.showLong(extra + "(" + ResourcesUtils.getString("shyx_text_order", activity) + this.orderId + ")");
        }
    }


    /**
     * 购买回调，遍历购买成功的订单，并且进行消耗
     *
     * @param purchases 本次更新的购买列表
     */
    @Override
    public void onPurchased(List<Purchase> purchases) {
        // A null list is only logged.
        if (purchases == null) {
            LogUtils.d("GG iab-billing : " + "onPurchasesUpdated : " + "purchases = null");
            return;
        }
        for (Purchase purchase : purchases) {
            LogUtils.d("purchase == id:" + purchase.getProducts().get(0) + " state :" + purchase.getPurchaseState() + " 是否已购买 :" + purchase.isAcknowledged());
            // Only PURCHASED items go on: the caller hears success at once, with the order id from
            // pay, before consumption or server delivery, and the delivery steps report again
            // later through notifyResult.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                notifyResult(SDKStatusCode.SDK_PAY_SUCCESS, ResourcesUtils.getString("shyx_pay_success", activity), orderId);
                LogUtils.d("GG iab-billing : " + "purchase token: " + purchase.getPurchaseToken());
                // Recorded by token so onConsumed can find the purchase once consumption finishes.
                pendingPurchases.put(purchase.getPurchaseToken(), purchase);
                if (payloadData != null) {
                    LogUtils.d("GG iab-billing : " + "mPayLoadData.toString() : " + payloadData.toString());
                    LogUtils.d("GG iab-billing : " + "purchase.getProducts() : " + purchase.getProducts().get(0) + ",payloadData.getGoodsId() :" + payloadData.getGoodsId());
                    // Only the purchase's first product id is compared with the pending payload; a
                    // match fills in the payload and consumes, while a mismatch is consumed with
                    // an empty payload and no cache entry is written for it.
                    if (purchase.getProducts().get(0).equals(payloadData.getGoodsId()))
                        handlePurchasedPayload(purchase, payloadData);
                    else {
                        //购买商品和传递的ID不一致，直接消耗
                        consumePurchase(purchase, "");

                    }
                } else
                    restorePurchase(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Pending purchases are only logged here; purchases in any other state are
                // ignored.
                LogUtils.d("GG iab-billing : " + "支付未完成状态 : " + purchase.getProducts().get(0));
            }
        }
    }


    /**
     * Handles a purchase when no in-memory payload exists, e.g. after a restart: it rebuilds the
     * payload from preferences by the first product id, marks it paid with the purchase's details,
     * writes it back and consumes. With no stored entry or with unparseable JSON, the purchase is
     * consumed with an empty payload and nothing is cached for it.
     */
    public final void restorePurchase(Purchase purchase) {

        String payload = prefs.getString(purchase.getProducts().get(0), "");
        LogUtils.d("GG iab-billing : " + "queryInventory :payload =" + payload);
        if (TextUtils.isEmpty(payload)) {
            consumePurchase(purchase, "");
            return;
        }
        payload = SDKUtils.decodeSpecial(payload);
        LogUtils.d("GG iab-billing : " + "读取本地缓存-->" + payload);
        GGPayloadData tPayloadData = null;
        try {
            if (!TextUtils.isEmpty(payload)) {
                tPayloadData = new Gson().fromJson(payload,
                        GGPayloadData.class);
                // Restores pid so the analytics reporters apply the same hundredths rule as the
                // original order.
                pid = tPayloadData.getPid();

                tPayloadData.setPayOrderId(purchase.getOrderId());
                tPayloadData.setToken(purchase.getPurchaseToken());
                tPayloadData.setOriginalJson(purchase.getOriginalJson());
                tPayloadData.setSignature(purchase.getSignature());
                tPayloadData.setHasPay(true);
                String s = SDKUtils.encodeSpecial(tPayloadData.toString());
                prefsEditor.putString(purchase.getProducts().get(0), s).apply();   //缓存订单
                payloadCache.put(purchase.getProducts().get(0), tPayloadData);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (tPayloadData != null) {
            consumePurchase(purchase, tPayloadData.toString());
        } else {
            consumePurchase(purchase, "");
        }

    }

    /**
     * @param newPurchase 新的没有通知服务器的Purchase
     * @description 加入本地缓存， 发起消耗
     */
    public final void handlePurchasedPayload(Purchase newPurchase,
                                        GGPayloadData payloadData) {
        // Changes the given payload in place, which in the shown callers is the object held in
        // payloadData, then persists and caches it before consuming, so a later
        // notifySupplementDelivery can still find it.
        payloadData.setPayOrderId(newPurchase.getOrderId());//IAB计费自定义支付订单ID
        payloadData.setToken(newPurchase.getPurchaseToken());
        payloadData.setOriginalJson(newPurchase.getOriginalJson());
        payloadData.setSignature(newPurchase.getSignature());
        payloadData.setHasPay(true);

        String s = SDKUtils.encodeSpecial(payloadData.toString());
        prefsEditor.putString(newPurchase.getProducts().get(0), s).apply();   //缓存订单
        payloadCache.put(newPurchase.getProducts().get(0), payloadData);
        consumePurchase(newPurchase, payloadData.toString()); // 直接消耗。


    }

    /**
     * 消耗商品
     *
     * @param newPurchase 购买上商品对象
     */
    public final void consumePurchase(Purchase newPurchase, String payloadData) {
        // Hands the purchase and the payload string, which is JSON or empty, to BillingManager.
        LogUtils.d("GG iab-billing : " + "inConsume : payloadData -->" + payloadData +
                "\n+purchase id:" + newPurchase.getProducts().get(0));

        billingManager.consumePurchase(newPurchase, payloadData);
    }

    /**
     * 充值事件统计
     */
    public final void reportPayEvent(String eventTrack) {

        // Empty input, e.g. from a purchase consumed without a payload, sends no event.
        LogUtils.d("GG iab-billing : " + "eventTrack -->" + eventTrack);
        if (TextUtils.isEmpty(eventTrack)) {
            return;
        }
        try {
            // Reads the payload's own field names; missing keys come back as empty strings through
            // optString.
            JSONObject jsonObject = new JSONObject(eventTrack);
            String amount = jsonObject.optString("cost");
            String currency = jsonObject.optString("currency");
            String roleName = jsonObject.optString("name");
            String orderId = jsonObject.optString("orderId");
            String productId = jsonObject.optString("goodsId");
            String productName = jsonObject.optString("goodsName");
            String payOrderId = jsonObject.optString("payOrderId");
            String account = jsonObject.optString("account");

            Map<String, Object> payParam = new HashMap<>();
            // Amounts for pid 33 or branch orders are in hundredths: cost "499" becomes 4.99. A
            // non-numeric or empty cost throws NumberFormatException, which the catch below does
            // not cover; onConsumed's catch takes it.
            if (pid == 33) {
                double dAmount = Double.valueOf(amount) / 100;
                amount = String.valueOf(dAmount);
            } else if (isBranch) {
                double dAmount = Double.valueOf(amount) / 100;
                amount = String.valueOf(dAmount);
            }
            payParam.put("revenue", amount); //注意单位问题
            // USD_Cent and RMB are mapped to USD and CNY; any other code is passed on unchanged.
            if ("USD_Cent".equals(currency)) {
                currency = "USD";
                payParam.put("currency", currency);
            } else if ("RMB".equals(currency)) {
                currency = "CNY";
                payParam.put("currency", currency);
            } else {
                payParam.put("currency", currency);
            }
            payParam.put("content_type", "Android_GG");//充值类型
            payParam.put("order_id", orderId);
            payParam.put("goods_id", productId);
            payParam.put("pay_order_id", payOrderId);
            payParam.put("role_name", roleName);
            TrackManager.getInstance().trackPayEvent(payParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 充值失败事件统计
     */
    public void reportPayFailed(OrderData orderData) {
        // Does nothing without an order; otherwise it builds the same revenue and currency fields
        // as reportPayEvent, taken from the order instead of a payload.
        if (orderData != null) {

            String currency = orderData.getCurrency();
            String amount = orderData.getAmount();

            Map<String, Object> payFailParam = new HashMap<>();
            if (pid == 33) {
                double dAmount = Double.valueOf(amount) / 100;
                amount = String.valueOf(dAmount);
            } else if (isBranch) {
                double dAmount = Double.valueOf(amount) / 100;
                amount = String.valueOf(dAmount);
            }
            payFailParam.put("revenue", amount); //注意单位问题
            if ("USD_Cent".equals(currency)) {
                currency = "USD";
                payFailParam.put("currency", currency);
            } else if ("RMB".equals(currency)) {
                currency = "CNY";
                payFailParam.put("currency", currency);
            } else {
                payFailParam.put("currency", currency);
            }
            payFailParam.put("content_type", "Android_GG");//充值类型
            payFailParam.put("order_id", orderData.getOrder_id());
            payFailParam.put("goods_id", orderData.getProduct_id());
            payFailParam.put("role_name", orderData.getRoleName());

            TrackManager.getInstance().trackPayFailedEvent(payFailParam);
        }
    }


    /**
     * Derives a region from the currency Play reports for the fixed product "turing". When billing
     * is not set up, the query is not OK, or no product comes back, the answer is "Europe";
     * otherwise the callback runs once per returned product, each time with that product's region.
     */
    @Override
    public void getArea(TSdkCallback callback) {
        LogUtils.d("调用getArea");

        if (!billingManager.isSetupFinished()) {
            LogUtils.d("mBillingManager.isServiceConnected()-->" + billingManager.isSetupFinished());
            callback.onResult(new SDKResult(SDKStatusCode.SDK_GET_AREA, "Europe", "查询成功"));
            return;
        }

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId("turing")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        billingManager.queryProductDetails(products, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // Clears the captured request list once the response arrives.
                products.clear();
                SDKResult result;
                Log.e("tlgame", "getArea : " + billingResult.getResponseCode() + ",商品个数：" + list.size());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //get details
                    for (int i = 0; i < list.size(); i++) {
                        ProductDetails item = list.get(i);
                        SkuDetail skuDetail = new SkuDetail();
                        skuDetail.setProductId(item.getProductId());
                        // Token, price and currency come from the first subscription offer and its
                        // first pricing phase.
                        skuDetail.setSkuDetailsToken(item.getSubscriptionOfferDetails().get(0).getOfferToken());
                        skuDetail.setTitle(item.getTitle());
                        skuDetail.setDescription(item.getDescription());
                        skuDetail.setPrice_currency_code(item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());   //一次性商品为null
                        skuDetail.setPrice(item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()); //一次性商品为null
                        skuDetail.setType(item.getProductType());
                        Log.e("tlgame", "skuDetailsList -->" + skuDetail.toString());

                        // CurrencyRegion maps the currency code to the region string sent to the
                        // caller.
                        String area = CurrencyRegion.getRegion(skuDetail.getPrice_currency_code());
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_GET_AREA, area, "查询成功"));
                    }
                    if (list.size() == 0) {
                        result = new SDKResult(SDKStatusCode.SDK_GET_AREA, "Europe", "查询成功");
                        callback.onResult(result);
                    }
                } else {
                    result = new SDKResult(SDKStatusCode.SDK_GET_AREA, "Europe", "查询成功");
                    callback.onResult(result);
                }
            }
        });
    }


    /**
     * 向服务器登记订单
     */
    public void registerOrder(final Purchase newPurchase) {
        // Used for product "event001" in place of doDelivery: it posts the account, role and
        // Google order id with amount "0" in USD. With no roleData nothing is sent, and the
        // purchase stays in pendingPurchases.
        if (roleData != null) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("account", InternalAPI.getLoginDate().getAccount());
            paramsMap.put("p_id", InternalAPI.getPid());
            paramsMap.put("s_id", "" + roleData.getSid());
            paramsMap.put("role_id", roleData.getRoleId());
            paramsMap.put("name", roleData.getName());
            paramsMap.put("remark", roleData.getRemark());
            paramsMap.put("channel", "Android");
            paramsMap.put("productId", newPurchase.getProducts().get(0));
            paramsMap.put("channel_mark", InternalAPI.getChannelMark());
            paramsMap.put("amount", "0");
            paramsMap.put("currency", "USD");
            paramsMap.put("pay_order", newPurchase.getOrderId());

            Log.d("GG iab-billing : ", "RegOrder ==" + paramsMap.toString() + "\nSignature :" + newPurchase.getSignature() + "\nOriginalJson :" +
                    newPurchase.getOriginalJson() + "\nPurchaseToken :" + newPurchase.getPurchaseToken());
            InternalAPI.postRequest(ApiUrl.API_GOOGLE_REG_ORDER, paramsMap, new ApiCallback() {

                @Override
                public void onSuccess(int statusCode, ResponseDate responseDate) {
                    // ret 1 means the server accepted: the token, cache and preference entries are
                    // removed, and consume-success carries the Google order id. Any other ret, or
                    // a network failure, reports consume-failed and schedules no retry.
                    if (responseDate.getRet() == 1) {
                        //去掉购买缓存
                        if (pendingPurchases.containsKey(newPurchase.getPurchaseToken()))
                            pendingPurchases.remove(newPurchase.getPurchaseToken());
                        if (payloadCache.containsKey(newPurchase.getProducts().get(0)))
                            payloadCache.remove(newPurchase.getProducts().get(0));
                        prefsEditor.remove(newPurchase.getProducts().get(0)).apply();
                        LogUtils.d("GG iab-billing : " + "去掉缓存的订单");
                        notifyResult(SDKStatusCode.SDK_PAY_CONSUME_SUCCESS,
                                "consume successful.", newPurchase.getOrderId());
                        LogUtils.d("GG iab-billing : doNotifyDelivery Success");
                    } else {
                        LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + responseDate.getMsg());
                        notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED,
                                ResourcesUtils.getString("shyx_text_delivery_fail", activity) + responseDate.getMsg(), null);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + throwable.getMessage());
                    notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED,
                            ResourcesUtils.getString("shyx_text_delivery_fail", activity) + throwable.getMessage(), null);
                }

            });
        }

    }

    public void onDetach() {


    }

    /**
     * Builds the product list from the game server instead of Play; used when billing is not set
     * up or when Play's query does not return OK.
     */
    public final void queryDetailsWithFallback(final TSdkCallback callback) {
        // 查询商品详情
        /* 通知第二次查询 */
        InternalAPI.postGoogleQuerySkuDetails(new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                if (result.code == SDKStatusCode.SDK_QUERY_SKU_SUCCESS) {
                    JsonParser parser = new JsonParser();
                    LogUtils.d("二次查询：" + result.data);
                    // Parsing expects result.data to be a JSON array of SkuData objects.
                    JsonArray jArray = parser.parse(result.data).getAsJsonArray();
                    Gson gson = new Gson();
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");


                    for (int i = 0; i < jArray.size(); i++) {

                        SkuData skuData = gson.fromJson(jArray.get(i), SkuData.class);

                        SkuDetail skuDetail = new SkuDetail();
                        skuDetail.setProductId(skuData.getCommodity_id());
                        // Server prices come unformatted, so the price is "$" plus the raw amount,
                        // e.g. amount 4.99 gives "$4.99", whatever currency the item lists.
                        skuDetail.setPrice("$" + skuData.getAmount());
                        skuDetail.setPrice_currency_code(skuData.getCurrency());
                        skuDetail.setDescription(skuData.getName());
                        skuDetail.setType("inService");

                        // Builds the JSON array by hand: the last element closes the bracket, so
                        // two items give "[a,b]"; the size check below closes an empty list as
                        // "[]".
                        sb.append(i == jArray.size() - 1 ? skuDetail.toString() + "]" : skuDetail.toString() + ",");

                    }
                    if (jArray.size() == 0) {
                        sb.append("]");
                    }
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_SUCCESS, sb.toString(), "查询成功"));

                } else {
                    // On failure the data is null and the message carries the server's own message
                    // after the failure text.
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_FAIL, null, "查询失败" + result.msg));
                }

            }
        });
    }

    /**
     * Queries Play for the requested ids and returns their details as a JSON array string. It
     * falls back to the server list when billing is not set up or when Play answers with anything
     * but OK.
     */
    @Override
    public void querySkuDetails(final List list, final TSdkCallback callback) {
        //查询商品详情
        Log.e("GG iab-billing : ", "querySkuDetails()");

        if (!billingManager.isSetupFinished()) {
            LogUtils.d("mBillingManager.isServiceConnected()-->" + billingManager.isSetupFinished());
            queryDetailsWithFallback(callback);
            return;
        }

        productList.clear();
        final List<String> skuList = new ArrayList<>();
        // Only SkuData elements are used and the rest of the raw list is ignored; a list with none
        // still sends an empty query.
        for (Object o : list) {
            if (o instanceof SkuData) {
                SkuData data = (SkuData) o;
                skuList.add(data.getCommodity_id());
                productList.add(QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(data.getCommodity_id())
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

            }
        }
        //查询商品详情
        final List<SkuDetail> skuDetailsList = new ArrayList<SkuDetail>();
        final Gson gson = new Gson();

        billingManager.queryProductDetails(productList, new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult responseCode, List<ProductDetails> productDetailsList) {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                Log.e("GG iab-billing : ", "querySkuDetailsAsync : " + responseCode.getResponseCode() + ",商品个数：" + productDetailsList);
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //get details
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        ProductDetails item = productDetailsList.get(i);
                        SkuDetail skuDetail = new SkuDetail();
                        skuDetail.setProductId(item.getProductId());
                        skuDetail.setSkuDetailsToken(item.getSubscriptionOfferDetails().get(0).getOfferToken());
                        skuDetail.setTitle(item.getTitle());
                        skuDetail.setDescription(item.getDescription());
                        skuDetail.setPrice_currency_code(item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());   //一次性商品为null
                        skuDetail.setPrice(item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()); //一次性商品为null
                        skuDetail.setType(item.getProductType());
                        Log.e("tlgame", "skuDetailsList -->" + skuDetail.toString());
                        skuDetailsList.add(skuDetail);

                        // Same hand-built array as in queryDetailsWithFallback: a comma after each
                        // item, and "]" after the last or after none.
                        sb.append(i == productDetailsList.size() - 1 ? skuDetail.toString() + "]" : skuDetail.toString() + ",");

                    }
                    if (productDetailsList.size() == 0) {
                        sb.append("]");
                    }

                    LogUtils.e("商品：" + sb.toString());
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_QUERY_SKU_SUCCESS, sb.toString(), "查询成功"));
                } else {
                    //通知第二次
                    queryDetailsWithFallback(callback);
                }
            }
        });


    }

    /**
     * Starts a purchase: records the order and callback, queries Play for the one ordered product,
     * and launches the flow when it is found; query failures end with SDK_PAY_FAIL.
     */
    @Override
    public void pay(Activity activity, final OrderData orderData, TSdkCallback callback) {
        if (activity != null)
            this.activity = activity;
        // Set before the query, so a failure event logged from onError for this order applies this
        // order's hundredths rule.
        isBranch = orderData.isBranch();
        this.callback = callback;
        this.orderData = orderData;
        LogUtils.d("GG iab-billing : " + "google pay.");
        orderId = orderData.getOrder_id();

        productList.clear();
        productList.add(QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(orderData.getProduct_id())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        // Marked before the asynchronous query so that onError treats errors from here on as a
        // payment failure.
        paying = true;

        billingManager.queryProductDetails(productList, new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> skuDetails) {
                LogUtils.d("querySkuDetailsAsync : " + result.getResponseCode());
                // FEATURE_NOT_SUPPORTED (-2) shows an update hint and reports SDK_PAY_FAIL with an
                // empty order id.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) { //-2
                    ToastUtils.showLong("Please update your Google Store !");
                    notifyResult(
                            SDKStatusCode.SDK_PAY_FAIL,
                            "pay fail,querySkuDetailsAsync : " + result.getResponseCode(),
                            "");
                    return;
                }

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //get details
                    if (skuDetails != null && skuDetails.size() == 0) {
                        LogUtils.d("GG iab-billing : Google can't find the product !");

                        InternalAPI.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLong("Google can't find the product !");
                            }
                        });
                    }

                    for (ProductDetails details : skuDetails) {
                        LogUtils.d("purchase : " + details.toString());
                        LogUtils.d("purchase ID: " + details.getProductId());

                        // Only a detail whose id equals the ordered id launches the flow.
                        if (details.getProductId().equals(orderData.getProduct_id())) {
                            BillingFlowParams.ProductDetailsParams productDetailsParams =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(details)
                                            .build();
                            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(productDetailsParams);

                            launchPurchaseFlow(
                                    orderData.getAccount(),
                                    orderData.getPid(),
                                    orderData.getProduct_id(),
                                    orderData.getOrder_id(),
                                    orderData.getAmount(),
                                    orderData.getCurrency(), // USD_Cent RMB
                                    orderData.getRoleName(), orderData.getSid(),
                                    productDetailsParamsList);
                        }

                    }
                    return;
                }
                //fail
                notifyResult(
                        SDKStatusCode.SDK_PAY_FAIL,
                        "pay fail,querySkuDetailsAsync : " + result.getResponseCode(),
                        "");
            }
        });


    }

    /**
     * Caches the payload before the Play flow starts, so the returning purchase can find its order
     * in preferences even in a later session. The string pid + "_" + uid (pid 7 with uid "u1"
     * gives "7_u1") goes to BillingManager with the product details; uid is read from the
     * orderData field, so pay must have set it first.
     */
    public final void launchPurchaseFlow(String account,
                                    int pid,
                                    String productId,
                                    String orderId,
                                    String amount,
                                    String currency, // USD_Cent RMB
                                    String roleName,
                                    int sid,
                                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParams) {
        this.pid = pid;
        LogUtils.d("GG iab-billing : " + "launchPurchaseFlow. payload -->" +
                cachePayload(account, pid, orderId, productId, amount, currency, roleName, sid));// 缓存 payload

        billingManager.launchPurchaseFlow(pid + "_" + orderData.getUid(), productDetailsParams);

    }


    /**
     * Runs after a purchase is consumed. The token finds the purchase recorded earlier; product
     * "event001" goes to registerOrder and any other product is queued for server delivery.
     * Analytics run even when the token is unknown, and any exception they throw is caught here.
     */
    @Override
    public void onConsumed(BillingResult result, String token, String eventTrack) {
        LogUtils.d("GG iab-billing : " + "Consume finished. Purchase: " + token + ", result: " + result.getDebugMessage());
        // 获取对应的商品
        Purchase purchase = pendingPurchases.get(token);

        if (purchase != null) {
            Log.d("GG iab-billing : ", "purchase id :" + purchase.getProducts().get(0));
            if ("event001".equals(purchase.getProducts().get(0)))
                registerOrder(purchase);
            else
                notifyDelivery(purchase);
        }

        try {
            reportPayEvent(eventTrack);   //充值埋点统计
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Handles unconsumed purchases from a query, e.g. after refreshPurchases. Each is recorded by
     * token; with a current payload only the purchase whose goods id matches is processed, and the
     * others stay recorded but unconsumed. Without a payload, each is rebuilt from preferences by
     * restorePurchase.
     */
    @Override
    public void onAlreadyOwned(BillingResult result, List<Purchase> list) {
        LogUtils.d("GG iab-billing : Query inventory finished." + "商品列表 ->" + list.size());

        if (list.size() == 0) {
            LogUtils.d("GG iab-billing : 没有未消耗的商品。");
            return;
        }

        for (Purchase purchase : list) {
            LogUtils.d("GG iab-billing : 未消耗的商品：--》" + purchase.getOrderId());
            pendingPurchases.put(purchase.getPurchaseToken(), purchase);
            if (payloadData != null) {
                if (purchase.getProducts().get(0).equals(payloadData.getGoodsId()))
                    handlePurchasedPayload(purchase, payloadData);
            } else
                restorePurchase(purchase);

        }


    }


    public final void notifyDelivery(Purchase purchase) {
        LogUtils.d("GG iab-billing : " + "notifyAllDelivery 通知发货");
        LogUtils.d("GG iab-billing : " + "商品:" + purchase.getProducts().get(0) + ",订单:" + purchase.getOrderId() + ", 通知发货");
        // Posts message 2 with the token unless hasMessages reports one already queued for this
        // token object; the delivery itself then runs on the handler's thread.
        if (!handler.hasMessages(2, purchase.getPurchaseToken()))
            handler.sendMessage(handler.obtainMessage(2, purchase.getPurchaseToken()));

    }

    /**
     * 通知发货失败进行通知
     * 这里延时发出通知，尝试重新通知发货，超过时限则放弃通知
     */
    public final void scheduleDeliveryRetry(Purchase purchase, int type, long timePlus, Throwable throwable) {
        // Delays go up to 20,000,000 ms. doDelivery passes timePlus × 5000 × timePlus after
        // raising timePlus, so counter 2 waits 20 s, 10 waits 500 s and 63 waits 19,845 s, while
        // 64 gives 20,480,000 ms and ends the retries.
        if (timePlus <= 20000 * 1000L) {
            LogUtils.d("GG iab-billing : " + "notifyAllDeliveryDelay 通知发货");
            LogUtils.d("GG iab-billing : " + "商品:" + purchase.getProducts().get(0) + ",订单:" + purchase.getOrderId() + ", 通知发货");
            // Re-posts the same message type with the token, so case 2 loads the purchase and its
            // cached payload again and calls doDelivery again.
            handler.sendMessageDelayed(handler.obtainMessage(type, purchase.getPurchaseToken()), timePlus);

        } else {
            // Giving up drops every record of the purchase, so no later session replays it, and
            // reports consume-failed with the last error message.
            LogUtils.d("GG iab-billing : " + "notifyAllDeliveryDelay 通知发货超过次数，已丢单");
            //去掉购买缓存
            if (pendingPurchases.containsKey(purchase.getPurchaseToken()))
                pendingPurchases.remove(purchase.getPurchaseToken());
            if (payloadCache.containsKey(purchase.getProducts().get(0)))
                payloadCache.remove(purchase.getProducts().get(0));
            prefsEditor.remove(purchase.getProducts().get(0)).apply();
            LogUtils.d("GG iab-billing : " + "去掉缓存的订单");
            notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED,
                    ResourcesUtils.getString("shyx_text_delivery_fail", activity) + throwable.getMessage(), null);

        }


    }

    /**
     * 请求服务器发货
     *
     * @param purchase 商品
     */
    public final void doDelivery(final Purchase purchase, final int type, final GGPayloadData payload) {
        // Sends the payload and the Play receipt to the server. A live purchase (type 2) supplies
        // the signature, JSON and Google order id; a replay from preferences (type 3, purchase
        // null) uses the copies saved in the payload.
        LogUtils.d("GG iab-billing : doNotifyDelivery ");

        if (payload == null) {
            LogUtils.d("GG iab-billing : PayLoadData == null");
            return;
        }

        // Sets the field orderId so that failure toasts show this order.
        orderId = payload.getOrderId();
        // Counts this attempt on the shared payload object: 1 becomes 2, and 0 or below becomes 1;
        // the new value sets the retry delay.
        if (payload.getTimePlus() > 0)
            payload.setTimePlus(payload.getTimePlus() + 1);
        else
            payload.setTimePlus(1);

        PurchaseData purchaseData = new PurchaseData();
        purchaseData.setGoodsId(payload.getGoodsId());
        purchaseData.setOrderId(payload.getOrderId());
        purchaseData.setCurrency(payload.getCurrency());
        purchaseData.setCost(payload.getCost());
        purchaseData.setPid(payload.getPid() + "");

        if (purchase == null) {
            purchaseData.setSignature(payload.getSignature());
            purchaseData.setOriginalJson(payload.getOriginalJson());
            purchaseData.setGg_orderId(payload.getPayOrderId()); //google 生成的订单Id
        } else {
            purchaseData.setSignature(purchase.getSignature());
            purchaseData.setOriginalJson(purchase.getOriginalJson());
            purchaseData.setGg_orderId(purchase.getOrderId()); //google 生成的订单Id
        }


        InternalAPI.postGoogleRequest(purchaseData, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, ResponseDate responseDate) {
                LogUtils.d("GG iab-billing : " + "发货回调--》" + responseDate);
                // ret 1 clears the token, cache and preference entries; any other ret reports
                // consume-failed and keeps them, so a later init can replay the order.
                if (responseDate.getRet() == 1) {
                    if (pendingPurchases.containsKey(payload.getToken()))
                        pendingPurchases.remove(payload.getToken());
                    if (payloadCache.containsKey(payload.getGoodsId()))
                        payloadCache.remove(payload.getGoodsId());
                    prefsEditor.remove(payload.getGoodsId()).apply();
                    LogUtils.d("GG iab-billing : " + "去掉缓存的订单");
                    notifyResult(SDKStatusCode.SDK_PAY_CONSUME_SUCCESS,
                            "consume successful.", null);
                    LogUtils.d("GG iab-billing : doNotifyDelivery Success");
                } else {
                    LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + responseDate.getMsg());
                    notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED,
                            ResourcesUtils.getString("shyx_text_delivery_fail", activity) + responseDate.getMsg(), null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Network failures are retried only for a live purchase; replays from preferences
                // wait for the next init.
                LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + throwable.getMessage());
                //发货请求失败，重试
                if (purchase != null)
                    scheduleDeliveryRetry(purchase, type, payload.getTimePlus() * 5000 * payload.getTimePlus(), throwable);

            }

        });

    }


    // 消息处理
    @Override
    public boolean handleMessage(Message msg) {

        // Codes other than 1, 2 and 3 return false.
        boolean result = false;
        switch (msg.what) {

            // Asks BillingManager to query purchases, the step that refreshPurchases triggers.
            case 1: //用于补发货
                billingManager.queryPurchases();
                result = true;
                break;

            // Looks up the purchase by token and its payload by first product id; a purchase with
            // no cached payload makes doDelivery return early.
            case 2://发货
                String token = (String) msg.obj;
                if (!TextUtils.isEmpty(token)) {
                    final Purchase purchase = pendingPurchases.get(token);
                    LogUtils.d("通知的商品 id:" + purchase.getProducts().get(0));
                    GGPayloadData ggPayloadData;
                    ggPayloadData = payloadCache.get(purchase.getProducts().get(0));
                    doDelivery(purchase, 2, ggPayloadData);
                }
                result = true;
                break;

            // Replays one payload from preferences by goods id, with no Purchase object, so its
            // receipt fields come from the stored payload.
            case 3://补发货
                String goodsId = (String) msg.obj; //获取上次支付未发货的商品Id
                if (!TextUtils.isEmpty(goodsId)) {
                    LogUtils.d("GG iab-billing : 需要补发货");
                    doDelivery(null, 3, payloadCache.get(goodsId));
                }
                result = true;
                break;


        }
        return result;

    }


}
