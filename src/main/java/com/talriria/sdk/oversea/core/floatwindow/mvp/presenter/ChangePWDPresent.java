/*
 * Sends a password change request for the given account and maps the server reply onto the view's
 * success or failure callbacks. The old password, the new one and its confirmation all go to the
 * server as given, with no local comparison.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;
import java.util.Map;

public final class ChangePWDPresent implements ChangePWDContract.Present {

    public final ChangePWDContract.View view;

    public ChangePWDPresent(ChangePWDContract.View view) {
        this.view = view;
    }

    @Override
    public void changePassWord(String account, String oldPwd, String newPwd, String confirmPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("pwd", oldPwd);
        params.put("new_pwd", newPwd);
        params.put("confirm_pwd", confirmPwd);
        // The language field is added only when SDK_LANGUAGE is set. A null or empty value leaves
        // it out of the request.
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
            params.put("lang",SDKConstants.SDK_LANGUAGE);
        }

        ApiService.getInstance().postRequest(ApiUrl.API_CHANGE_USER_PWD, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                // Network errors are reported with the throwable's toString, which includes its
                // class name as well as its message.
                view.changeFail(throwable.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                // A ret of 1 is success. Any other ret forwards the server's message to
                // changeFail.
                if(data.getRet() == 1){
                    view.changeSuccess();
                }else{
                    view.changeFail(data.getMsg());
                }
            }
        });
    }
}
