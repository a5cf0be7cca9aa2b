/*
 * Single callback for request answers, held by MyPhpGet and MyPhpPost.
 */
package com.raldenor.txsdk.net;

/**
 * Answer of a MyHttpUtil GET/POST: code 0 with the body, or -1 with "" on an I/O error.
 */
public interface NetRequestListener {
    void OnCallBack(int code, String resp);
}
