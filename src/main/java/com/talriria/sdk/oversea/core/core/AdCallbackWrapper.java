/*
 * Wraps a game-supplied ad callback so each ad event is first forwarded to it, when it is not
 * null, and then reported to TrackManager with the ad type and position. The core's shared
 * adCompleted flag links the events: onCompleted sets it, and onClosed reads it to report a break
 * when the ad closed before completing. onClosed then clears the flag for the next ad.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.advert.TRAdvertCallBack;
import com.talriria.sdk.oversea.core.manager.TrackManager;

/**
 * 广告接口回调包装类
 */
public final class AdCallbackWrapper implements TRAdvertCallBack {
    public final TRAdvertCallBack callback;
    public final TSdkCore core;
    public final String adType;
    public final String adPosition;

    public AdCallbackWrapper(TSdkCore core, TRAdvertCallBack callback, String adType, String adPosition) {
        this.core = core;
        this.callback = callback;
        this.adType = adType;
        this.adPosition = adPosition;
    }

    /**
     * 广告显示
     */
    @Override
    public void onShow() {
        if (callback != null) {
            callback.onShow();
        }
        TrackManager.getInstance().trackAdOnShow(adType, adPosition);
    }

    /**
     * 广告点击
     */
    @Override
    public void onClick() {
        if (callback != null) {
            callback.onClick();
        }
        TrackManager.getInstance().trackAdOnClick(adType, adPosition);
    }

    /**
     * 广告播放完成
     */
    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
        core.adCompleted = true;
        TrackManager.getInstance().trackAdOnComplete(adType, adPosition);
    }

    /**
     * 广告关闭
     */
    @Override
    public void onClosed() {
        if (callback != null) {
            callback.onClosed();
        }
        // Example: show then close without onCompleted leaves the flag false, so a break is
        // tracked. Show, complete, close tracks no break.
        if (!core.adCompleted) {
            TrackManager.getInstance().trackAdOnbBreak(adType, adPosition);
        }
        core.adCompleted = false;
    }

    /**
     * Errors are only forwarded; no tracking event is sent for them.
     */
    @Override
    public void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
