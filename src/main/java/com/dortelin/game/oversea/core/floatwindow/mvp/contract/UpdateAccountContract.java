/*
 * Pairs an account-update view with its presenter; updateAccount takes its fields as a
 * string-to-string map rather than named parameters, and the view hears updateSuccess or
 * updateFail.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

import java.util.HashMap;

public interface UpdateAccountContract {

    interface View extends BaseView<Present> {
        void updateSuccess();
        void updateFail(String msg);
    }

    interface Present extends BasePresenter {
        void updateAccount(HashMap<String, String> maps);
    }
}
