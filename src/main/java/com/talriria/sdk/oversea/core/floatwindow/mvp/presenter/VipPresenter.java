/*
 * Sends the VIP-related requests of a floating-window screen and reports each result to the view
 * it was built with. The three requests load VIP info, upload the player's contact details and
 * query the popup state. Each method builds a form map from the SDK pid, the logged-in user's uid
 * and the given role's id and server id, then posts it through ApiService's text request. A ret of
 * 1 goes to the view's success path; any other ret, or a transport failure, goes to onFail. Only
 * getVipInfo parses its reply, by Base64-decoding a "data" field and mapping it to VipData with
 * Gson.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.VipData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.VipContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.EncodeUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipPresenter implements VipContract.Presenter {
    public final VipContract.View view;

    public VipPresenter(VipContract.View view) {
        this.view = view;
    }

    /**
     * Must run after login, because the uid is read straight from UserManager's loginDate; the
     * view receives either getInfo with the parsed VipData or onFail.
     */
    @Override
    public final void getVipInfo(RoleData roleData) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // String concatenation turns pid into text, since the map holds only strings; the same
        // conversion is used for the server id below.
        paramsMap.put("p_id", "" + TSdkCore.getInstance().pid);
        paramsMap.put("uid", UserManager.getInstance().loginDate.getUid());
        paramsMap.put("role_id", roleData.getRoleId());
        paramsMap.put("s_id", roleData.getSid() + "");
        // Of the three requests, only this one sends an sdk_version field.
        paramsMap.put("sdk_version", "2.0.9");
        ApiService.getInstance().postRequestText(ApiUrl.API_VIP_DIALOG, paramsMap, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int apiId, ResponseDate responseDate) {
                // Only a ret of exactly 1 counts as success; every other value is routed to onFail
                // together with the raw body.
                if (responseDate.getRet() == 1) {
                    String json = null;
                    try {
                        // The body is a JSON object whose "data" field holds the payload as a
                        // Base64 string rather than as nested JSON.
                        JSONObject jsonObject = new JSONObject(responseDate.getDate());
                        json = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = json.toString();
                    Log.d("vip", "data ==" + s);
                    byte[] decode = EncodeUtils.base64Decode(s);
                    // The decoded bytes become text with the platform default charset, which is
                    // UTF-8 on Android, before Gson reads them as VipData.
                    String encode = new String(decode);
                    LogUtils.d("解密后的data ==" + encode);
                    Gson gson = new Gson();
                    VipData data = gson.fromJson(encode, VipData.class);
                    view.getInfo(data);
                } else {
                    // On a non-success ret the whole body text is passed on as the error, not a
                    // separate message field.
                    view.onFail(responseDate.getDate());
                }
            }
        });
    }

    /**
     * Uploads the contact fields exactly as the caller passed them; the view learns only success
     * or failure, with no payload.
     */
    @Override
    public final void onSubmit(RoleData roleData, String phone, String email, String area_num, String type, String
            account, String birth) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p_id", "" + TSdkCore.getInstance().pid);
        paramsMap.put("uid", UserManager.getInstance().loginDate.getUid());
        paramsMap.put("role_id", roleData.getRoleId());
        paramsMap.put("s_id", roleData.getSid() + "");
        paramsMap.put("email", email);
        paramsMap.put("tel", phone);
        paramsMap.put("area_num", area_num);
        // The communication type is lowercased with the default locale, so the server receives a
        // consistent case whatever the UI supplied.
        paramsMap.put("communication_type", type.toLowerCase());
        paramsMap.put("communication_num", account);
        paramsMap.put("birthday", birth);

        ApiService.getInstance().postRequestText(ApiUrl.API_UPLOAD_VIP_INFO, paramsMap, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int apiId, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    view.onSuccess();
                } else {
                    view.onFail(responseDate.getDate());
                }
            }
        });
    }

    /**
     * Sends only the identity fields and reports through the same onSuccess and onFail callbacks
     * as onSubmit, so the view cannot tell from the callback alone which request finished.
     */
    @Override
    public final void getPopupState(RoleData roleData) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p_id", "" + TSdkCore.getInstance().pid);
        paramsMap.put("uid", UserManager.getInstance().loginDate.getUid());
        paramsMap.put("role_id", roleData.getRoleId());
        paramsMap.put("s_id", roleData.getSid() + "");
        ApiService.getInstance().postRequestText(ApiUrl.API_VIP_DIALOG_STATE, paramsMap, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int apiId, ResponseDate responseDate) {
                if (responseDate.getRet() == 1) {
                    view.onSuccess();
                } else {
                    view.onFail(responseDate.getDate());
                }
            }
        });
    }
}
