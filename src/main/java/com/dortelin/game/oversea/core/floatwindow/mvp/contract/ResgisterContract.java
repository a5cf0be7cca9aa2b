/*
 * Pairs a registration view with its presenter, which sends a code, registers, logs in and binds a
 * Facebook or Google identity. The view's callbacks come in four success and failure pairs: a
 * plain pair plus one each for register, login and bind.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface ResgisterContract {

    interface View extends BaseView<Presenter> {
        void onSuccess();
        void onResgisterSuccess(String account,String pwd);

        void onFail(String msg);
        void onResgisterFail(String msg);

        void onLoginSuccess();
        void onLoginFail(String msg);

        void onBindSuccess();
        void onBindFail(String msg);
    }

    interface Presenter extends BasePresenter {
        void sendCode(String account);
        void register(String account,String pwd,String code);
        void login(String account,String pwd);
        /**
         * Both bind methods take the account, its password and a code, plus the provider's own
         * credentials: a user id and access token here, an id token and email for Google.
         */
        void bindFacebook(String account,String password, String userId, String accessToken, String code);
        void bindGoogle(String account, String password, String idToken, String email, String code);
    }
}
