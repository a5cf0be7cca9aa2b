/*
 * Runs three account requests for a welcome screen: deleting an account, reading which email and
 * phone are bound, and loading user info. Each builds a form map, posts it with
 * ApiService.postRequest and treats a ret of 1 as success. Unlike VipPresenter, errors carry
 * responseDate.getMsg() rather than the body text. getBindStatus returns both success and failure
 * through one Bundle callback, using "email" and "phone" keys on success and a "msg" key
 * otherwise, so the view must check which keys are present. getUserInfo sends nothing when no user
 * is logged in, while getBindStatus needs a logged-in user.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.UserDate;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.WelcomeContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WelcomePresenter implements WelcomeContract.Present {
    public final WelcomeContract.View view;

    public WelcomePresenter(WelcomeContract.View view) {
        this.view = view;
    }

    /**
     * uid and the role account come from the caller; third_account and type are read from
     * SDKConstants at the moment of the call.
     */
    @Override
    public final void deleteAccount(String uid, String gamerole_uid) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p_id", "" + TSdkCore.getInstance().pid);
        paramsMap.put("uid", uid);
        paramsMap.put("account", gamerole_uid);
        paramsMap.put("third_account", SDKConstants.CHANNEL_UID);
        paramsMap.put("type", SDKConstants.LOGIN_TYPE);

        ApiService.getInstance().postRequest(ApiUrl.API_DELETE_ACCOUNT, paramsMap, new ApiCallback() {

            @Override
            public void onFailure(Throwable throwable) {
                view.deleteFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int apiId, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    view.deleteSuccess();
                } else {
                    // The server message is logged and then handed to the view unchanged.
                    LogUtils.e(responseDate.getMsg());
                    view.deleteFail(responseDate.getMsg());
                }

            }
        });
    }

    @Override
    public final void getBindStatus() {
        String account = UserManager.getInstance().loginDate.getAccount();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("act", account);
        // TextUtils.isEmpty treats both null and zero-length as empty, so lang is sent only when a
        // language has been set.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            paramsMap.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_QUERY_EMAIL_STATUS, paramsMap, new ApiCallback() {

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure uses the same bindStatus callback as a server error,
                // carrying only the "msg" key.
                Bundle bundle = new Bundle();
                bundle.putString("msg", throwable.getMessage());
                view.bindStatus(bundle);
            }

            @Override
            public void onSuccess(int apiId, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    try {
                        JSONObject object = new JSONObject(responseDate.getDate());
                        // optString yields an empty string for an absent key, so an unbound email
                        // or phone arrives as empty text rather than null.
                        String email = object.optString("email");
                        String phone = object.optString("phone");
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putString("phone", phone);
                        view.bindStatus(bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", responseDate.getMsg());
                    view.bindStatus(bundle);
                }
            }
        });
    }

    @Override
    public final void getUserInfo() {
        LoginDate loginDate = UserManager.getInstance().loginDate;
        // With no logged-in user, no request is sent and the view receives no callback.
        if (loginDate != null) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("act", loginDate.getAccount());
            if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
                paramsMap.put("lang", SDKConstants.SDK_LANGUAGE);
            }
            ApiService.getInstance().postRequest(ApiUrl.API_QUERY_USER_INFO, paramsMap, new ApiCallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    // toString includes the exception class name, unlike the getMessage text the
                    // other handlers pass on.
                    view.getInfoFail(throwable.toString());
                }

                @Override
                public void onSuccess(int apiId, ResponseDate responseDate) {
                    if (responseDate.getRet() == 1) {
                        Gson gson = new Gson();
                        UserDate userDate = gson.fromJson(responseDate.getDate(), UserDate.class);
                        view.getInfoSuccess(userDate);
                    } else {
                        view.getInfoFail(responseDate.getMsg());
                    }
                }
            });
        }
    }
}
