/*
 * Fetches the game list for the platform and channel held by TSdkCore and hands the view a list of
 * StrategyData parsed from the response's JSON array, or a failure message.
 */
package app.presenter;

import android.text.TextUtils;

import app.config.TSdkCore;
import app.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.entity.StrategyData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.GameContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GamePresenter implements GameContract.Present {
    public GameContract.View view;

    public GamePresenter(GameContract.View view) {
        this.view = view;
    }

    @Override
    public void getList() {
        HashMap<String, String> params = new HashMap<>();
        // Both values are read from TSdkCore when getList runs, so they reflect its configuration
        // at that moment, not when the presenter was built.
        params.put("p_id", TSdkCore.getInstance().platformId+"");
        params.put("channel_mark", TSdkCore.getInstance().channelMark);

        HttpClient.getInstance().requestList(ApiUrl.API_GAME_LIST, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet() == 1) {
                    ArrayList<StrategyData> mList = new ArrayList<>();
                    // The raw data is logged before parsing, so the log shows what the server sent
                    // even when the array parse below throws.
                    LogUtils.d("列表 --》" + response.getDate());
                    // Empty or null data gives an empty list; otherwise the data must parse as a
                    // JSON array, or getAsJsonArray throws inside the callback.
                    if (!TextUtils.isEmpty(response.getDate())) {
                        JsonArray array = new JsonParser().parse(response.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement user : array) {
                            // Each array element becomes one StrategyData in the same order, so a
                            // two-element array yields two list items.
                            mList.add(gson.fromJson(user, StrategyData.class));
                        }
                    }
                    view.onSuccess(mList); //对数据进行处理
                } else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }
}
