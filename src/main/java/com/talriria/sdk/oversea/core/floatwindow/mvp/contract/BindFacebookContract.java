/*
 * Pairs a View that reports a login outcome with a Present that takes an access token and an
 * account id.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface BindFacebookContract {
    interface View {

        void setPresenter(Object presenter);

        void loginSuccess();

        void loginFail(String err);

    }


    interface Present {
        void loginGame(String accessToken, String accountId);
    }
}
