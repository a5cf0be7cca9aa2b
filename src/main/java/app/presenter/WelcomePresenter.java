/*
 * Serves the welcome screen: it fetches the user's profile, checks which email and phone are
 * bound, and deletes the account. The first two read the account from the saved login data and add
 * lang when it is set. deleteAccount takes uid and account from the caller and adds the shared
 * channel uid and login type; RegisterPresenter sets the login type to "2" after an email
 * registration. Results reach the view through paired success and failure methods, except the bind
 * status, which always arrives as a single Bundle.
 */
package app.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;

import com.google.gson.Gson;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.UserDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.WelcomeContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;

public class WelcomePresenter implements WelcomeContract.Present {

    private Activity activity;
    private WelcomeContract.View view;

    public WelcomePresenter(Activity activity, WelcomeContract.View view){
        this.activity = activity;
        this.view = view;
    }

    public WelcomeContract.View getView(){
        return this.view;
    }

    @Override
    public void getUserInfo() {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        // This method and getBindStatus both return early when login data is missing.
        if(null == loginDate) {
            return ;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("act",loginDate.getAccount());
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().post(ApiUrl.API_QUERY_USER_INFO, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().getInfoFail(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    // data is one JSON object, mapped straight onto UserDate.
                    UserDate userData = new Gson().fromJson(date.getDate(), UserDate.class);
                    getView().getInfoSuccess(userData);
                }else{
                    getView().getInfoFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void getBindStatus() {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        if(null == loginDate) {
            return ;
        }
        String act = loginDate.getAccount();
        HashMap<String,String> map = new HashMap<>();
        map.put("act",act);
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().post(ApiUrl.API_QUERY_EMAIL_STATUS, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // A failure arrives as a Bundle holding only msg, so the view tells the outcomes
                // apart by which keys are present.
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                getView().bindStatus(bundle);
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    try {
                        JSONObject jsonObject = new JSONObject(date.getDate());
                        // optString yields an empty string for a missing key, so a successful
                        // Bundle always carries both email and phone.
                        String email = jsonObject.optString("email");
                        String phone = jsonObject.optString("phone");
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putString("phone", phone);
                        getView().bindStatus(bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", date.getMsg());
                    getView().bindStatus(bundle);
                }
            }
        });
    }

    @Override
    public void deleteAccount(String uid,String account) {
        HashMap<String,String> map = new HashMap<>();
        map.put("p_id",TSdkCore.getInstance().platformId+"");
        map.put("uid",uid);
        map.put("account",account);
        // Both values are read from the shared SDKConstants at call time, so they reflect whatever
        // last set them.
        map.put("third_account",SDKConstants.CHANNEL_UID);
        map.put("type",SDKConstants.LOGIN_TYPE);
        HttpClient.getInstance().post(ApiUrl.API_DELETE_ACCOUNT, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().deleteFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    // A ret of 1 alone means success; the response data is not read.
                    getView().deleteSuccess();
                }else{
                    LogUtils.e(date.getMsg());
                    getView().deleteFail(date.getMsg());
                }
            }
        });
    }
}
