/*
 * Handles the title bar's back button: it steps back one page in the WebView history, and calls
 * the activity's finish() only when no history remains.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.view.View;

public final class WebBackClickListener implements View.OnClickListener {

    public final WebActivity activity;

    public WebBackClickListener(WebActivity activityWeb) {
        this.activity = activityWeb;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
