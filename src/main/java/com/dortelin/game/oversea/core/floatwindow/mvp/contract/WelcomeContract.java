/*
 * Pairs a welcome view with its presenter: getUserInfo answers with a UserDate through
 * getInfoSuccess, deleteAccount takes a token and password, and getBindStatus answers with an
 * Android Bundle through bindStatus.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import android.os.Bundle;

import com.dortelin.game.oversea.core.common.entity.UserDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface WelcomeContract {

    interface View extends BaseView<WelcomeContract.Present> {
        void getInfoSuccess(UserDate data);
        void getInfoFail(String message);
        void deleteSuccess();
        void deleteFail(String message);
        void bindStatus(Bundle bundle);
    }

    interface Present extends BasePresenter {
        void getUserInfo();
        void deleteAccount(String token,String pwd);
        void getBindStatus();
    }
}
