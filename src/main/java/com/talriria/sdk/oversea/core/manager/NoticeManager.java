/*
 * Keeps one process-wide cache of notices parsed from a JSON array string, and opens the notice
 * dialog on the SDK's current activity. The notice request callback fills the cache by passing the
 * singleton in, and reads the boolean result to choose a page size.
 */
package com.talriria.sdk.oversea.core.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.entity.NoticeData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;

public final class NoticeManager
{
  public final ArrayList<NoticeData> notices = new ArrayList<>();

  public static NoticeManager instance;

  // Replaces the cached notices with the parsed JSON array; returns whether any notice is present.
  public static boolean parseNoticeList(NoticeManager manager, String json)
  {
    LogUtils.d("NoticeDataList -->" + json);
    // The list is cleared first, so an empty or null string leaves no notices and the method
    // returns false.
    manager.notices.clear();
    if (!TextUtils.isEmpty(json)) {
      // Gson's getAsJsonArray throws if the top-level value is not an array; the list has already
      // been cleared by then.
      JsonArray array = new JsonParser().parse(json).getAsJsonArray();
      Gson gson = new Gson();
      for (JsonElement element : array) {
        NoticeData noticeData = gson.fromJson(element, NoticeData.class);
        manager.notices.add(noticeData);
      }
    }
    return manager.notices.size() > 0;
  }

  public static NoticeManager getInstance()
  {
    // Locking on the class means concurrent first calls create only one instance.
    synchronized(NoticeManager.class){
      if(instance == null){
        instance = new NoticeManager();
      }
    }
    return instance;
  }


  public static void showNotice(){

    String url = ApiUrl.API_NOTICE + "p_id=" + TSdkCore.getInstance().pid + "&channel_mark=" + TSdkCore.getInstance().channelMark;
    Bundle bundle = new Bundle();
    bundle.putString("url",url);
    NoticeDialog dialog = new NoticeDialog(TSdkCore.getInstance().activity);
    dialog.show();
  }



}
