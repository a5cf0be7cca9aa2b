/*
 * Relays WebView page events to static MyUIClient hooks: loading progress, focus requests,
 * beforeunload prompts and console messages. Each override also calls the WebChromeClient default,
 * and any boolean returned is the default's answer, so the hooks observe events without deciding
 * how the WebView handles them.
 */
package com.raldenor.txsdk.webView;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raldenor.txsdk.res.MyUIClient;

public class RaldenorWebChromeClient  extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MyUIClient.onProgressChanged(newProgress);
    }


    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        MyUIClient.onRequestFocus(view);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        MyUIClient.onJsBeforeUnload(view, url, message);
        return  super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only the message text reaches the hook; its source and level are not passed on.
        MyUIClient.onConsoleMessage(consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

}
