/*
 * Exit-dialog listener that keeps a reference to the SDK core it was created for.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;

public final class ExitDialogListener implements ExitDialog.ExitListener {
    public final TSdkCore core;

    public ExitDialogListener(TSdkCore core) {
        this.core = core;
    }
}
