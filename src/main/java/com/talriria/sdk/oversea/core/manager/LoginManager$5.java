/*
 * Handles the server's reply to the non-Google channel login posted by facebookLogin, and mirrors
 * the Google handler with different constants. On ret 1 it reads the fb_status key as the bind
 * status and sets bind channel 1. It stores the resulting LoginDate as the current session, adds a
 * returned password to the account list, and reports type 2 to both the caller and the tracker.
 * Other outcomes reach the caller only through onFail.
 */
package com.talriria.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager$5 extends ApiCallback {

    /**
     * Taken from the channel SDK result before the server call; the reply is never read for an
     * email.
     */
    public final String email;
    public final LoginManager.LoginCallback callback;
    public final LoginManager manager;

    public LoginManager$5(LoginManager manager, String email, LoginManager.LoginCallback callback) {
        this.manager = manager;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, ResponseDate result) {

            if(result.getRet()==1){
                try {
                    // Text that is not JSON is only logged here; the callback is then never
                    // called, so the caller gets no result.
                    JSONObject jsonObject = new JSONObject(result.getDate());

                    String userName = jsonObject.optString("account");
                    String userId = jsonObject.optString("uid");
                    // The bind status key differs from the Google handler, which reads
                    // google_status.
                    String bindStatus = jsonObject.optString("fb_status");
                    String nickName = jsonObject.optString("name");
                    String accountStatus = jsonObject.optString("account_status");
                    String pwds = jsonObject.optString("pwds");
                    LoginDate loginDate=new LoginDate();
                    loginDate.setAccount(userName);
                    loginDate.setUid(userId);
                    loginDate.setName(nickName);
                    loginDate.setBind_status(bindStatus);
                    loginDate.setBind_channel(1);
                    loginDate.setEmail(email);
                    loginDate.setPwd(pwds);
                    loginDate.setAccount_status(accountStatus);

                    UserManager.getInstance().loginDate = loginDate;
                    String loginTransData = LoginManager.getRespondTransData(this.manager, result);
                    //账号池记录
                    if(!TextUtils.isEmpty(pwds)){
                        UserManager.getInstance().setAccountList(userName, pwds);
                    }
                    // Type 2 identifies this channel to the caller and to trackLoginEvent; both
                    // calls use the same value.
                    this.callback.onSuccess(loginTransData, 2);
                    HashMap<String, Object> loginParams=new HashMap<>();
                    TrackManager.getInstance().trackLoginEvent(2,loginParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                this.callback.onFail(result.getMsg());

            }

    }

    @Override
    public final void onFailure(Throwable error) {
        // Network and transport errors reach the caller as the raw exception message, which can be
        // null.
        this.callback.onFail(error.getMessage());
    }
}
