/*
 * Connects Google Sign-In to the SDK's login flow and reports each outcome to a TSdkCallback as an
 * SDKResult. initClient must run first, because it builds the signInClient that login, startSignIn
 * and loginOut use. login registers a result handler under loginRequestCode and then starts the
 * sign-in screen with that same code. When the screen returns, the handler uses the result code to
 * choose between success, which runs handleSignInResult and then reportLoginSuccess, cancel or
 * failure. loginOut signs out through the same client, and enterGame hands off to the billing
 * singleton.
 */
package com.dortelin.game.oversea.google.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.google.billing.GooglePayBilling;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginImpl extends SdkAbsLogin {
    /**
     * This one code ties the registered handler to the startActivityForResult call in startSignIn,
     * so both must use the same value.
     */
    public static int loginRequestCode = RequestCodeOffset.GGLogin.toRequestCode();
    public static GoogleLoginImpl instance = null;
    public final String tag = "GoogleLoginImpl";
    public Activity activity = null;
    public GoogleSignInClient signInClient;

    /**
     * The first call creates the shared instance, and every later call returns that same object
     * along with its client and activity.
     */
    public static GoogleLoginImpl getInstance() {
        synchronized (GoogleLoginImpl.class) {
            if (instance == null) {
                instance = new GoogleLoginImpl();
            }
        }
        return instance;
    }

    /**
     * 初始化google client
     */
    public void initClient(Activity activity, TSdkCallback callback) {
        Log.d(tag, "初始化谷歌登录模块");
        this.activity = activity;
        // Email is requested on top of the default sign-in so that account.getEmail() in
        // reportLoginSuccess can carry a value.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // login checks this field: until initClient runs, it stays null and login reports failure
        // instead of signing in.
        signInClient = GoogleSignIn.getClient(activity, googleSignInOptions);
    }

    /**
     * Needs initClient to have run first; login checks this, but any other caller must make sure
     * of it.
     */
    public final void startSignIn(Activity activity) {
        Intent signIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signIntent, loginRequestCode);
    }

    public void registerResultCallback(final Activity activity, final TSdkCallback callback) {
        CallbackManager.getInstance().registerCallbackImpl(loginRequestCode, new Callback() {


            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                LogUtils.d("resultCode -->" + resultCode);
                // This result is used only for the log line below; the outcome comes from the
                // result code and the task.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The task is built from the same returned intent and goes on to
                // handleSignInResult only when the result code is RESULT_OK.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                if (result != null) {
                    Log.i(tag, "handleSignInResult :" + result.isSuccess() + result.getStatus());
                }
                // The branch uses the activity result code, so RESULT_OK can still end in failure
                // when the task holds an ApiException. Every branch returns true, and the cancel
                // and other branches send nothing when callback is null.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        handleSignInResult(activity, task, callback);
                        return true;
                    case Activity.RESULT_CANCELED:
                        if (callback == null) {
                            return true;
                        }
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_CANCEL, null, "Login Google failed "));
                        return true;
                    default:
                        if (callback == null) {
                            return true;
                        }
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed."));
                        return true;
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param activity activity
     * @param callback 回调
     */
    @Override
    public void login(Activity activity, TSdkCallback callback) {
        // The handler is registered before the intent starts, so a listener is in place when the
        // result comes back.
        registerResultCallback(activity, callback);
        if (signInClient != null) {
            startSignIn(activity);
        } else {
            // With no client, no sign-in screen opens and failure is reported at once, but the
            // handler registered above stays in place.
            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "init first please"));
        }
    }

    /**
     * 登出.
     *
     * @param callback 回调
     */
    @Override
    public void loginOut(final TSdkCallback callback) {
        // The callback hears how the sign-out ended once Google's task completes.
        signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A successful task maps to SDK_LOGOUT and any failed one to SDK_REQUEST_FAIL.
                if (task.isSuccessful()) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGOUT, null, "logout success"));
                } else {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_FAIL, null, "Logout Google failed."));
                }
            }
        });
    }

    /**
     * 调用谷歌查询接口.
     *
     * @param activity 用户登录的 Activity
     * @param roleData 角色数据
     */
    @Override
    public void enterGame(Activity activity, RoleData roleData) {
        Log.d(tag, "调用谷歌查询接口");
        // Entering the game triggers a purchase refresh for the current role.
        GooglePayBilling.getInstance().refreshPurchases(activity, roleData);
    }


    /**
     * 处理登录结果.
     * @param activity activity
     * @param task task
     * @param callback callback
     */
    public final void handleSignInResult(Activity activity, Task<GoogleSignInAccount> task, TSdkCallback callback) {
        try {
            // getResult throws the ApiException held by a failed sign-in, which sends every
            // failure to the catch block.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            Log.i(tag, "handleSignInResult----" + account.getId());
            Log.i(tag, "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---email--" + account.getEmail());

            reportLoginSuccess(activity, account, callback);
        } catch (ApiException e) {
            // The status code goes only to the log, and the caller gets the same generic failure
            // whatever the cause.
            Log.w(tag, "signInResult:failed code=" + e.getStatusCode());
            if (callback != null)
                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed."));
        }
    }


    public final void reportLoginSuccess(Activity activity, GoogleSignInAccount account, TSdkCallback callback) {
        Map accountInfo = new HashMap();
        accountInfo.put("uid", account.getId());
        accountInfo.put("name", account.getDisplayName());
        accountInfo.put("email", account.getEmail());
        callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, new Gson().toJson(accountInfo), "Login Success."));
        LogUtils.d(tag,"Login Success. accountInfo -->" + accountInfo.toString());
    }


}
