/*
 * Closes the bind-email dialog when its title bar's left button is tapped, by calling dismiss() on
 * the dialog it was given.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

public final class BindEmailDialogCloseListener implements View.OnClickListener {

    public final BindEmailDialog dialog;

    public BindEmailDialogCloseListener(BindEmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
