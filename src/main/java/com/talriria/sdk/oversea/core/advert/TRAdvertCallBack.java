/*
 * Callback the game receives for advert show, error, completion, close and click events.
 */
package com.talriria.sdk.oversea.core.advert;

public interface TRAdvertCallBack {
    void onShow();
    void onError(String error);
    void onCompleted();
    void onClosed();
    void onClick();
}
