/*
 * Strip item listener that keeps a reference to its NoticeDialog so selections can act on that
 * dialog's state.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import com.talriria.sdk.oversea.core.floatwindow.adapter.NoticeRecyclerAdapter;

public final class NoticeDialogCallback implements NoticeRecyclerAdapter.NoticeItemListener {

    public final NoticeDialog dialog;

    public NoticeDialogCallback(NoticeDialog dialog) {
        this.dialog = dialog;
    }
}
