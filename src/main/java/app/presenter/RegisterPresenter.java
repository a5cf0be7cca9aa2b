/*
 * Drives the account screens: it requests a registration verification code, registers an email
 * account, binds Google or Facebook credentials to an account, and logs in with account and
 * password. Each method builds its parameters and hands them to HttpClient, BindManager or
 * LoginManager. In the asynchronous callback it reports the outcome to the view and, when TSdkCore
 * holds an sdkCallback, to the game as an SDKResult. A successful registration also sets the
 * shared SDKConstants.LOGIN_TYPE, which WelcomePresenter.deleteAccount later sends as its type.
 * The presenter keeps no state beyond the activity and view given to its constructor.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.manager.BindManager;
import com.dortelin.game.oversea.core.manager.LoginManager;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;

import app.http.HttpClient;

public class RegisterPresenter implements ResgisterContract.Presenter {

    private Activity activity;
    private ResgisterContract.View view;

    public RegisterPresenter(Activity activity, ResgisterContract.View view){
        this.activity = activity;
        this.view = view;
    }

    public ResgisterContract.View getView(){
        return view;
    }

    @Override
    public void sendCode(String account) {
        final HashMap<String,String> map = new HashMap<>();
        map.put("act",account);
        // Only the account goes out, under the key act. A reply with ret 1 means the code was sent
        // and the view gets onSuccess; any other ret passes the server message to onFail. Unlike
        // register, this request never reaches sdkCallback.
        HttpClient.getInstance().post(ApiUrl.API_REGISTER_VERIFY_CODE, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // This is a transport failure, and Throwable.getMessage can be null, so the view
                // may receive a null reason.
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());
                if(date.getRet() == 1){
                    getView().onSuccess();
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void register(final String name,final String psd,String verifyCode) {
        HashMap<String,String> map = new HashMap<>();
        map.put("act",name);
        map.put("pwd",psd);
        map.put("code",verifyCode);
        // A null or empty SDK_LANGUAGE leaves lang out of the request entirely.
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        HttpClient.getInstance().post(ApiUrl.API_USER_REGISTER, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // On a transport failure the game callback is told before the view, the reverse of
                // the success path. e.toString() carries the exception class name as well as its
                // message.
                if(TSdkCore.getInstance().sdkCallback != null){
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_RESGISTER_FAIL,null,e.toString()));
                }
                getView().onResgisterFail(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());
                // The view always hears the outcome; the result code is forwarded only when
                // sdkCallback is set.
                if(date.getRet() == 1){
                    // Marks the session as an email-account login. WelcomePresenter.deleteAccount
                    // reads this shared value as its type parameter.
                    SDKConstants.LOGIN_TYPE = "2";
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    // 邮箱注册成功
                    map.put("fb_registration_method", "email");
                    // Reports a registration analytics event whose only property says the method
                    // was email.
                    TrackManager.getInstance().trackRegisterEvent(map);
                    // The view gets back the exact name and password captured as final parameters,
                    // so it can reuse them without asking the user again.
                    getView().onResgisterSuccess(name,psd);
                    if(TSdkCore.getInstance().sdkCallback != null){
                        TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_RESGISTER_SUCCESS,null,date.getMsg()));
                    }
                }else{
                    getView().onResgisterFail(date.getMsg());
                    if(TSdkCore.getInstance().sdkCallback != null){
                        TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_RESGISTER_FAIL,null,date.getMsg()));
                    }
                }
            }
        });
    }

    @Override
    public void bindGoogle(final String openId, final String access_token, final String act,String pwd,String code) {
        // pwd and code go to BindManager unchanged. Only access_token and act are needed again, on
        // the success path.
        BindManager.getInstance().bindGoogleAccount(openId, access_token, act, pwd, code, new BindManager.OnCallbackListener() {
                    @Override
                    public void onSuccess(String userData) {
                        // The token and account are stored as the saved account before the view
                        // hears of the bind. The game then receives a login success carrying the
                        // user data returned by BindManager.
                        AccountManager.getInstance().saveAccount(access_token,act);
                        getView().onBindSuccess();
                        if (TSdkCore.getInstance().sdkCallback != null) {
                            TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, userData, "login success"));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().onBindFail(msg);
                        if (TSdkCore.getInstance().sdkCallback != null) {
                            TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
                        }
                    }
                });
    }

    @Override
    public void bindFacebook(final String orgId, final String access_token, final String act, String pwd, String code) {
        // Follows the same flow as bindGoogle, passing the id as orgId to the Facebook bind.
        BindManager.getInstance().bindFacebookAccount(
                orgId, access_token, act, pwd, code, new BindManager.OnCallbackListener() {
                    @Override
                    public void onSuccess(String userData) {
                        AccountManager.getInstance().saveAccount(access_token, act);
                        getView().onBindSuccess();
                        if (TSdkCore.getInstance().sdkCallback != null) {
                            TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, userData, "login success"));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().onBindFail(msg);
                        if (TSdkCore.getInstance().sdkCallback != null) {
                            TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
                        }
                    }
                });
    }

    @Override
    public void login(String account,String pwd) {
        LoginManager.getInstance().loginWithAccount(account, pwd, new LoginManager.OnLoginListener() {
            @Override
            public void onSuccess(String userData, int isEmail) {
                getView().onLoginSuccess();
                if(TSdkCore.getInstance().sdkCallback != null){
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS,userData,"login success"));
                }
            }

            @Override
            public void onFail(String msg) {
                getView().onLoginFail(msg);
                if(TSdkCore.getInstance().sdkCallback != null){
                    TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL,null,msg));
                }
            }
        });
    }
}
