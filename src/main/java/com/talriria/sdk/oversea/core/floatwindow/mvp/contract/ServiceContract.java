/*
 * Pairs a View that receives a ticket list, a submitted id, one QuestionData, or success and
 * failure results for replies, comments and ending with a Presenter for listing, reading,
 * replying, rating, ending and submitting.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import com.talriria.sdk.oversea.core.common.entity.QuestionData;
import com.talriria.sdk.oversea.core.common.entity.ServiceData;

import java.io.File;
import java.util.ArrayList;

public interface ServiceContract {
    interface View {
        void setPresenter(Object presenter);

        void onServiceList(ArrayList<ServiceData> datas);

        void onSubmitSuccess(String questionId);

        void onContent(QuestionData datas);

        void onFinish();

        void onCommentSuccess();

        void onReplySuccess();

        void onReplyFail(String err);

        void onFail(String err);
    }


    interface Presenter {
        void getList();

        void getContent(String questionId);

        void reply(String questionId, String content);

        void comment(String questionId, int score, String comment);

        void customerEnd(int version, String questionId);

        /**
         * Server and role ids are Strings here, and attachments are passed as exactly three
         * separate File parameters rather than a list.
         */
        void submitQue(String serverId, String roleId, String serverName, String roleName, String content,
                       String questionId, String userEmail, File file,File file2,File file3);
    }
}
