/*
 * Fulfils the SDK's abstract billing contract for Google Play. Each operation is handed unchanged
 * to the GooglePayBilling singleton, so every GoogleBilling object works on the same billing
 * state. initialize must come first so that the singleton has its activity and callback before
 * queries, payments or delivery notices reach it.
 */
package com.dortelin.game.oversea.google.billing;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.billing.SdkAbsBilling;
import com.dortelin.game.oversea.core.common.entity.OrderData;

import java.util.List;

/**
 * 支付接口.
 */
public class GoogleBilling extends SdkAbsBilling {

    /**
     * 初始化.
     * @param activity 参数.
     * @param callback 回调.
     */
    public void initialize(Activity activity, TSdkCallback callback) {
        // GoogleCoreImpl.init calls this during SDK start-up, and it is the only setup path for
        // the singleton that is shown.
        GooglePayBilling.getInstance().init(activity, callback);
    }

    /**
     * query sku details.
     *
     * @param skuIds   skus product IDs
     * @param callback the callback
     */
    @Override
    public void querySkuDetails(List skuIds, TSdkCallback callback) {
        GooglePayBilling.getInstance().querySkuDetails(skuIds, callback);
    }


    /**
     * 支付.
     *
     * @param activity  调用支付的 Activity
     * @param orderData 订单信息
     * @param callback  回调
     */
    @Override
    public void pay(Activity activity, OrderData orderData, TSdkCallback callback) {
        GooglePayBilling.getInstance().pay(activity, orderData, callback);
    }

    @Override
    public void notifySupplementDelivery() {

        // Delegated like the rest. What counts as a supplementary delivery is decided inside
        // GooglePayBilling.
        GooglePayBilling.getInstance().notifySupplementDelivery();

    }

    @Override
    public void dispose() {
        GooglePayBilling.getInstance().dispose();
    }

    @Override
    public void getArea(TSdkCallback callback) {

        GooglePayBilling.getInstance().getArea(callback);

    }
}
