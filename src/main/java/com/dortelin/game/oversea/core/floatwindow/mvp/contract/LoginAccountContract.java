/*
 * Pairs a login view with its presenter, which offers three login paths: oneKeyLogin needs a
 * Context, userLogin takes account and password, and channelLogin takes an Activity and a type
 * string.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface LoginAccountContract {

    interface View extends BaseView<Presenter> {
        void loginSuccess(int position);
        void loginFail(String msg);
    }

    interface Presenter extends BasePresenter {
        void oneKeyLogin(Context context);
        void userLogin(String account,String pwd);
        void channelLogin(Activity activity, String type);
    }
}
