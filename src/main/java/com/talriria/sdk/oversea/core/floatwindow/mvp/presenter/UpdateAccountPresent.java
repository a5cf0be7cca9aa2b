/*
 * Sends a user-info change and reports the outcome to its view. updateAccount adds lang to the
 * caller's map when SDK_LANGUAGE is set and posts the map to the change-user-info endpoint. It
 * then calls updateSuccess on ret 1, or updateFail with the server message otherwise.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.UpdateAccountContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

public final class UpdateAccountPresent implements UpdateAccountContract.Present {

    public final UpdateAccountContract.View view;

    public UpdateAccountPresent(UpdateAccountContract.View view) {
        this.view = view;
    }

    @Override
    public final void updateAccount(HashMap<String, String> params) {
        // The caller's own map is modified, so the lang entry stays in it after this call.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiService.getInstance().postRequest(ApiUrl.API_CHANGE_USER_INFO, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    view.updateSuccess();
                } else {
                    view.updateFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                // e.toString() gives the exception class name together with its message.
                view.updateFail(e.toString());
            }
        });
    }
}
