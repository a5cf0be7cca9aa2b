/*
 * Runs the SDK's login flows: relogin with the saved account, account and password, device-based
 * one-key login, and Google or Facebook login through TSdkCore's channel login followed by a
 * server login. Each flow posts to the server through HttpClient. When the response ret is 1, it
 * stores a LoginDate in AccountManager, sets SDKConstants.LOGIN_TYPE, saves credentials where it
 * has them, and passes a uid/token string and a TYPE_* constant to OnLoginListener before sending
 * a tracking event. The account, one-key and third-party entry points each have a busy flag, and
 * all three share one start timestamp, so repeated taps are rejected.
 */
package com.dortelin.game.oversea.core.manager;

import app.config.TSdkCore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.RespondTransData;
import com.dortelin.game.oversea.core.common.entity.User;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.HashMap;

import app.util.DeviceIdStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;

import app.account2.AccountManager;

public class LoginManager {

    /**
     * Set when any of the three guarded flows starts. Because the three flows share it, starting
     * one flow restarts the 500 ms window that the other flows use when checking a stale busy
     * flag. It is reset to 0 when a stale flag is cleared.
     */
    public long lastLoginTime = 0L;
    // 登陆类型
    public static int TYPE_ACCOUNT = 1;
    /**
     * These values are passed as loginType to OnLoginListener.onSuccess. One-key login also
     * reports TYPE_ACCOUNT (1) when the server returns no password.
     */
    public static int TYPE_FACEBOOK = 2;
    public static int TYPE_GOOGLE = 3;
    public static int TYPE_ONE_KEY = 4;

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static LoginManager instance;
    /**
     * Shared parser that turns the response date into LoginDate for the account and one-key flows.
     */
    public Gson gson = new Gson();

