/*
 * Pairs a View that reports an update outcome with a Present that takes its input as one
 * String-to-String HashMap.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import java.util.HashMap;

public interface UpdateAccountContract {
    interface View {
        void setPresenter(Object presenter);

        void updateSuccess();

        void updateFail(String err);
    }


    interface Present {
        void updateAccount(HashMap<String, String> map);
    }
}
