/*
 * Processes a registration reply the same way as BindManager$3; only the registration method
 * recorded with the register event is different. On a ret of 1 the JSON payload becomes a new
 * login record on the user manager and a register event is tracked. The uid and token then go into
 * a transfer object, whose string is passed to the listener. Any other ret, a transport failure or
 * malformed JSON calls onFail instead.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.RespondTransData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ResgisterPresenter$4;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindManager$4 extends ApiCallback {
    public final String accountName;

    public final BindManager manager;

    public final BindManager.BindCallback listener;

    public BindManager$4(BindManager manager, String accountName, ResgisterPresenter$4 listener) {
        super();
        this.manager = manager;
        this.accountName = accountName;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(int position, ResponseDate date) {
        // The position and the reply's string form are logged on every success callback, before
        // ret is checked.
        LogUtils.d("callback", "onSuccess code-->" + position + ",date-->" + date);
        if (date.getRet() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(date.getDate());
                String account = jsonObject.optString("account");
                String uid = jsonObject.optString("uid");
                String token = jsonObject.optString("token");

                LoginDate loginDate;
                loginDate = new LoginDate();
                loginDate.setAccount(account);
                loginDate.setUid(uid);
                loginDate.setToken(token);
                loginDate.setName(accountName);
                // The record is published before tracking and before the listener call, so a
                // listener that reads the user manager finds it.
                UserManager.getInstance().loginDate = loginDate;
                RespondTransData transData = new RespondTransData();
                try {
                    JSONObject transJson = new JSONObject(date.getDate());
                    transData.setUid(transJson.optString("uid"));
                    transData.setToken(transJson.optString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The listener receives the string form of the transfer object, not the raw
                // payload.
                String tansData = transData.toString();
                HashMap<String, Object> event = new HashMap<>();
                event.put("fb_registration_method","Google");
                TrackManager.getInstance().trackRegisterEvent(event);
                listener.onSuccess(tansData);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(e.getMessage());
            }
        } else {
            listener.onFail(date.getMsg());
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        listener.onFail(e.getMessage());
    }
}
