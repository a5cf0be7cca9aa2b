/*
 * Pairs an email-binding view with its presenter: the presenter sends a code to an email, then
 * binds or unbinds it, and the view hears back through separate send and request callbacks.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface BindAccountContract {

    interface View extends BaseView<Present> {
        void sendSuccess();
        void sendFail(String msg);
        void requestSuccess();
        void requestFail(String msg);
    }

    interface Present extends BasePresenter {
        void sendCode(String email, int type);
        void bindEmail(String email, String code);
        void unbindEmail(String email, String code);
    }
}
