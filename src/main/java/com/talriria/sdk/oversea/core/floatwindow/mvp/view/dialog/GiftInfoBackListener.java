/*
 * Handles the back button on a gift detail dialog: dismisses it, then opens a new GiftDialog with
 * the same context, gift type and cache key.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

public class GiftInfoBackListener implements View.OnClickListener {

    public final GiftInfoDialog dialog;

    public GiftInfoBackListener(GiftInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new GiftDialog(dialog.mContext, dialog.giftType, dialog.cacheKey).show();
    }

}
