/*
 * Handles the server's product list response for a SKU details query. On ret 1 the JSON array in
 * the data becomes a list of SkuData objects, which is handed with the caller's callback to the
 * Google pay component. On any other ret, and on network failure, the callback gets code 5012 with
 * a fixed message.
 */
package com.talriria.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.common.entity.SkuData;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.pay.TLSdkAbsPay;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class PayManager$4
  extends ApiCallback
{
  public final PayManager manager;

  public final TSdkCallback callback;

  public PayManager$4(PayManager manager, TSdkCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }
  
  public final void onFailure(Throwable throwable)
  {
    CallbackDispatcher.dispatch(5012, null, "查询失败", callback);
  }
  
  public final void onSuccess(int code, ResponseDate responseDate)
  {
    if (responseDate.getRet() == 1)
    {
      ArrayList<SkuData> skuDataList = new ArrayList<>();
      // An empty data string yields an empty list, which is still passed to the pay component.
      if (!TextUtils.isEmpty(responseDate.getDate()))
      {
        JsonArray array = new JsonParser().parse(responseDate.getDate()).getAsJsonArray();
        Gson gson = new Gson();
        Iterator<JsonElement> iterator = array.iterator();
        while (iterator.hasNext())
        {
          SkuData skuData = gson.fromJson(iterator.next(), SkuData.class);
          skuDataList.add(skuData);
        }
      }
      TSdkCallback callback = this.callback;
      LogUtils.d("PayManager uerySkuDetails");
      // A new component is requested on each response, and the cast expects the factory to return
      // a TLSdkAbsPay for the Google/PAY pair.
      TLSdkAbsPay tlSdkAbsPay = (TLSdkAbsPay)TLComponentFactory.createComponent("Google", "PAY");
      // If the factory returns no Google pay component, the callback is never invoked.
      if (tlSdkAbsPay != null) {
        tlSdkAbsPay.querySkuDetails(skuDataList,callback);
      }
    } else {
      CallbackDispatcher.dispatch(5012, null, "查询失败", callback);
    }
  }
}
