package com.dortelin.game.oversea.core.api;

/**
 * TSdk统一回调结果
 * 通过实现如下接口来获取返回值
 */
public interface TSdkCallback {
    /**
     * 返回结果
     */
    void onResult(SDKResult result);
}
