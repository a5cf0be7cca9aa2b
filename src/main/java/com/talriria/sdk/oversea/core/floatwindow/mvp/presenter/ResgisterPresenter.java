/*
 * Handles registration, verification codes, login and linking an account to new credentials. Each
 * server or manager result becomes a view call and, except for sendCode, a result on the SDK's
 * global callback. register and sendCode post straight to ApiService and read ResponseDate, where
 * ret 1 means success. login delegates to LoginManager. The two bind methods build a BindCallback
 * and hand it, with the bind manager and type, to the BindManager$3 or BindManager$4 response
 * handler. Most requests add lang only when SDKConstants.SDK_LANGUAGE is non-empty.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.BindManager;
import com.talriria.sdk.oversea.core.manager.BindManager$3;
import com.talriria.sdk.oversea.core.manager.BindManager$4;
import com.talriria.sdk.oversea.core.manager.LoginManager;
import com.talriria.sdk.oversea.core.manager.TrackManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

public final class ResgisterPresenter implements ResgisterContract.Presenter {

    public final ResgisterContract.View view;

    public ResgisterPresenter(ResgisterContract.View view) {
        this.view = view;
    }

    @Override
    public final void register(final String account, final String password, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("pwd", password);
        params.put("code", code);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_USER_REGISTER, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code,  ResponseDate date) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());
                // Nothing reaches the view or the callback when no SDK callback is registered.
                // With one, ret 1 counts as success and any other value as failure carrying the
                // server's message.
                if (TSdkCore.getInstance().callback != null) {
                    if (date.getRet() == 1) {
                        // On success LOGIN_TYPE is set to "2" and a registration event tagged
                        // "email" is tracked, then the view gets the account and password and the
                        // callback receives code 2011. Failure sends code 2012 instead.
                        SDKConstants.LOGIN_TYPE = "2";
                        HashMap<String, Object> preParams = new HashMap<>();
                        preParams.put("fb_registration_method", "email");
                        TrackManager.getInstance().trackRegisterEvent(preParams);
                        // 注册成功
                        view.onResgisterSuccess(account, password);
                        TSdkCore.getInstance().callback.onResult(new SDKResult(2011, null, date.getMsg()));
                    } else {
                        view.onResgisterFail(date.getMsg());
                        TSdkCore.getInstance().callback.onResult(new SDKResult(2012, null, date.getMsg()));
                    }
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                // Unlike onSuccess, this path updates the view even when no callback is registered,
                // and uses the callback, if any, before updating the view.
                if (TSdkCore.getInstance().callback != null) {
                    // e.toString() carries the exception class name as well as its message, so the
                    // callback and the view both see that text.
                    TSdkCore.getInstance().callback.onResult(new SDKResult(2012, null, e.toString()));
                }
                view.onResgisterFail(e.toString());
            }
        });
    }

    @Override
    public final void login(String username, String pwd) {
        // LoginManager performs the request. Success updates the view and then dispatches code
        // 2001 with the manager's msg as data. Failure updates the view and dispatches 2002 with
        // msg as the message.
        LoginManager.getInstance().userLogin(username, pwd, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String msg, int isNewUser) {
                view.onLoginSuccess();
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, msg, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public void onFail(String msg) {
                view.onLoginFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        });
    }

    @Override
    public final void sendCode(String account) {
        // Only the account is sent here, with no lang. Results go only to the view, never to the
        // SDK callback. ret 1 calls onSuccess, otherwise onFail gets the server message. A
        // transport failure passes e.getMessage(), which can be null for some exceptions.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        ApiService.getInstance().postRequest(ApiUrl.API_REGISTER_VERIFY_CODE, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());
                if (date.getRet() == 1) {
                    view.onSuccess();
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        });
    }

    @Override
    public final void bindFacebook(String act, final String newAct, final String newPwd, String confirmPwd, String type) {
        // The callback is built before the request so the BindManager$3 handler, created with it
        // below, can call it when the response arrives.
        BindManager bindManager = BindManager.getInstance();
        BindManager.BindCallback callback = new BindManager.BindCallback() {
            @Override
            public final void onSuccess(String data) {
                // 绑定成功
                UserManager.getInstance().setAccountList(newAct, newPwd);
                view.onBindSuccess();
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, data, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public final void onFail(String msg) {
                view.onBindFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("new_act", newAct);
        params.put("new_pwd", newPwd);
        params.put("confirm_pwd", confirmPwd);
        // The request's type field is fixed at "1"; the type argument is passed only to the
        // BindManager$3 handler.
        params.put("type", "1");
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_BIND_FACEBOOK, params, new BindManager$3(bindManager, type, callback));
    }

    @Override
    public final void bindGoogle(String act, final String newAct, final String newPwd, String confirmPwd, String type) {
        // Follows the same flow as bindFacebook, except that the request type is "3" and the
        // response handler is BindManager$4; it posts to the same API_BIND_FACEBOOK URL.
        BindManager bindManager = BindManager.getInstance();
        BindManager.BindCallback callback = new BindManager.BindCallback() {
            @Override
            public final void onSuccess(String data) {
                // 绑定成功
                UserManager.getInstance().setAccountList(newAct, newPwd);
                view.onBindSuccess();
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2001, data, "login success", TSdkCore.getInstance().callback);
                }
            }

            @Override
            public final void onFail(String msg) {
                view.onBindFail(msg);
                if (TSdkCore.getInstance().callback != null) {
                    CallbackDispatcher.dispatch(2002, null, msg, TSdkCore.getInstance().callback);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("new_act", newAct);
        params.put("new_pwd", newPwd);
        params.put("confirm_pwd", confirmPwd);
        params.put("type", "3");
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_BIND_FACEBOOK, params, new BindManager$4(bindManager, type, callback));
    }
}
