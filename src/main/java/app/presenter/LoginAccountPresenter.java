/*
 * Runs three kinds of login through LoginManager: by account and password, one-key, and through a
 * named third party. Every outcome is reported twice, in this order. The view hears first, with a
 * number for which login kind succeeded or with the failure message. Then, if one is set, the
 * SDK-wide callback in TSdkCore gets SDK_LOGIN_SUCCESS with the login data or SDK_LOGIN_FAIL with
 * the message.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import app.config.TSdkCore;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.LoginAccountContract;
import com.dortelin.game.oversea.core.manager.LoginManager;

public class LoginAccountPresenter implements LoginAccountContract.Presenter {

    /**
     * Not read by any method; channelLogin uses the activity passed to it instead.
     */
    public Activity activity;
    public LoginAccountContract.View view;

    public LoginAccountPresenter(Activity activity, LoginAccountContract.View view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void userLogin(String name, String pwd) {
        LoginManager.getInstance().loginWithAccount(name, pwd, new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess(String data, int type) {
                // 1 marks an account-and-password login; oneKeyLogin reports 2 and channelLogin a
                // value from platformTypeOf.
                view.loginSuccess(1);

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    // Runs only when a callback is registered; the view has already been told, so
                    // the external caller always hears second.
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS,data, "login success"));
                }
            }
            @Override
            public void onFail(String msg) {
                view.loginFail(msg);

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    // Failures carry null data and put the message in the third argument, where
                    // success puts a fixed text.
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL,null,msg));
                }
            }
        });
    }

    @Override
    public void oneKeyLogin(Context context) {
        // The context argument, not the stored activity, is what LoginManager receives.
        LoginManager.getInstance().oneKeyLogin(context,new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess(String data, int type) {
                view.loginSuccess(2);

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS,data, "login success"));
                }
            }
            @Override
            public void onFail(String msg) {
                view.loginFail(msg);

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL,null,msg));
                }
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, String type) {
        LoginManager.getInstance().loginWithThirdParty(activity, type, new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess(String data, int loginType) {
                // The number comes from the requested type string; the loginType supplied by
                // LoginManager is not used.
                view.loginSuccess(platformTypeOf(type));

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS,data, "login success"));
                }
            }

            @Override
            public void onFail(String msg) {

                view.loginFail(msg);

                //对外回调
                if (TSdkCore.getInstance().sdkCallback != null) {
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL,null,msg));
                }
            }
        });
    }

    /**
     * Maps the channel name to the number sent to the view: "Facebook" gives 3, "Google" gives 6,
     * and any other name, including null, gives 0. Matching is exact and case-sensitive, so
     * "google" also gives 0.
     */
    public final int platformTypeOf(String type){
        if ("Facebook".equals(type)) {
            return 3;
        }else if ("Google".equals(type)) {
            return 6;
        }
        return 0;
    }
}
