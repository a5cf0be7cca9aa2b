/*
 * Runs a two-step password reset. sendCode asks the server for a code for an account and email
 * address, and confirm then submits that code. A successful confirm reads a uid and password from
 * the response data and passes both to the view. Both steps report network errors, and server
 * replies whose ret is not 1, through the view's onFail.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ForgetPwdContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForgetPwdPresenter implements ForgetPwdContract.Present{

    public final ForgetPwdContract.View view;

    public ForgetPwdPresenter(ForgetPwdContract.View view) {
        this.view = view;
    }

    @Override
    public void sendCode(String account, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("email",email);

        ApiService.getInstance().postRequest(ApiUrl.API_GET_FORGET_CODE, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){
                    // getCode only signals that the request succeeded. Nothing from the response
                    // data is passed on.
                    view.getCode();
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }

    @Override
    public void confirm(String account, String email, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("email", email);
        params.put("code", code);

        ApiService.getInstance().postRequest(ApiUrl.API_RESET_PWD, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){
                    try {
                        // The data string must hold a JSON object. optString returns an empty
                        // string for a missing pwd or uid key, so the view can receive empty
                        // values.
                        JSONObject jsonObject = new JSONObject(data.getDate());
                        String pwd = jsonObject.optString("pwd");
                        String uid = jsonObject.optString("uid");
                        view.onSuccess(uid, pwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }
}
