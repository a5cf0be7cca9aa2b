/*
 * Pairs a View that receives an email list, one item's content, a deletion result or an error
 * string with a Presenter that lists, fetches and deletes items by id.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;

import java.util.ArrayList;

public interface EmailContract {
    interface View {

        /**
         * Takes Object, so the compiler does not tie the view to any particular Presenter
         * implementation.
         */
        void setPresenter(Object presenter);

        void onEmailList(ArrayList<EmailData> data);

        void onContent(EmailContent content);

        void onFail(String err);

        void onDeleteSuccess();

    }


    interface Presenter {
        void getEmailList();

        void getContent(String emailId);

        void delete(String emailId);

    }
}
