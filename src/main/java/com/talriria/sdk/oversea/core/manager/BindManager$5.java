/*
 * Reports a bind reply to a BindCallback. A ret of 1 is success; every other ret and every request
 * failure is failure. In both reply cases the server message is passed on.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.BindAccountPresenter$2;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

public final class BindManager$5 extends ApiCallback {
    public final BindManager.BindCallback listener;

    public BindManager$5(BindAccountPresenter$2 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable e) {
        // If the exception has no message, null is passed to onFail.
        listener.onFail(e.getMessage());
    }

    @Override
    public final void onSuccess(int position, ResponseDate date) {
        if (date.getRet()==1){
            listener.onSuccess(date.getMsg());
        }else {
            listener.onFail(date.getMsg());
        }
    }
}
