/*
 * Pairs a view and presenter: loginGame takes a user id and token, and the view learns the outcome
 * through loginSuccess or loginFail with a message.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface BindFacebookContract {

    interface View extends BaseView<Present> {
        void loginSuccess();
        void loginFail(String msg);
    }

    interface Present extends BasePresenter {
        void loginGame(String userId,String token);
    }
}
