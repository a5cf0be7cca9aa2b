/*
 * Pairs a password-reset view with its presenter: sendCode takes a user name and a code type as
 * strings, confirm passes user name, password and code, and onSuccess hands back account and
 * password.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface ForgetPwdContract {

    interface View extends BaseView<Present> {
        void getCode();
        void onSuccess(String account,String newPwd);
        void onFail(String msg);
    }

    interface Present extends BasePresenter {
        void sendCode(String userName , String codeType);
        void confirm(String userName, String pwd, String code);
    }
}
