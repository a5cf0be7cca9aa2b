/*
 * Pairs a GET URL with the listener that receives the answer code and body.
 */
package com.raldenor.txsdk.net;

public class MyPhpGet {
    public String url;
    public NetRequestListener txCallBackListener;

    public MyPhpGet(String url, NetRequestListener listener) {
        this.url = url;
        this.txCallBackListener = listener;
    }
}
