/*
 * Runs the float window's three login routes through LoginManager: account and password, a named
 * third-party channel, and one-key login. Each result goes to two places: the view, with a
 * login-status number, and the callback registered on TSdkCore, through CallbackDispatcher.
 * Success dispatches code 2001 with the uid, and failure dispatches 2002 with a null uid and the
 * error message. The view is told in every case, but the TSdkCore callback is dispatched only when
 * one is set.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.LoginAccountContract;
import com.talriria.sdk.oversea.core.manager.LoginManager;

public final class LoginAccountPresenter implements LoginAccountContract.Presenter{

    public final LoginAccountContract.View view;

    public LoginAccountPresenter(LoginAccountContract.View view) {
        this.view = view;
    }

    @Override
    public void userLogin(String account, String pwd) {

        LoginManager.getInstance().userLogin(account, pwd, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String uid,int loginStatus) {
                // Account login always reports status 1 to the view. The status that LoginManager
                // passes in is not used.
                view.loginSuccess(1);
                // When no TSdkCore callback is registered, the dispatch is skipped and only the
                // view learns the result.
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, uid, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public void onFail(String msg) {
                view.loginFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, final String channel) {

        LoginManager.getInstance().channelLogin(activity, channel, new  LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String uid,int status) {
                // The channel name picks the status: each of the four known names maps to 3, 5, 6
                // or 7. Matching is case-sensitive, so any other name, or a known name in a
                // different case, leaves the status at 0.
                int loginStatus = 0;
                if("Facebook".equals(channel)){
                    loginStatus = 3;
                }else if("Line".equals(channel)){
                    loginStatus = 5;
                }else if("Google".equals(channel)){
                    loginStatus = 6;
                }else if("OPPO".equals(channel)){
                    loginStatus = 7;
                }

                view.loginSuccess(loginStatus);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, uid, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public void onFail(String msg) {
                view.loginFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        });
    }

    @Override
    public void oneKeyLogin(Context context) {
        LoginManager.getInstance().oneKeyLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String uid,int status) {
                // One-key login always reports status 2 to the view, whatever status LoginManager
                // passes in.
                view.loginSuccess(2);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, uid, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public void onFail(String msg) {
                view.loginFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        });
    }
}
