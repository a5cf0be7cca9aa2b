/*
 * Handles the server's answer to a payment status query for one order. It reports to the caller's
 * PayResultListener and, for failures, also to the SDK-wide callback held by TSdkCore. A transport
 * failure or a ret other than 1 is a failure carrying the exception or server message. On ret 1
 * the status in the JSON data picks the outcome, and messages are localized resource strings read
 * through the current activity.
 */
package com.talriria.sdk.oversea.core.manager;

import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.PayPresenter$1;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager$3
  extends ApiCallback
{
  public final PayManager.PayResultListener callback;
  
  public final String orderId;

  /**
   * The presenter callback is stored as a PayResultListener, and orderId is passed back unchanged
   * on success.
   */
  public PayManager$3(PayPresenter$1 listener, String orderId)
  {
    this.callback = listener;
    this.orderId = orderId;
  }
  
  public final void onFailure(Throwable throwable)
  {
    String message = throwable.getMessage();
    callback.onFailure(message);
    if (TSdkCore.getInstance().callback != null) {
      CallbackDispatcher.dispatch(5002, null, message, TSdkCore.getInstance().callback);
    }
  }
  
  public final void onSuccess(int code, ResponseDate responseDate)
  {
    LogUtils.d("pay --> date:" + responseDate);
    if (responseDate.getRet() == 1)
    {
      // Nothing is parsed or reported, not even to the listener, unless a global SDK callback is
      // registered.
      if (TSdkCore.getInstance().callback != null) {
        try
        {
          JSONObject data = new JSONObject(responseDate.getDate());
          // optInt gives 0 for a missing status, and any status other than 1, 2 or 3 produces no
          // callback. Statuses 2 and 3 are both successes for the listener and differ only in
          // their message.
          int status = data.optInt("status");
          PayManager.PayResultListener listener;
          String message;
          if (status == 3)
          {
            listener = callback;
            message = ResourcesUtils.getString("tling_sdk_pay_success", TSdkCore.getInstance().activity);
            listener.onSuccess(message, data, orderId);
          }
          else if (status == 1)
          {
            listener = callback;
            String failMessage = ResourcesUtils.getString("tling_sdk_pay_fail", TSdkCore.getInstance().activity);
            listener.onFailure(failMessage);
            if (TSdkCore.getInstance().callback != null) {
              TSdkCore.getInstance().callback.onResult(new SDKResult(5002, null, failMessage));
            }
          }
          else if (status == 2)
          {
            listener = callback;
            message = ResourcesUtils.getString("tling_sdk_pay_not_delivery", TSdkCore.getInstance().activity);
            listener.onSuccess(message, data, orderId);
          }
        }
        catch (JSONException exception)
        {
          exception.printStackTrace();
        }
      }
    }
    else
    {
      PayManager.PayResultListener listener = callback;
      String message = responseDate.getMsg();
      listener.onFailure(message);
      if (TSdkCore.getInstance().callback != null) {
        CallbackDispatcher.dispatch(5002, null, message, TSdkCore.getInstance().callback);
      }
    }

  }
}
