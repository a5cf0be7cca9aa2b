/*
 * Runs Facebook login and log-out and turns their outcomes into SDKResult objects for the host
 * SDK. The singleton's constructor registers a route in the host's callback manager, so that
 * activity results for the Facebook login request code reach the CallbackManager shared with
 * FacebookCoreImpl. login registers a FacebookCallback on that manager, clears any current
 * Facebook session and starts the read-permission login; the callback then reports success, cancel
 * or error. logOut2 ends the session and reports right away.
 */
package com.dortelin.game.oversea.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.facebook.core.FacebookCoreImpl;
import com.dortelin.game.oversea.facebook.core.FacebookImplBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook 登陆实现类
 */
public class FacebookLoginImpl extends FacebookImplBase {

    /**
     * Request code the Facebook SDK uses for its login activity; the host routes results carrying
     * this code back to Facebook.
     */
    public static final int LOGIN_REQUEST_CODE =CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    public static FacebookLoginImpl INSTANCE = null;
    /**
     * Taken from FacebookCoreImpl rather than the inherited callbackManager, so login results are
     * handled by the core's manager.
     */
    public CallbackManager callbackManager2 = null;

    public FacebookLoginImpl() {
        callbackManager2 = FacebookCoreImpl.getInstance().callbackManager;

        // Registered once, when the singleton is built. The int passed in is handed to Facebook as
        // the result code, and the login request code is supplied as the request code.
        com.dortelin.game.oversea.core.callback.CallbackManager.getInstance().registerCallbackImpl(LOGIN_REQUEST_CODE, new Callback() {
            @Override
            public boolean onActivityResult(int requestCode, Intent data) {
                return callbackManager2.onActivityResult(FacebookLoginImpl.LOGIN_REQUEST_CODE, requestCode, data);
            }
        });
    }

    public static int getRequestCode() {
        return LOGIN_REQUEST_CODE;
    }

    public static FacebookLoginImpl getInstance() {
        synchronized (FacebookLoginImpl.class) {
            if (INSTANCE == null) {
                INSTANCE = new FacebookLoginImpl();
            }
            return INSTANCE;
        }
    }

    public void login(Activity activity, final TSdkCallback loginCallback) {
        LogUtils.d("FacebookLoginImpl -->login");
        // If the shared manager is null, no FacebookCallback is registered; the login still
        // starts, but loginCallback is never called.
        if (callbackManager2 != null) {
            LoginManager.getInstance().registerCallback(this.callbackManager2,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onCancel() {
                            LogUtils.d("登录取消");
                            // Logs out of Facebook before reporting SDK_LOGIN_CANCEL, so no access
                            // token stays current after a cancelled login.
                            LoginManager.getInstance().logOut();
                            if (loginCallback != null) {
                                loginCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_CANCEL, null, "Facebook登录取消"));
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            LogUtils.d("登录错误" + error);
                            if (loginCallback != null) {
                                loginCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Facebook登录错误 :" + error));
                            }
                        }
                        @Override
                        public void onSuccess(LoginResult result) {
                            Log.e("shyx","Facebook登录成功 uid :" +
                                    result.getAccessToken().getUserId()
                                    + "domain :" + result.getAccessToken().getGraphDomain());

                            if (result.getAccessToken() != null) {
                                if (loginCallback != null) {
                                    // Both keys carry the access token's user id, and the map
                                    // reaches the host as a JSON object string with uid and name.
                                    Map<String ,String> user =new HashMap<>();
                                    user.put("uid",result.getAccessToken().getUserId());
                                    user.put("name",result.getAccessToken().getUserId());
                                    loginCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, new Gson().toJson(user), "Login facebook success"));
                                }
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login facebook error: result data is null"));
                                }
                            }
                        }
                    });
        }
        // Logging out first drops any current Facebook access token, so each call runs a fresh
        // login rather than reusing an earlier session.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays
                .asList(READ_PERMISSIONS));
    }

    /**
     * Logs out of Facebook and reports SDK_LOGOUT synchronously; the callback is used without a
     * null check, so callers must pass one.
     */
    public void logOut2(TSdkCallback tSdkCallback) {
        LogUtils.d("登出账号");
        LoginManager.getInstance().logOut();
        tSdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGOUT, null, "logout success"));
    }

}
