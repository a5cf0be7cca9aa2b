/*
 * Wraps the Google Play BillingClient for one-time in-app products and reports outcomes to a
 * BillingCallback. The constructor builds the client with this object as purchase listener and
 * connects at once. Purchase, consume, product-detail and purchase-query requests all go through
 * runWhenConnected, which runs them immediately once setup has succeeded or reconnects first. New
 * purchases and the results of queryPurchases both end in onPurchasesUpdated, so the callback's
 * onPurchased receives either kind. Failures reach onError with a small integer code chosen by
 * this class.
 */
package com.dortelin.game.oversea.google.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * destroy replaces this with null, after which handleInventory ignores query results.
     */
    public BillingClient billingClient;
    public final Activity activity;
    public final BillingCallback callback;
    public final List<Purchase> purchases = new ArrayList<>();
    /**
     * Holds the last setup response code from onBillingSetupFinished and stays -1 until the first
     * setup completes.
     */
    public int responseCode = -1;
    /**
     * When false, which is the default, a service disconnect only clears setupFinished and the
     * caller is not told through onError.
     */
    public boolean disconnectNotify = false;
        public boolean paused = false;
    /**
     * True only between a successful setup and the next disconnect; runWhenConnected uses it to
     * decide whether to reconnect first.
     */
    public boolean setupFinished;

    /**
     * onError codes passed by this class: 0 service disconnected (only with disconnectNotify), 1
     * user cancelled, 2 any other purchase-update failure, 3 consume failed, 4 setup failed.
     */
    public interface BillingCallback {

        /**
         * 已经成功连接到Google Play
         */
        void onSetupComplete();

        /**
         * 支付成功
         *
         * @param purchases
         */
        void onPurchased(List<Purchase> purchases);

        /**
         * 商品消耗成功
         *
         * @param result
         * @param purchaseToken
         * @param payload
         */
        void onConsumed(BillingResult result, String purchaseToken, String payload);

        /**
         * 已经拥有该商品
         *
         * @param result
         * @param purchases
         */
        void onAlreadyOwned(BillingResult result, List<Purchase> purchases);

        /**
         * 提示错误
         *
         * @param code
         * @param errorMessage
         */
        void onError(int code, String errorMessage);

    }

    public BillingManager(Activity activity, BillingCallback callback) {
        LogUtils.d("Creating Billing client.");
        this.activity = activity;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        LogUtils.d("Starting setup.");
        // onSetupComplete fires only if this first connection returns OK; a failed setup is
        // reported as onError code 4 instead.
        startConnection(new Runnable() {
            @Override
            public void run() {
                callback.onSetupComplete();
                LogUtils.d("Setup successful. Querying inventory.");
            }
        });
    }

    /**
     * 释放
     */
    public void destroy() {
        LogUtils.d("Destroying the manager.");
        // The connection is ended and the client dropped only when the client is ready; otherwise
        // the client is kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public final void handleInventory(BillingResult result, List<Purchase> purchases) {
        // A failed query delivers nothing to the callback; only the log records it.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("Billing client was null or result code (%s)"
                    + "was bad - quitting", result.getResponseCode());

            return;
        }

        LogUtils.d("Query inventory was successful.");
        // The shared purchases list is emptied before the fresh query results are passed on as if
        // they were purchase updates.
        this.purchases.clear();

        // Grab the purchases
        onPurchasesUpdated(result, purchases);

    }

    /**
     * 消耗商品
     *
     * @param purchase
     * @param payload
     */
    public void consumePurchase(final Purchase purchase, final String payload) {
        // The payload is never sent to Google Play, and only the purchase token identifies what is
        // consumed; the payload is handed back unchanged through onConsumed together with that
        // token.
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                LogUtils.e("onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s", result.getResponseCode(), result.getDebugMessage(), purchaseToken);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onConsumed(result, purchaseToken, payload);
                } else {
                    callback.onError(3, "consume failed" + result.getResponseCode());
                }
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
        });
    }

    /**
     * Before setup, the runnable runs only after a successful connection; if setup fails, the
     * runnable is dropped and onError code 4 is raised. Each call made before setup finishes
     * starts its own connection attempt.
     */
    public final void runWhenConnected(final Runnable runnable) {
        if (setupFinished) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * 请求开启支付(付款)
     *
     * @param productDetailsParams
     */
    public void launchPurchaseFlow(final String obfuscatedAccountId, final ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParams) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParams)
                        .setObfuscatedAccountId(obfuscatedAccountId);

                BillingFlowParams billingFlowParams = builder.build();
                // Launch the billing flow.
                BillingResult result = billingClient
                        .launchBillingFlow(activity, billingFlowParams);
                // OK only means the Play purchase screen was shown; the purchase outcome arrives
                // later in onPurchasesUpdated. Any other code is shown to the user as a long
                // toast.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("谷歌支付成功启动");
                } else {
                    ToastUtils.showLong("launchBillingFlow fail :" + result.toString());
                }
            }
        });
    }


    /**
     * 回调的商品详情
     */
    public void queryProductDetails(final List<QueryProductDetailsParams.Product> productList, final ProductDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                // The inner listener only forwards the response unchanged to the caller's
                // listener.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        listener.onProductDetailsResponse(billingResult, list);
                    }
                });
            }
        });
    }


    /**
     * 连接谷歌
     *
     * @param onSetup
     */
    public void startConnection(final Runnable onSetup) {
        // This listener stays attached: a later disconnect clears setupFinished, so the next
        // runWhenConnected call reconnects.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                setupFinished = false;
                if (disconnectNotify) {
                    callback.onError(0, "BillingServiceDisconnected");
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d("Setup finished. Response code: " + billingResult.getResponseCode());
                responseCode = billingResult.getResponseCode();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Oh yes, we're ready to talk to the Play Store!
                    setupFinished = true;
                    // Notifies the caller that they can start the payment flow
                    if (onSetup != null) {
                        // onSetup may be null, in which case a successful setup only sets
                        // setupFinished.
                        onSetup.run();
                    }
                } else {
                    // This it's already a non-std. code so notify the user
                    callback.onError(4,
                            "BillingClient.BillingResponseCode :" +
                                    billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
            }
        });
    }

    public boolean isSetupFinished() {
        return setupFinished;
    }

    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // The measured time covers only dispatching the asynchronous query; its results
                // arrive later in onQueryPurchasesResponse.
                final long start = System.currentTimeMillis();
                // Only in-app product purchases are queried, and this object receives the
                // response.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        BillingManager.this
                );
                LogUtils.d("Querying purchases elapsed time:%s ms", (System.currentTimeMillis() - start));
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        LogUtils.d("BillingManager Code :" + billingResult.getResponseCode());
        // OK always reaches onPurchased, even with a null or empty list, so implementations must
        // accept both; the log shows the first product id of the first purchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A purchase query may succeed with no purchases at all
            if (list != null && !list.isEmpty()) {
                LogUtils.d("支付成功 ID :" + list.get(0).getSkus().get(0));
            }
            callback.onPurchased(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            LogUtils.e("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            callback.onError(1, "user cancelled the purchase flow");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.e("turing", "Failure to purchase since item is already owned");
            // The list is forwarded as received, so it may be null.
            callback.onAlreadyOwned(billingResult, list);
        } else {
            Log.e("turing", "onPurchasesUpdated() got unknown resultCode: " +
                    billingResult.getResponseCode() + billingResult.getDebugMessage());
            callback.onError(2, "onPurchasesUpdated() got unknown resultCode: " +
                    billingResult.getResponseCode() + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        LogUtils.d("onQueryPurchasesResponse code :" + billingResult.getResponseCode());
        // Routes query results through handleInventory, which drops failures and then reuses
        // onPurchasesUpdated.
        handleInventory(billingResult, list);
    }
}
