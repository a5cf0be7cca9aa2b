/*
 * Implements the adapter's gift-code listener by keeping the GiftDialog it was built for; it
 * declares no methods.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.talriria.sdk.oversea.core.floatwindow.adapter.GiftAdapter;

public class GiftCodeDialogCallback implements GiftAdapter.GiftCodeListener {

    public final GiftDialog giftDialog;

    public GiftCodeDialogCallback(GiftDialog dialog) {
        this.giftDialog = dialog;
    }
}
