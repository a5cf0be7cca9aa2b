/*
 * Drives the gift pack screen. getGiftList loads a product's packs for a user as a JSON array of
 * GiftData. getGiftCode claims a code for one pack through the text request path. Unlike the mail
 * and game presenters, both methods take pid and uid as arguments instead of reading them from
 * shared singletons. Results go back to the view through onGiftList, onGiftCode or onFail.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.entity.GiftData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.GiftContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftPresenter implements GiftContract.Present{

    public final GiftContract.View view;

    public GiftPresenter(GiftContract.View view) {
        this.view = view;
    }

    @Override
    public void getGiftList(int pid, String uid) {
        Map<String, String> params = new HashMap<>();
        // pid is sent as its decimal string, so 5 becomes "5". uid is passed through unchanged.
        params.put("p_id",pid+"");
        params.put("uid",uid);

        ApiService.getInstance().postRequestArray(ApiUrl.API_GET_GIFT, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){
                    List<GiftData> list = new ArrayList<>();
                    // Empty data gives the view an empty list rather than a failure. Otherwise
                    // each array element is converted to GiftData in server order.
                    if (!TextUtils.isEmpty(data.getDate())) {
                        JsonElement jsonElement = new JsonParser().parse(data.getDate());
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            GiftData emailData = gson.fromJson(element, GiftData.class);
                            list.add(emailData);
                        }
                    }
                    view.onGiftList(list);
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }

    @Override
    public void getGiftCode(final int pid, String uid, final String packId) {
        Map<String,String> params = new HashMap<>();
        params.put("p_id",pid+"");
        params.put("uid",uid);
        params.put("pack_id",packId);

        ApiService.getInstance().postRequestText(ApiUrl.API_GIFT_CODE, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                // ret 2 is handled like ret 1. Both parse a code and a message from the data
                // object and pass them, with the pack id, to onGiftCode.
                if(data.getRet() == 1 || data.getRet() == 2){
                    try {
                        JSONObject jsonObject = new JSONObject(data.getDate());
                        // optString returns an empty string when a key is missing, so the view can
                        // receive an empty code alongside a message.
                        String giftCode = jsonObject.optString("code");
                        String giftCodeMsg = jsonObject.optString("msg");
                        view.onGiftCode(packId,giftCode,giftCodeMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // For any other ret, the failure text comes from the msg key inside the data
                    // JSON, not from the response-level message.
                    try {
                        JSONObject jsonObject = new JSONObject(data.getDate());

                        String msg = jsonObject.optString("msg");
                        view.onFail(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
