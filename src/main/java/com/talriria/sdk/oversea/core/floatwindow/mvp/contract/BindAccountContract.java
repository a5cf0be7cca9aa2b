/*
 * Pairs a View interface, whose methods report outcomes as bare successes or failures with an
 * error string, with a Present interface of three email-and-code requests.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface BindAccountContract {
    interface View {

        void setPresenter(Object presenter);

        void sendSuccess();

        void sendFail(String err);

        void requestSuccess();

        void requestFail(String err);
    }


    interface Present {
        void sendCode(String email,int popupType);

        void bindEmail(String email, String code);

        void unbindEmail(String email, String code);
    }
}
