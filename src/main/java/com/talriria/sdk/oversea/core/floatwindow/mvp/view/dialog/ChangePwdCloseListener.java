/*
 * Closes the change-password dialog when its title bar's left button is tapped, by calling
 * dismiss() on the dialog it holds.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

public final class ChangePwdCloseListener implements View.OnClickListener {

    public final ChangePwdDialog dialog;

    public ChangePwdCloseListener(ChangePwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
