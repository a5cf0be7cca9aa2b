/*
 * A WebView that turns on JavaScript and DOM storage and installs the shell's page and chrome
 * clients as it is constructed.
 */
package com.raldenor.txsdk.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The game page's WebView: JavaScript and DOM storage on, the shell's clients installed.
 */
public class RaldenorWebView extends WebView {
    /**
     * This is the only constructor, so the view must be inflated from layout XML or built with an
     * AttributeSet.
     */
    public RaldenorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        setWebViewClient(new RaldenorWebViewClient());
        setWebChromeClient(new RaldenorWebChromeClient());
    }
}
