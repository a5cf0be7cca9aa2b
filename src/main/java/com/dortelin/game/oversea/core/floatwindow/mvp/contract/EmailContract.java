/*
 * Pairs a mail view with its presenter, which lists messages, opens one and deletes one. Results
 * come back as onEmailList, onContent or onDeleteSuccess, and onFail carries an error message.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

import java.util.ArrayList;

public interface EmailContract {

    interface View extends BaseView<Presenter> {
        void onEmailList(ArrayList<EmailData> emails);
        void onContent(EmailContent content);
        void onFail(String msg);
        void onDeleteSuccess();
    }

    interface Presenter extends BasePresenter{
        void getEmailList();
        /**
         * getContent and delete both pick a message by the same taskId string.
         */
        void getContent(String taskId);
        void delete(String taskId);
    }
}
