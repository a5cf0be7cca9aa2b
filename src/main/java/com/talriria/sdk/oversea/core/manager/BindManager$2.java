/*
 * Maps a bind API reply onto the success or failure method of a BindCallback and passes the server
 * message in both cases.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.BindAccountPresenter$1;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

public final class BindManager$2 extends ApiCallback {
    public final BindManager.BindCallback callback;public BindManager$2(BindAccountPresenter$1 callback) {
        super();
        this.callback = callback;
    }
    @Override
    public final void onFailure(Throwable e) {
        // Only the exception message is passed on, and it can be null.
        callback.onFail(e.getMessage());

    }

    @Override
    public final void onSuccess(int position, ResponseDate date) {
        // Only a ret of 1 counts as success; any other value, including 0, is a failure.
        if (date.getRet() == 1) {
            callback.onSuccess(date.getMsg());
        } else {
            callback.onFail(date.getMsg());
        }
    }
}
