/*
 * Dismisses the ActivityNoticeDialog it was built with; the dialog attaches it to its close image.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.view.View;

public final class ActivityNoticeDialog$1 implements View.OnClickListener {
    public final ActivityNoticeDialog dialog;

    public ActivityNoticeDialog$1(ActivityNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
