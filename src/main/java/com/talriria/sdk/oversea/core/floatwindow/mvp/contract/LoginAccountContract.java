/*
 * Pairs a View that reports login through an int code or an error string with a Presenter offering
 * three requests: Context only, Activity plus a type string, or account and password.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

public interface LoginAccountContract {
    interface View {
        void setPresenter(Object presenter);

        void loginSuccess(int statueCode);

        void loginFail(String err);

    }

    interface Presenter {
        void oneKeyLogin(Context context);

        void channelLogin(Activity context, String type);

        void userLogin(String account, String password);

    }
}
