/*
 * Runs the SDK's three login flows: third-party channel, device one-key, and account with
 * password. Each has its own in-progress flag, and all share one start timestamp. channelLogin
 * gets the user's identity from a LOGIN component and forwards uid, name and email to googleLogin
 * or facebookLogin, whose replies LoginManager$4 and LoginManager$5 handle; oneKeyLogin and
 * userLogin post directly and handle the reply inline. Each success stores a LoginDate on
 * UserManager, sets SDKConstants.LOGIN_TYPE and passes the caller the string from
 * getRespondTransData with a type. The type is 1 for an account login or a one-key login without a
 * password, 4 for a one-key login with one, 3 for Google and 2 for the other channel.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.RespondTransData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.utils.DeviceIdUtil;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.login.TLSdkAbsLogin;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理器
 *
 */
public final class LoginManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    public static LoginManager instance;
    public final Gson gson=new Gson();
    /**
     * Stores System.currentTimeMillis() as a float and is shared by all three flows, so starting
     * any flow resets the window the others compare against.
     */
    public float lastLoginTime=0;
    public boolean userLoggingIn=false;
    /**
     * Cleared as soon as the channel component reports back, before the follow-up server request
     * completes.
     */
    public boolean channelLoggingIn=false;
    public boolean oneKeyLoggingIn=false;



    /**
     * 单例
     *
     * @return LoginManager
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
     * 渠道登录
     *
     * @param channel  登录渠道
     * @param callback 登录回调
     */
    public final void channelLogin(final Activity activity, final String channel, final LoginCallback callback) {
        // A repeat call while a channel login is pending only shows a wait toast; if the repeat
        // comes under 500 ms after the start, the flag and time are cleared so the next call
        // starts anew. For example, a start at t and a tap at t+300 clears the flag, and a third
        // tap proceeds.
        if (this.channelLoggingIn) {
            if (System.currentTimeMillis() - this.lastLoginTime < 500) {
                channelLoggingIn = false;
                this.lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_wait", TSdkCore.getInstance().activity));
            return;
        }
        this.channelLoggingIn = true;
        this.lastLoginTime = System.currentTimeMillis();

        // The component reports back here: 2001 carries the identity JSON, 2002 a failure and 2003
        // a cancel; any other code clears the flag but gives the caller no answer.
        TSdkCallback sdkCallback = new TSdkCallback() {
            @Override
            public final void onResult(SDKResult sdkResult) {

                channelLoggingIn = false;
                LogUtils.d("callback", "onSuccess ,date-->" + sdkResult);

                switch (sdkResult.code) {
                    case 2001:
                        try {
                            JSONObject jsonObject = new JSONObject(sdkResult.data);
                            String originalUid = jsonObject.optString("uid");
                            String name = jsonObject.optString("name");
                            String email = jsonObject.optString("email");
                            // Both uid and name must be non-empty; email may be empty and is still
                            // sent.
                            if (!TextUtils.isEmpty(originalUid) && !TextUtils.isEmpty(name)) {
                                // For example, channel "Google" with uid "123" gives "google_123".
                                SDKConstants.CHANNEL_UID = channel.toLowerCase() + "_" + originalUid;
                                //1-一键登录 3-账号登录 4-第三方登录
                                SDKConstants.LOGIN_TYPE = "4";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("uid", originalUid);
                                params.put("name", name);
                                params.put("email", email);
                                // Only the exact string "Google" uses the Google endpoint; every
                                // other channel goes to facebookLogin.
                                if ("Google".equals(channel))
                                    googleLogin(params, email, callback);
                                else
                                    facebookLogin(params, email, callback);
                            } else {
                                callback.onFail(sdkResult.msg);
                            }

                        } catch (JSONException e) {
                            // Data that is not JSON is only logged, and the caller gets no answer.
                            e.printStackTrace();
                        }
                        break;
                    case 2003:
                        callback.onFail(ResourcesUtils.getString("tling_sdk_login_cancel",activity));
                        break;
                    case 2002:
                        callback.onFail(sdkResult.msg);
                        break;
                    default:
                        break;
                }


            }
        };

        // 确保 SDK 核心实例已创建
        TSdkCore.getInstance();
        // A channel without a LOGIN component is reported through the same callback as a 2002
        // failure, so the flag is cleared and the caller gets onFail.
        TLSdkAbsLogin login = (TLSdkAbsLogin) TLComponentFactory.createComponent(channel, "LOGIN");
        if (login == null) {
            sdkCallback.onResult(new SDKResult(2002, null, String.format("Unsupported login channel: %s", channel)));
        } else {
            login.login(activity, sdkCallback);
        }
    }


    /**
     * 一键登录
     *
     * @param callback 登录回调
     */
    public final void oneKeyLogin( Context context, final LoginCallback callback) {

        // Same guard as in channelLogin, using this flow's own flag but the shared timestamp.
        if (this.oneKeyLoggingIn) {
            if (System.currentTimeMillis() - this.lastLoginTime < 500) {
                this.oneKeyLoggingIn = false;
                this.lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_wait", TSdkCore.getInstance().activity));
            return;
        }
        this.oneKeyLoggingIn = true;
        this.lastLoginTime = System.currentTimeMillis();

        DeviceIdUtil deviceIdUtil=new DeviceIdUtil(context);
        // The device key id is the only credential this flow sends.
        String keyId = deviceIdUtil.getKeyId();
            LogUtils.d("keyId -->" + keyId);

        HashMap<String, String> params = new HashMap<>();
        params.put("equipmentId", keyId);
            // The language is sent only when one has been set.
            if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
                params.put("lang", SDKConstants.SDK_LANGUAGE);
            }

        String url = ApiUrl.API_USER_ONE_KEY_LOGIN;
        ApiCallback apiCallback=new ApiCallback() {
            @Override
            public final void onSuccess(int code,ResponseDate result) {
                LogUtils.d("callback", "onSuccess code-->"+code+",date-->" + result);
                oneKeyLoggingIn = false;
                // The reply is handled only when a game callback is registered on the core;
                // without one the flag is cleared and the LoginCallback is never told of a success
                // or a ret failure.
                TSdkCallback CALLBACK = TSdkCore.getInstance().callback;
                if(CALLBACK != null) {
                    if(result.getRet()==1){
                        SDKConstants.LOGIN_TYPE = "1";

                        // Gson maps the payload's keys onto LoginDate fields by name.
                        LoginDate loginDate=gson.fromJson(result.getDate(),LoginDate.class);
                        UserManager.getInstance().loginDate = loginDate;
                        String loginTransData = getRespondTransData(LoginManager.this, result);
                        if(!TextUtils.isEmpty(loginDate.getPwd())){
                            HashMap<String, String> params = new HashMap<>();
                            params.put("account", loginDate.getAccount());
                            //账号池记录
                            UserManager.getInstance().setAccountList(loginDate.getAccount(), loginDate.getPwd());
                        }
                        HashMap<String, Object> loginParams=new HashMap<>();
                        // The event is always tracked as type 4 and is recorded before the caller
                        // is answered, while the caller's type depends on the password below.
                        TrackManager.getInstance().trackLoginEvent(4,loginParams);
                        if(TextUtils.isEmpty(loginDate.getPwd())){
                            callback.onSuccess(loginTransData, 1);
                        }else{
                            callback.onSuccess(loginTransData, 4);
                        }
                    }else{
                        callback.onFail(result.getMsg());
                    }
                }

            }

            @Override
            public final void onFailure(Throwable error) {
                oneKeyLoggingIn = false;
                callback.onFail(error.getMessage());
            }
        };

        ApiService.getInstance(). postRequest(url,params,apiCallback);
    }


    /**
     * 账号登录
     *
     * @param account  账号（或者邮箱）
     * @param password 密码
     * @param callback 登录回调
     */
    public final void userLogin(final String account, final String password, final LoginCallback callback) {


        // Same repeat guard as the other flows, using the user-login flag.
        if (this.userLoggingIn) {
            if (System.currentTimeMillis() - this.lastLoginTime < 500) {
                this.userLoggingIn = false;
                this.lastLoginTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_wait", TSdkCore.getInstance().activity));
            return;
        }
        this.userLoggingIn = true;
        this.lastLoginTime = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        // The server expects the keys "act" and "pwd", and the account may also be an email.
        params.put("act", account);
        params.put("pwd", password);

        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        String url = ApiUrl.API_USER_LOGIN;
        ApiCallback apiCallback=new ApiCallback() {

            @Override
            public final void onSuccess(int code, ResponseDate result) {
                userLoggingIn = false;
                LogUtils.d("callback", "onSuccess code-->"+code+",date-->" + result);
                if(result.getRet()==1){
                    SDKConstants.LOGIN_TYPE = "3";

                    LoginDate loginDate=gson.fromJson(result.getDate(),LoginDate.class);
                    UserManager.getInstance().loginDate = loginDate;
                    // The password the user typed is stored, not one from the reply.
                    UserManager.getInstance().setAccountList(account,password);
                    String loginTransData = getRespondTransData(LoginManager.this, result);
                    // Account login reports type 1, the same value that a one-key login without a
                    // password gives.
                    callback.onSuccess(loginTransData, 1);
                    HashMap<String, Object> loginParams=new HashMap<>();
                    TrackManager.getInstance().trackLoginEvent(1,loginParams);

                }else{
                    callback.onFail(result.getMsg());

                }
            }

            @Override
            public final void onFailure(Throwable error) {
                userLoggingIn = false;
                // The flag is cleared on both paths, so a failed request never blocks the next
                // attempt.
                callback.onFail(error.getMessage());
            }
        };

        ApiService.getInstance().postRequest(url,params,apiCallback);
    }

    private void  googleLogin(HashMap<String, String> googleParams, final String email, final LoginCallback callback) {
        String url = ApiUrl.API_GOOGLE_LOGIN;
        // The reply is handled by LoginManager$4, which keeps the email for the session record.
        ApiCallback apiCallback=new LoginManager$4(this, email, callback);

        ApiService.getInstance().postRequest(url,googleParams,apiCallback);
    }

    private void  facebookLogin( HashMap<String, String> userParams,  final String email, final LoginCallback callback) {

        String url = ApiUrl.API_FACEBOOK_LOGIN;
        // Every channel other than "Google" ends up here, with LoginManager$5 handling the reply.
        ApiCallback apiCallback=new LoginManager$5(this, email, callback);

        ApiService.getInstance().postRequest(url,userParams,apiCallback);
    }

    /**
     * 将登录返回数据转换为包含 uid 和 token 的字符串
     * @param manager 登录管理器
     * @param result 接口返回数据
     * @return 转换后的登录数据
     */
    public static String getRespondTransData(LoginManager manager, ResponseDate result){
        RespondTransData  data=new RespondTransData();
        try {
            // A missing uid or token becomes "". If the payload is not JSON, both stay unset and
            // the toString result is still returned.
            JSONObject jsonObject = new JSONObject(result.getDate());

            String uid=jsonObject.optString("uid");
            String token=jsonObject.optString("token");
            data.setUid(uid);
            data.setToken(token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 登录
     */
    public interface LoginCallback {
        /**
         * 成功（TSDK返回的数据，结合游戏方自己的账号体系返回游戏方的认证数据给开发者的游戏服务器验证）
         *
         * @param loginData 登录数据
         */
        void onSuccess(String loginData, int type);

        /**
         * 失败
         *
         * @param message 失败信息
         */
        void onFail(String message);
    }
}
