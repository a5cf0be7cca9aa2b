/*
 * Game-facing ad events; this is the callback type that AbsAdvert.showAds takes.
 */
package com.dortelin.game.oversea.core.advert;

public interface AdvertCallBack {
    void onClick();
    void onShow();
    void onError(String error);
    void onClosed();
    void onCompleted();
}
