/*
 * Closes the gift list when the title bar's left button is clicked by dismissing the stored
 * GiftDialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

public class GiftDialogCloseListener implements View.OnClickListener {

    public final GiftDialog dialog;

    public GiftDialogCloseListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
