/*
 * Fetches the notice list for a platform and channel and parses it into NoticeData objects held in
 * a shared list. It reports whether any notices exist by setting SdkState.noticeState, then
 * refreshes the float window. showNoticeDialog is separate: it opens a dialog that loads the
 * notice page by URL, whatever the fetched list holds.
 */
package app.account2;

import android.os.Bundle;
import android.text.TextUtils;

import app.config.TSdkCore;
import app.dialog.NoticeDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.entity.NoticeData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.http.HttpClient;
import state.SdkState;

/**
 * 管理公告
 */
public class NoticeManager {

    public static NoticeManager instance = null;

    /**
     * getNotices returns this live list as is. Each successful reply clears and refills it, so
     * anyone holding the reference sees the new contents.
     */
    public ArrayList<NoticeData> notices = new ArrayList<>();


    public ArrayList<NoticeData> getNotices() {
        return notices;
    }

    public void showNoticeDialog() {
        Bundle bundle = new Bundle();
        // The dialog gets a full URL in the bundle under url, built by appending p_id and
        // channel_mark to API_NOTICE.
        bundle.putString("url", ApiUrl.API_NOTICE + "p_id=" + TSdkCore.getInstance().platformId + "&channel_mark=" + TSdkCore.getInstance().channelMark);
        NoticeDialog noticeDialog = new NoticeDialog(TSdkCore.getInstance().activity, bundle);
		noticeDialog.show();
    }

    public static NoticeManager getInstance() {
        synchronized (NoticeManager.class) {
            if (instance == null) {
                instance = new NoticeManager();
            }
        }
        return instance;
    }


    /**
     * 获取公告
     */
    public void fetchNotices(String platformId, String channelMark) {

        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", platformId);
        params.put("channel_mark", channelMark);
        HttpClient.getInstance().get(ApiUrl.API_NOTICE_LIST, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                // If ret is 1 and at least one notice parses, the state becomes 3. If ret is 1
                // with an empty list, or ret is anything else, the state becomes 1.
                if (responseDate.getRet() == 1) {
                    if (parseNoticeJson(responseDate.getDate())) {
                        // 有公告
                        SdkState.noticeState = 3;
                    } else {
                        SdkState.noticeState = 1;
                    }

                } else {
                    SdkState.noticeState = 1;
                }
                // Runs after the state is set, so the float window redraws with the new notice
                // state.
                FloatWindowManager.getInstance(TSdkCore.getInstance().activity).refresh();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }


    /**
     * 解析公告Json数据
     */
    private boolean parseNoticeJson(String infoData) {
        LogUtils.d("NoticeDataList -->" + infoData);
        // Clearing first means a reply with empty data leaves the list empty rather than keeping
        // notices from an earlier fetch.
        notices.clear();
        if (!TextUtils.isEmpty(infoData)) {
            // The data must be a JSON array. Gson maps each element to NoticeData by field name.
            JsonArray array = new JsonParser().parse(infoData).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement element : array) {
                NoticeData noticeData = gson.fromJson(element, NoticeData.class);
                notices.add(noticeData);
            }
        }
        // True only when at least one element was parsed. For example, "[]" gives false, which
        // leads to state 1.
        return (notices.size() > 0);
    }


}