    /**
     * Every call locks on the class, so concurrent first calls still create only one instance.
     */
    public static LoginManager getInstance() {

        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Reads "late_account" from prefs and looks up the stored User. An empty key and an unknown
     * account both fail with the same "account == null" message. Otherwise the work goes to
     * loginWithAccount, so the same busy guard applies.
     */
    public void userLogin(final OnLoginListener listener) {
        String account = TSdkCore.getInstance().prefs.getString("late_account", "");
        if (!TextUtils.isEmpty(account)) {
            User user = AccountManager.getInstance().findUser(account);
            if (user != null) {
                loginWithAccount(user.getAccount(), user.getPwd(), listener);
            } else {
                listener.onFail("account == null");
            }
        } else {
            listener.onFail("account == null");
        }
    }

    public void loginWithAccount(final String account, final String pwd, final OnLoginListener listener) {

        // While busy, every call is rejected with the "shyx_wait" toast. If 500 ms or more have
        // passed since the last start, the flag is cleared so that the next call can proceed.
        // Example: start at t=0, a tap at t=300 is rejected and the flag stays; a tap at t=700 is
        // also rejected but clears the flag; the tap after that starts a new login.
        if (accountLoginBusy) {
            if (System.currentTimeMillis() - lastLoginTime >= 500L) {
                accountLoginBusy = false;
                lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("shyx_wait", TSdkCore.getInstance().activity));
            return;
        }

        accountLoginBusy = true;
        lastLoginTime = System.currentTimeMillis();

        // The body holds act and pwd. lang is added only when SDK_LANGUAGE is non-empty.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("act", account);
        data.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            data.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().postRequest(ApiUrl.API_USER_LOGIN, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                // Cleared before the result is examined, so any server reply frees the guard.
                accountLoginBusy = false;
                LogUtils.d("callback", "onSuccess code-->" + code);
                // A ret of 1 means success. Any other ret forwards the server's msg to onFail.
                if (responseDate.getRet() == 1) {
                    // LOGIN_TYPE is "3" for account login, "1" for one-key login and "4" for
                    // third-party login.
                    SDKConstants.LOGIN_TYPE = "3";
                    LoginDate loginDate = gson.fromJson(responseDate.getDate(), LoginDate.class);
                    AccountManager.getInstance().setLoginData(loginDate);
                    // Credentials are stored in AccountManager only after the server accepts them.
                    AccountManager.getInstance().saveAccount(account, pwd);
                    String result = parseLoginResult(responseDate);
                    // The listener is notified before the tracking event, which uses code 1 for
                    // account login.
                    listener.onSuccess(result, TYPE_ACCOUNT);

                    HashMap<String, Object> itemsMap = new HashMap<String, Object>();
                    TrackManager.getInstance().trackLoginEvent(1, itemsMap);
                } else {
                    listener.onFail(responseDate.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                accountLoginBusy = false;
                listener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * One flag per guarded flow. Each is set when its flow starts and cleared in the flow's
     * callbacks or by the stale check at the next call.
     */
    public boolean accountLoginBusy = false;
    public boolean thirdPartyLoginBusy = false;
    public boolean oneKeyLoginBusy = false;

    /**
     * Identifies the player by the DeviceIdStore device id, sent as equipmentId, rather than by
     * credentials.
     */
    public void oneKeyLogin(Context context, final OnLoginListener listener) {
        if (oneKeyLoginBusy) {
            if (System.currentTimeMillis() - lastLoginTime >= 500L) {
                oneKeyLoginBusy = false;
                lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("shyx_wait", TSdkCore.getInstance().activity));
            return;
        }

        oneKeyLoginBusy = true;
        lastLoginTime = System.currentTimeMillis();

        DeviceIdStore store = new DeviceIdStore(context);
        String keyId = store.getDeviceId();
        LogUtils.d("keyId -->" + keyId);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("equipmentId", keyId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            data.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().postRequest(ApiUrl.API_USER_ONE_KEY_LOGIN, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                LogUtils.d("callback", "onSuccess code-->" + code);
                // Cleared on every server reply, as in the account flow.
                oneKeyLoginBusy = false;
                if (responseDate.getRet() == 1) {
                    SDKConstants.LOGIN_TYPE = "1";
                    LoginDate loginData = gson.fromJson(responseDate.getDate(), LoginDate.class);
                    AccountManager.getInstance().setLoginData(loginData);

                    final String result = parseLoginResult(responseDate);
                    // The server may return a password for the device account. Only when it does
                    // is the account saved for later relogin.
                    if (!TextUtils.isEmpty(loginData.getPwd())) {
                        HashMap<String, Object> values = new HashMap<String, Object>();
                        values.put("account", loginData.getAccount());
                        AccountManager.getInstance().saveAccount(loginData.getAccount(), loginData.getPwd());
                    }

                    HashMap<String, Object> itemsMap = new HashMap<String, Object>();
                    // Tracking code 4 is sent whether or not a password came back.
                    TrackManager.getInstance().trackLoginEvent(4, itemsMap);

                    // With an empty password, the login is reported as TYPE_ACCOUNT (1); otherwise
                    // it is reported as TYPE_ONE_KEY (4).
                    if (TextUtils.isEmpty(loginData.getPwd())) {
                        listener.onSuccess(result, TYPE_ACCOUNT);
                    } else {
                        listener.onSuccess(result, TYPE_ONE_KEY);
                    }
                } else {
                    listener.onFail(responseDate.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                oneKeyLoginBusy = false;
                listener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 调用SDK登陆功能
     *
     * @param activity
     * @param channel
     * @param listener
     */
    public void loginWithThirdParty(final Activity activity, final String channel,
                                    final OnLoginListener listener) {

        // Same busy and 500 ms stale check as loginWithAccount, using its own flag but the shared
        // timestamp.
        if (thirdPartyLoginBusy) {
            if (System.currentTimeMillis() - lastLoginTime >= 500L) {
                thirdPartyLoginBusy = false;
                lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("shyx_wait", TSdkCore.getInstance().activity));
            return;
        }

        thirdPartyLoginBusy = true;
        lastLoginTime = System.currentTimeMillis();

        // sdk 调用第三方登陆（参数要传值）
        TSdkCore.getInstance().loginWithChannel(activity, channel, new TSdkCallback() {
            @Override
            public void onResult(SDKResult sdkResult) {
                // Cleared as soon as the channel SDK answers, before the server login runs. A new
                // channel login can therefore start while that server request is still pending.
                thirdPartyLoginBusy = false;
                LogUtils.d("callback", "onSuccess ,date-->" + sdkResult);
                // 2001 is channel success, 2002 is channel failure and 2003 is user cancel. Any
                // other code calls neither listener method.
                switch (sdkResult.code) {
                    case 2001:// 第三方登陆成功，回调给游戏
                        try {
                            // The channel data must contain a uid and a name. A missing email
                            // becomes "" through optString and is still sent.
                            JSONObject jsonObject = new JSONObject(sdkResult.data);
                            String uid = jsonObject.optString("uid");
                            String name = jsonObject.optString("name");
                            String email = jsonObject.optString("email");
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {


                                // 关联登陆
                                SDKConstants.CHANNEL_UID = channel.toLowerCase() + "_" + uid;
                                // CHANNEL_UID was set just above to the lowercased channel, an
                                // underscore and the uid; for example, channel "Google" with uid
                                // "42" gives "google_42".
                                SDKConstants.LOGIN_TYPE = "4";
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("uid", uid);
                                data.put("name", name);
                                data.put("email", email);
                                // The match is exact and case-sensitive. Every other channel name
                                // goes to the Facebook path.
                                if ("Google".equals(channel)) {
                                    loginWithGoogle(data, email, listener);
                                } else {
                                    loginWithFacebook(data, email, listener);
                                }
                            } else {
                                listener.onFail(sdkResult.msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2002://第三方登陆失败，回调给游戏
                        listener.onFail(sdkResult.msg);
                        break;
                    case 2003://用户取消第三方登陆
                        listener.onFail(ResourcesUtils.getString("shyx_login_cancel", activity));
                        break;
                }
            }
        });

    }


    /**
     * Posts uid, name and email to API_FACEBOOK_LOGIN. The LoginDate is built field by field from
     * the response: fb_status becomes bind_status, bind_channel is 1, and the email comes from the
     * channel rather than the server. This path has no busy flag of its own.
     */
    public void loginWithFacebook(HashMap<String, String> data, final String email, final OnLoginListener listener) {

        HttpClient.getInstance().postRequest(ApiUrl.API_FACEBOOK_LOGIN, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {

                    try {
                        JSONObject dateJsonObject = new JSONObject(responseDate.getDate());
                        String account = dateJsonObject.optString("account");
                        String uid = dateJsonObject.optString("uid");
                        // The response field names differ from LoginDate's setters, so the fields
                        // are mapped one by one instead of parsed with Gson.
                        String fbStatus = dateJsonObject.optString("fb_status");
                        String name = dateJsonObject.optString("name");
                        String accountStatus = dateJsonObject.optString("account_status");
                        String accountPwd = dateJsonObject.optString("pwds");

                        LoginDate loginDate = new LoginDate();
                        loginDate.setAccount(account);
                        loginDate.setUid(uid);
                        loginDate.setName(name);
                        loginDate.setBind_status(fbStatus);
                        loginDate.setBind_channel(1);
                        loginDate.setEmail(email);
                        loginDate.setPwd(accountPwd);
                        loginDate.setAccount_status(accountStatus);

                        AccountManager.getInstance().setLoginData(loginDate);
                        String result = parseLoginResult(responseDate);

                        // The password from "pwds" is saved only when non-empty, so accounts
                        // without one are not stored for relogin.
                        if (!TextUtils.isEmpty(accountPwd)) {
                            AccountManager.getInstance().saveAccount(account, accountPwd);
                        }
                        // Reported as TYPE_FACEBOOK, followed by tracking code 2.
                        listener.onSuccess(result, TYPE_FACEBOOK);

                        HashMap<String, Object> itemsMap = new HashMap<String, Object>();
                        TrackManager.getInstance().trackLoginEvent(2, itemsMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFail(responseDate.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * google email 登陆
     *
     * @param data
     * @param email
     * @param listener
     */
    public void loginWithGoogle(HashMap<String, String> data, final String email, final OnLoginListener listener) {
        // Same flow as loginWithFacebook, but it posts to API_GOOGLE_LOGIN, reads google_status
        // into bind_status, sets bind_channel to 2, reports TYPE_GOOGLE and sends tracking code 3.
        HttpClient.getInstance().postRequest(ApiUrl.API_GOOGLE_LOGIN, data, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {

                    try {
                        JSONObject dateJsonObject = new JSONObject(responseDate.getDate());
                        String account = dateJsonObject.optString("account");
                        String uid = dateJsonObject.optString("uid");
                        String googleStatus = dateJsonObject.optString("google_status");
                        String name = dateJsonObject.optString("name");
                        String accountStatus = dateJsonObject.optString("account_status");
                        String accountPwd = dateJsonObject.optString("pwds");

                        LoginDate loginDate = new LoginDate();
                        loginDate.setAccount(account);
                        loginDate.setUid(uid);
                        loginDate.setName(name);
                        loginDate.setBind_status(googleStatus);
                        loginDate.setBind_channel(2);
                        loginDate.setEmail(email);
                        loginDate.setPwd(accountPwd);
                        loginDate.setAccount_status(accountStatus);

                        AccountManager.getInstance().setLoginData(loginDate);
                        // Parsed from the raw response rather than from the LoginDate built above,
                        // so uid and token come straight from the server data.
                        final String result = parseLoginResult(responseDate);
                        if (!TextUtils.isEmpty(accountPwd)) {
                            AccountManager.getInstance().saveAccount(account, accountPwd);
                        }
                        listener.onSuccess(result, TYPE_GOOGLE);

                        HashMap<String, Object> itemsMap = new HashMap<String, Object>();
                        TrackManager.getInstance().trackLoginEvent(3, itemsMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFail(responseDate.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Reads uid and token from the response date into a RespondTransData and returns its string
     * form. If the date is not valid JSON, the object is returned with neither field set.
     */
    public final String parseLoginResult(ResponseDate responseDate) {
        RespondTransData respondTransData = new RespondTransData();
        try {
            JSONObject objJson = new JSONObject(responseDate.getDate());
            String uid = objJson.optString("uid");
            String token = objJson.optString("token");
            respondTransData.setUid(uid);
            respondTransData.setToken(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respondTransData.toString();
    }

    /**
     * onSuccess receives the parseLoginResult string and a TYPE_* value. onFail receives the
     * server msg, an exception message or a localized string.
     */
    public interface OnLoginListener {

        void onSuccess(String message, int loginType);

        void onFail(String message);
    }
}
