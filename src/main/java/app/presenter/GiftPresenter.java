/*
 * Lists gift packs for a platform and user and claims a code from one pack. getGiftList posts the
 * platform id and uid and maps the response's JSON array to GiftData items for the view.
 * getGiftCode adds the pack id and uses HttpClient's requestGiftCode. It reads code and msg from
 * the response data, whether the claim succeeds or fails. Unlike the other presenters, the
 * platform id and uid come from the caller, not from TSdkCore or AccountManager.
 */
package app.presenter;

import android.text.TextUtils;

import app.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.entity.GiftData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.GiftContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPresenter implements GiftContract.Present {
    public GiftContract.View view;

    public GiftPresenter(GiftContract.View view) {
        this.view = view;
    }

    @Override
    public void getGiftList(int platformId,String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // platformId is sent as its decimal string, e.g. 5 becomes "5".
        params.put("p_id", platformId+"");
        params.put("uid", uid);
        HttpClient.getInstance().requestList(ApiUrl.API_GET_GIFT, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet() == 1) {
                    ArrayList<GiftData> mList = new ArrayList<>();
                    // Empty or null data still reaches the view, as an empty list.
                    if (!TextUtils.isEmpty(response.getDate())) {
                        JsonArray array = new JsonParser().parse(response.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement user : array) {
                            mList.add(gson.fromJson(user, GiftData.class));
                        }
                    }
                    view.onGiftList(mList); //对数据进行处理
                } else {
                    view.onFail(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());

            }
        });
    }

    @Override
    public void getGiftCode(int platformId,String uid,final String packId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p_id", platformId+"");
        params.put("uid", uid);
        params.put("pack_id", packId);
        HttpClient.getInstance().requestGiftCode(ApiUrl.API_GIFT_CODE, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate response) {
                // Both ret 1 and ret 2 reach onGiftCode; the view tells them apart only through
                // the msg the server puts in the data.
                if (response.getRet() == 1 || response.getRet() == 2) {
                    String  gift_code, msg;
                    try {
                        JSONObject jsonObject = new JSONObject(response.getDate());
                        gift_code = jsonObject.optString("code");
                        msg = jsonObject.optString("msg");
                        // optString gives an empty string for a missing code or msg, so the view
                        // may receive "" for either.
                        view.onGiftCode(packId, gift_code, msg); //对数据进行处理
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else{
                    try {
                        // On failure the message is read from the data's msg field, not from
                        // response.getMsg as in the list call.
                        JSONObject jsonObject = new JSONObject(response.getDate());
                        String msg = jsonObject.optString("msg");
                        view.onFail(msg);
                    } catch (JSONException e) {
                        // If the data is not a JSON object, the error is only printed and the view
                        // receives no callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());

            }
        });
    }
}
