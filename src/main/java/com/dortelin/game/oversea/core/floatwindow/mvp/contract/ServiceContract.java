/*
 * Pairs a customer-service view with its presenter, covering listing entries, reading one by
 * message id, submitting a question with three picture files, commenting, replying and ending a
 * session. onReplyFail is a failure callback separate from onFail.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.common.entity.QuestionData;
import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

import java.io.File;
import java.util.ArrayList;

public interface ServiceContract {

    interface View extends BaseView<Presenter> {
        void onServiceList(ArrayList<ServiceData> services);
        void onContent(QuestionData data);
        void onSubmitSuccess(String text);
        void onFail(String msg);
        void onCommentSuccess();
        void onReplyFail(String msg);
        void onReplySuccess();
        void onFinish();
    }

    interface Presenter extends BasePresenter {
        void getList();
        void getContent(String messageId);
        /**
         * Every field is passed as a string except the three pictures, which go as File objects.
         */
        void submitQue(String userEmail, String gameAccount, String serviceType, String serviceTitle,
                          String serviceContent, String serverID, String userRole, File pic1, File pic2, File pic3);
        void comment(String taskID, int type, String comment);
        void customerEnd(int mode, String token);
        void reply(String taskID, String reply);
    }
}
