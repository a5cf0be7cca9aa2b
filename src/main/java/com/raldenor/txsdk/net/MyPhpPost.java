/*
 * Pairs a POST URL and its OkHttp request body with the listener that receives the answer code and
 * body.
 */
package com.raldenor.txsdk.net;

import okhttp3.RequestBody;

public class MyPhpPost {
    public String url;
    public RequestBody requestBody;
    public NetRequestListener txCallBackListener;

    public MyPhpPost(String url, RequestBody requestBody, NetRequestListener listener) {
        this.url = url;
        this.requestBody = requestBody;
        this.txCallBackListener = listener;
    }
}
