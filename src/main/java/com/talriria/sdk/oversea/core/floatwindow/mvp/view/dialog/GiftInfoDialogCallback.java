/*
 * Implements the adapter's gift-info listener by keeping the GiftDialog it was built for; it
 * declares no methods.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.talriria.sdk.oversea.core.floatwindow.adapter.GiftAdapter;

public class GiftInfoDialogCallback implements GiftAdapter.GiftInfoListener {

    public final GiftDialog giftDialog;

    public GiftInfoDialogCallback(GiftDialog dialog){
        this.giftDialog = dialog;
    }

}
