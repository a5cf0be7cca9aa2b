/*
 * Turns a bind API reply into an SDKResult for the caller's callback. A ret of 1 gives code 2013
 * with the server message, and any other ret gives 2014. A transport failure also gives 2014.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.BindAccountPresenter$3;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

public final class BindManager$1 extends ApiCallback {
    public final TSdkCallback callback;public BindManager$1(BindAccountPresenter$3 callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void onFailure(Throwable e) {
        // The failure result carries the exception's toString, so the exception's class name
        // appears ahead of its message.
        callback.onResult(new SDKResult(2014, null, e.toString()));

    }
    @Override
    public final void onSuccess(int position, ResponseDate date) {
        if (date.getRet() == 1) {
            callback.onResult(new SDKResult(2013, null, date.getMsg()));
        } else {
            callback.onResult(new SDKResult(2014, null, date.getMsg()));
        }
    }

}
