/*
 * Pairs a password-change view with its presenter: changePassWord takes account, old and new
 * password and a code, and the view hears changeSuccess or changeFail.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface ChangePWDContract {

    interface View extends BaseView<Present> {
        void changeSuccess();
        void changeFail(String msg);
    }

    interface Present extends BasePresenter {
        void changePassWord(String account, String oldPWD, String newPWD, String code);
    }
}
