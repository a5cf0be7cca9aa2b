/*
 * Pairs a View that can hand back an account and password on success with a Present whose requests
 * take account and captcha, then account, password and code.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface ForgetPwdContract {
    interface View {

        void setPresenter(Object presenter);

        void getCode();

        void onSuccess(String account, String password);

        void onFail(String err);

    }


    interface Present {
        void sendCode(String account, String captcha);

        void confirm(String account, String password, String code);

    }
}
