/*
 * Fetches the game list shown in the float window. It posts the product id and channel mark from
 * TSdkCore and turns the JSON array in the reply into StrategyData items. On ret 1 the view
 * receives the built list. On a network error or any other ret, it receives a message through
 * onFail.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.entity.StrategyData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.GameContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GamePresenter implements GameContract.Present{
    public final GameContract.View view;

    public GamePresenter(GameContract.View view) {
        this.view = view;
    }

    @Override
    public void getList() {
        Map<String, String> params = new HashMap<>();
        // pid is turned into a string by concatenation, for example 7 becomes "7". channel_mark is
        // sent exactly as TSdkCore stores it.
        params.put("p_id",TSdkCore.getInstance().pid+"");
        params.put("channel_mark",TSdkCore.getInstance().channelMark);

        ApiService.getInstance().postRequestArray(ApiUrl.API_GAME_LIST, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){

                    List<StrategyData> list = new ArrayList<>();
                    // The raw response data is logged before parsing, including when it is empty.
                    LogUtils.d("列表 --》" + data.getDate());
                    // Empty data gives the view an empty list through onSuccess, not a failure.
                    if (!TextUtils.isEmpty(data.getDate())) {
                        JsonElement jsonElement = new JsonParser().parse(data.getDate());               //字符串转成json对象
                        JsonArray jsonArray = jsonElement.getAsJsonArray();                                 //json转成数组
                        Gson gson = new Gson();
                        // Each array element becomes one StrategyData, and the server's order is
                        // kept.
                        for (JsonElement element : jsonArray) {
                            StrategyData emailData = gson.fromJson(element, StrategyData.class);        //元素转成实体bean
                            list.add(emailData);
                        }
                    }
                    view.onSuccess(list);
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }
}
