/*
 * Handles a registration reply. On a ret of 1 it parses the JSON payload into a new login record
 * on the user manager, builds a transfer object holding the uid and token, tracks a register
 * event, and then passes the transfer object's string to the listener. A ret other than 1, a
 * transport failure or a payload that does not parse calls onFail instead, and in those cases the
 * stored login record is left as it was.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.RespondTransData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ResgisterPresenter$3;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindManager$3 extends ApiCallback {
    /**
     * This value becomes the login record's name; no payload field is used for the name.
     */
    public final String accountName;

    public final BindManager manager;

    public final BindManager.BindCallback listener;

    public BindManager$3(BindManager manager, String accountName, ResgisterPresenter$3 listener) {
        super();
        this.manager = manager;
        this.accountName = accountName;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(int position, ResponseDate date) {
        LogUtils.d("callback", "onSuccess code-->" + position + ",date-->" + date);
        if (date.getRet() == 1) {

            try {
                JSONObject jsonObject = new JSONObject(date.getDate());
                // optString returns an empty string for a missing key, so a payload that lacks
                // account, uid or token still succeeds with blank values.
                String account = jsonObject.optString("account");
                String uid = jsonObject.optString("uid");
                String token = jsonObject.optString("token");
                LoginDate loginDate;
                loginDate = new LoginDate();
                loginDate.setAccount(account);
                loginDate.setUid(uid);
                loginDate.setToken(token);
                loginDate.setName(accountName);
                // The shared login record is replaced before the listener runs, so the listener
                // already sees the new user.
                UserManager.getInstance().loginDate = loginDate;
                RespondTransData transData = new RespondTransData();
                try {
                    // This is the same text that parsed successfully above, so the inner catch
                    // cannot be reached by a parse error.
                    JSONObject transJson = new JSONObject(date.getDate());
                    transData.setUid(transJson.optString("uid"));
                    transData.setToken(transJson.optString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String tansData = transData.toString();
                HashMap<String, Object> event = new HashMap<>();
                event.put("fb_registration_method","Facebook");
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
