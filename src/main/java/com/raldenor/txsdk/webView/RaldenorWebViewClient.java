/*
 * Routes a WebView's resource requests and load errors to one MyResourceClient created with this
 * client. Requests are reduced to their URL, and whatever response MyResourceClient returns goes
 * straight back to the WebView, where null means the WebView loads the resource itself.
 */
package com.raldenor.txsdk.webView;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldenor.txsdk.res.MyResourceClient;

public class RaldenorWebViewClient  extends WebViewClient {

    MyResourceClient client;

    public RaldenorWebViewClient() {
        this.client = new MyResourceClient();
    }


    /**
     * 截取处理资源加载
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return client.shouldInterceptRequest(url);
    }


    /**
     * 加载错误处理
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        // Formats as code:description, so code -2 with "host not found" gives "-2:host not found".
        String err = error.getErrorCode() +":"+error.getDescription().toString();
        client.onReceivedError(url, err);
        super.onReceivedError(view, request, error);
    }

}
