/*
 * Sends account-binding requests (a third-party uid to a new account and password, or an email to
 * an account) and email-code requests to the server through the shared HttpClient, and turns each
 * reply into a listener or SDK callback. Each request map carries the platform id from TSdkCore
 * plus its own fields. A reply counts as success only when its ret is 1. A successful third-party
 * bind also stores the returned login in AccountManager and records a register event in
 * TrackManager before telling the listener.
 */
package com.dortelin.game.oversea.core.manager;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.RespondTransData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.account2.AccountManager;
import app.config.TSdkCore;
import app.http.HttpClient;

public final class BindManager {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static BindManager instance;
    public static BindManager getInstance() {
        // Locking the class means concurrent first calls here create only one instance.
        synchronized (BindManager.class) {
            if (instance == null)
                instance = new BindManager();
        }
        return instance;
    }

    /**
     * Binds a Facebook login (uid) to a new account and password; on success the returned
     * account becomes the login and the listener gets {uid, token}.
     */
    public void bindFacebookAccount(String uid, String account, String pwd, String confirmPwd, String name, OnCallbackListener listener) {
        bindAccount("Facebook", uid, account, pwd, confirmPwd, name, listener);
    }

    public void bindGoogleAccount(String uid, String account, String pwd, String confirmPwd, String name, OnCallbackListener listener) {
        bindAccount("Google", uid, account, pwd, confirmPwd, name, listener);
    }

    /**
     * The channel is sent lowercased but tracked as given, so "Google" is posted as "google" and
     * recorded as "Google" in the register event.
     */
    private void bindAccount(final String channel, String uid, String account, String pwd, String confirmPwd,
                             final String name, final OnCallbackListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the platform id into the string value the map
        // needs.
        params.put("p_id", TSdkCore.getInstance().platformId + "");
        params.put("channel", channel.toLowerCase());
        params.put("uid", uid);
        params.put("act", account);
        params.put("pwd", pwd);
        params.put("pwd2", confirmPwd);
        params.put("name", name);
        HttpClient.getInstance().post(ApiUrl.API_BIND_FACEBOOK, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + date);
                // Any ret other than 1 ends here with the server message, so the listener gets
                // either onFail or onSuccess, never both.
                if (date.getRet() != 1) {
                    listener.onFail(date.getMsg());
                    return;
                }
                try {
                    // A malformed payload throws here, before anything is stored. The optString
                    // reads below do not throw on missing keys.
                    JSONObject json = new JSONObject(date.getDate());
                    LoginDate loginDate = new LoginDate();
                    loginDate.setAccount(json.optString("account"));
                    loginDate.setUid(json.optString("uid"));
                    loginDate.setToken(json.optString("token"));
                    // The display name comes from the caller, not from the reply.
                    loginDate.setName(name);
                    // The login is stored before the listener runs, so the callback already sees
                    // the new account as current.
                    AccountManager.getInstance().setLoginData(loginDate);
                    RespondTransData transData = new RespondTransData();
                    transData.setUid(loginDate.getUid());
                    transData.setToken(loginDate.getToken());
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("fb_registration_method", channel);
                    // The register event is tracked only on this success path.
                    TrackManager.getInstance().trackRegisterEvent(event);
                    listener.onSuccess(transData.toString());
                } catch (JSONException e) {
                    // Only the JSON parse can fail here, so no login has been stored when onFail
                    // runs.
                    listener.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFail(e.getMessage());
            }
        });
    }

    public void bindEmail(String account, String email, String code, final OnCallbackListener listener) {
        // Unlike the third-party bind, success passes the server message string rather than login
        // data, via msgCallback.
        HttpClient.getInstance().post(ApiUrl.API_BIND_EMAIL, emailParams(account, email, code), msgCallback(listener));
    }

    /**
     * Answers 2013 when the server unbinds (ret 1), else 2014.
     */
    public void unbindEmail(String account, String email, String code, final TSdkCallback callback) {
        HttpClient.getInstance().post(ApiUrl.API_UNBIND_EMAIL, emailParams(account, email, code), new ApiCallback() {
            @Override
            public void onSuccess(int position, ResponseDate date) {
                // The result carries no data, only the status and the server message.
                callback.onResult(new SDKResult(date.getRet() == 1 ? SDKStatusCode.SDK_UNBIND_SUCCESS : SDKStatusCode.SDK_UNBIND_FAIL, null, date.getMsg()));
            }

            @Override
            public void onFailure(Throwable e) {
                // toString() also includes the exception class, unlike the getMessage() used by
                // the other failure paths.
                callback.onResult(new SDKResult(SDKStatusCode.SDK_UNBIND_FAIL, null, e.toString()));
            }
        });
    }

    /**
     * Sends the email code: type 2 for unbinding, otherwise for binding.
     */
    public void sendCode(String account, String email, int type, final OnCallbackListener listener) {
        // Any type other than 2, such as 0 or 1, selects the bind-code endpoint.
        String url = type == 2 ? ApiUrl.API_EMAIL_UNBIND_CODE : ApiUrl.API_EMAIL_BIND_CODE;
        // A null code leaves the "code" key out of the request.
        HttpClient.getInstance().post(url, emailParams(account, email, null), msgCallback(listener));
    }

    private static HashMap<String, String> emailParams(String account, String email, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", TSdkCore.getInstance().platformId + "");
        params.put("act", account);
        params.put("email", email);
        // The key is left out entirely rather than sent with a null value.
        if (code != null) {
            params.put("code", code);
        }
        return params;
    }

    /**
     * Shared by bindEmail and sendCode. On a ret of 1 the listener gets the server message,
     * otherwise onFail gets that message.
     */
    private static ApiCallback msgCallback(final OnCallbackListener listener) {
        return new ApiCallback() {
            @Override
            public void onSuccess(int position, ResponseDate date) {
                if (date.getRet() == 1) {
                    listener.onSuccess(date.getMsg());
                } else {
                    listener.onFail(date.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFail(e.getMessage());
            }
        };
    }

    public interface OnCallbackListener {
        void onSuccess(String json);
        void onFail(String msg);
    }
}
