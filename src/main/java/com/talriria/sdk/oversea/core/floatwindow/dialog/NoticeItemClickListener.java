/*
 * Handles taps on the landscape side list: marks the tapped row selected in TRNoticeAdapter,
 * redraws the list and loads that notice's page into the dialog's WebView.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.talriria.sdk.oversea.core.floatwindow.adapter.TRNoticeAdapter;
import com.talriria.sdk.oversea.core.http.ApiUrl;

public final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    public NoticeItemClickListener(NoticeDialog dialog, TRNoticeAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public final NoticeDialog dialog;
    public final TRNoticeAdapter adapter;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // position indexes dialog.notices, the same list the adapter was built from, so each row
        // lines up with its notice.
        final String nid = dialog.notices.get(position).getNid();
        String url = ApiUrl.API_NOTICE + "nid=" + nid;
        dialog.webView.loadUrl(url);
    }

}
