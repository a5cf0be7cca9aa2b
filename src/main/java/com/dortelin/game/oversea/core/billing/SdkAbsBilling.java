/*
 * Base class for a billing backend whose every method is an empty default; a subclass overrides
 * only the operations its store supports.
 */
package com.dortelin.game.oversea.core.billing;

import android.app.Activity;
import android.content.Context;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.OrderData;
import com.dortelin.game.oversea.core.common.entity.SkuData;

import java.util.List;

public abstract class SdkAbsBilling
{
    public boolean isBillingServiceAvailable(Context context)
    {
        // Without an override, the billing service reports as unavailable.
        return false;
    }

    public void getArea(TSdkCallback cb) {}

    public void dispose() {}

    public void querySkuDetails(List<SkuData> skuList, TSdkCallback cb) {}

    public void pay(Activity activity, OrderData order, TSdkCallback cb) {}

    public void notifySupplementDelivery() {}
}
