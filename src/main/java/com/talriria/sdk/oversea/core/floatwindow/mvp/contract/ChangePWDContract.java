/*
 * Pairs a View that reports a change outcome with a Present whose single request takes two
 * passwords, a confirmation and a code.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface ChangePWDContract {
    interface View {

        void setPresenter(Object presenter);

        void changeSuccess();

        void changeFail(String err);

    }


    interface Present {
        void changePassWord(String password, String newPassword, String confirmPassword, String code);

    }
}
