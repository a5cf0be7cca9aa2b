/*
 * Channel-level ad events. It adds onLoad and onLoadSuccess, and AdvertBaseView.showAd receives
 * it.
 */
package com.dortelin.game.oversea.core.advert;

public interface AdvertChannelCallback {
    void onLoad();

    void onLoadSuccess();

    void onShow();

    void onError(String error);

    void onClosed();

    void onCompleted();

    void onClick();
}
