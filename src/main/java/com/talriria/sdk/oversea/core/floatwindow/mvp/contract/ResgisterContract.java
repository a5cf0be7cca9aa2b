/*
 * Pairs a View with separate success and failure callbacks for a generic step, registration, login
 * and binding with a Presenter covering two account binds, login, registration and sending a code.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface ResgisterContract {
    interface View {
        void setPresenter(Object presenter);

        void onSuccess();

        void onFail(String err);

        void onResgisterSuccess(String account, String password);

        void onResgisterFail(String error);

        void onLoginSuccess();

        void onLoginFail(String err);

        void onBindSuccess();

        void onBindFail(String error);
    }

    interface Presenter {

        void bindFacebook(String id, String email, String accountId, String token, String pwd);

        /**
         * The argument order differs from bindFacebook: token comes before accountId here, so
         * callers must not swap them when switching providers.
         */
        void bindGoogle(String id, String email, String token, String accountId, String pwd);

        void login(String account, String password);

        void register(String account, String password, String email);

        void sendCode(String email);
    }
}
