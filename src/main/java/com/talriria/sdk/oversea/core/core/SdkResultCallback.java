/*
 * Turns a server reply into an SDKResult for the game callback: ret 1 becomes code 5016, ret 2
 * becomes 5015, and any other ret becomes 6000. Each result carries the reply's toString as data,
 * plus the reply message. A network failure is also reported as 6000, with empty data and the
 * exception message. Nothing is sent when the callback is null.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class SdkResultCallback extends ApiCallback{
    public final TSdkCallback callback;

    public SdkResultCallback(TSdkCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求服务器成功
     *
     * @param statusCode 状态码
     * @param res        请求响应实体类
     */
    @Override
    public void onSuccess(int statusCode, ResponseDate res) {
        LogUtils.d("data -->" + res.toString());
        if (callback != null) {
            if (res.getRet() == 1) {
                callback.onResult(new SDKResult(5016, res.toString(), res.getMsg()));
            } else if (res.getRet() == 2) {
                callback.onResult(new SDKResult(5015, res.toString(), res.getMsg()));
            } else {
                callback.onResult(new SDKResult(6000, res.toString(), res.getMsg()));
            }
        }
    }

    /**
     * 请求服务器失败
     *
     * @param error 异常捕获处理
     */
    @Override
    public void onFailure(Throwable error) {
        if (callback != null) {
            callback.onResult(new SDKResult(6000, "", error.getMessage()));
        }
    }
}
