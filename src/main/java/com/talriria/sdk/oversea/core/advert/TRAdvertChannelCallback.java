package com.talriria.sdk.oversea.core.advert;

/**
 * Callback from a channel view; onLoad and onLoadSuccess come before onShow.
 */
public interface TRAdvertChannelCallback {

    void onLoad();

    void onLoadSuccess();

    /*
        展示成功
     */
    void onShow();

    /**
     * 点击广告
     */
    void onClick();

    /**
     * notify user can reword
     */
    void onCompleted();

    /**
     * 广告关闭回调
     */
    void onClosed();

    /**
     * 展示失败
     */
    void onError(String error);
}
