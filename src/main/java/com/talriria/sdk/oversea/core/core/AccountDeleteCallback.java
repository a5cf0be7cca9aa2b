/*
 * Handles the server reply to an account-deletion request. A ret of 1 reports code 5014 to the
 * game through the core's stored callback, any other ret only logs the server message, and a
 * network failure is ignored.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class AccountDeleteCallback extends ApiCallback {
    public final TSdkCore core;
    public AccountDeleteCallback(TSdkCore core) {
        this.core = core;
    }

    /**
     * 请求服务器成功
     *
     * @param statusCode 状态码
     * @param res        请求响应实体类
     */
    @Override
    public void onSuccess(int statusCode, ResponseDate res) {
        // Only ret 1 counts as success; for example, ret 0 never reaches the game callback.
        if (res.getRet() == 1) {
            CallbackDispatcher.dispatch(5014 ,"","account delete success", core.callback);
        } else {
            LogUtils.e(res.getMsg());
        }
    }

    /**
     * 请求服务器失败
     *
     * @param error 异常捕获处理
     */
    @Override
    public void onFailure(Throwable error) {

    }
}
