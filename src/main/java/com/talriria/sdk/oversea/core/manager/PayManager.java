/*
 * Creates payment orders on the server and routes each new order to the matching store component
 * or to an in-app web page. addOrder posts the account, game ids, channel index and role details,
 * and turns the server's answer into an SDKResult with 5008 for ret 1 and 5009 otherwise.
 * addPayOrder feeds that result back in: on 5008 it parses the data as OrderData, fills in player
 * fields from PayInfo and the logged-in account, and picks a path by order type. Each store path
 * checks login before asking the component factory for its payment component.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.OrderData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.pay.TLSdkAbsPay;
import com.talriria.sdk.oversea.core.pay.TRPayType;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;

public final class PayManager
{
  public PayInfo payInfo= null;

  public static PayManager instance;

  /**
   * The class-level lock makes the lazy creation run only once, even with concurrent first
   * callers.
   */
  public static PayManager getInstance()
  {
    synchronized(PayManager.class){
      if(instance == null){
        instance = new PayManager();
      }
    }
    return instance;
  }

  /**
   * The account comes from UserManager's login data, so a user must be logged in before an order
   * is added.
   */
  public static void addOrder(final int pid, final int sid, String remark, String roleName, String productId, TRPayType payType, String channelMark, String currency, String roleId, final TSdkCallback callback)
  {
    LogUtils.d("PayManager -->addOrder()");
    LoginDate loginDate = UserManager.getInstance().loginData;
    // payment channel index sent to the server
    String index = "2";
    // Any type not listed here, including null, keeps the default "2"; for example,
    // TRPayType.OneStore sends "4".
    if (payType == TRPayType.Google) {
      index = "3";
    } else if (payType == TRPayType.OneStore) {
      index = "4";
    } else if (payType == TRPayType.Web) {
      index = "6";
    } else if (payType == TRPayType.VIVO) {
      index = "7";
    }
    // Optional fields are added only when non-empty. remark is always sent, as "" when empty, and
    // role_id is put as given.
    HashMap params = new HashMap();
    params.put("acc", loginDate.getAccount());
    params.put("p_id", pid + "");
    params.put("s_id", sid + "");
    params.put("index", index);
    params.put("channel", "Android");
    params.put("currency", currency);
    params.put("channel_mark", TSdkCore.getInstance().channelMark);
    if (!TextUtils.isEmpty(roleName)) {
      params.put("name", roleName);
    }
    if (TextUtils.isEmpty(remark)) {
      remark = "";
    }
    params.put("remark", remark);
    if (!TextUtils.isEmpty(productId)) {
      params.put("productId", productId);
    }
    if (!TextUtils.isEmpty(channelMark)) {
      params.put("channel_mark", TSdkCore.getInstance().channelMark);
    }
    // lang is sent only when a global SDK language has been set.
    if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
      params.put("lang",SDKConstants.SDK_LANGUAGE);
    }
    params.put("role_id",roleId);
    LogUtils.d("PayManager -->addOrder() -->postRequest");
    // A transport failure also yields 5009, carrying the exception's text instead of server data.
    ApiService.getInstance().postRequest(ApiUrl.API_ADD_ORDER, params, new ApiCallback() {
      public final void onFailure(Throwable throwable) {
        callback.onResult(new SDKResult(5009, null, throwable.toString()));
      }

      public final void onSuccess(int code, ResponseDate responseDate) {
        if (responseDate.getRet() == 1) {
          callback.onResult(new SDKResult(5008, responseDate.getDate(), responseDate.getMsg()));
        } else {
          callback.onResult(new SDKResult(5009, responseDate.getDate(), responseDate.getMsg()));
        }
      }
    });
  }



  /**
   * Receives the outcome of a payment status check; on success the parsed response JSON and the
   * order id are passed along.
   */
  public interface PayResultListener {
    void onSuccess(String message, final JSONObject data, final String orderId);

    void onFailure(String message);
  }

  public final void addPayOrder(final Activity activity, final PayInfo payInfo, TRPayType type) {
    // Without PayInfo no request is made, and a toast shows the tling_sdk_save_pay_info resource
    // string instead.
    if (payInfo != null) {
      PayManager.getInstance().addOrder(TSdkCore.getInstance().pid, payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), type, TSdkCore.getInstance().channelMark,payInfo.getCurrency(), payInfo.getRoleId(),new TSdkCallback() {
        @Override
        public void onResult(SDKResult sdkResult) {
          // Any code other than 5008, such as 5009 from a rejected order, only shows the server
          // message as a toast.
          if (sdkResult.code == 5008) {
            OrderData orderData = null;
            try {
              // A malformed body is reported by toast and log and stops the flow. A null result,
              // which Gson gives for empty input, also stops it without notice.
              orderData = new Gson().fromJson(sdkResult.data, OrderData.class);
            } catch (JsonSyntaxException exception) {
              LogUtils.d("handle create order data exception -> " + exception.toString());
              ToastUtils.showShort("create order data parse exception.");
              exception.printStackTrace();
              return;
            }
            if (orderData == null) {
              return;
            }

            // Type 2 goes to Google Play, 4 to OneStore and 7 to VIVO; every other type opens
            // WebActivity with the order's URL.
            if (orderData.getType() == 2) {
              LogUtils.d("返回的谷歌数据 order-->" + payInfo.getProductId());
              // The store components receive player details copied from PayInfo, with pid taken
              // from the SDK core and the account from the login data.
              orderData.setProduct_id(payInfo.getProductId());
              orderData.setPid(TSdkCore.getInstance().pid);
              orderData.setSid(payInfo.getSid());
              orderData.setAreaName(payInfo.getAreaName());
              orderData.setRoleName(payInfo.getRoleName());
              orderData.setRoleId(payInfo.getRoleId());
              orderData.setLevel(payInfo.getLevel());
              orderData.setAccount(UserManager.getInstance().loginData.getAccount());

              // branch is true only for the exact currency "USD_Cent"; "USD" or an empty currency
              // gives false.
              if (!TextUtils.isEmpty(orderData.getCurrency()) && "USD_Cent".equals(orderData.getCurrency())) {
                orderData.setBranch(true);
              } else {
                orderData.setBranch(false);
              }

              // The store flow reports to the global SDK callback, not to the one passed to
              // addOrder, and is skipped if none is registered.
              TSdkCallback callback = TSdkCore.getInstance().callback;
              if (callback != null) {
                // This path pays on the SDK core's current activity, while OneStore and VIVO use
                // the activity passed to addPayOrder.
                startGooglePlayPay(TSdkCore.getInstance().activity,orderData,callback);
              }


            } else if (orderData.getType() == 4) {
              LogUtils.d("返回的OneStore数据 order-->" + payInfo.getProductId());
              orderData.setProduct_id(payInfo.getProductId());
              orderData.setPid(TSdkCore.getInstance().pid);
              orderData.setSid(payInfo.getSid());
              orderData.setAreaName(payInfo.getAreaName());
              orderData.setRoleName(payInfo.getRoleName());
              orderData.setRoleId(payInfo.getRoleId());
              orderData.setLevel(payInfo.getLevel());
              orderData.setAccount(UserManager.getInstance().loginData.getAccount());

              if (!TextUtils.isEmpty(orderData.getCurrency()) && "USD_Cent".equals(orderData.getCurrency())) {
                orderData.setBranch(true);
              } else {
                orderData.setBranch(false);
              }

              TSdkCallback callback = TSdkCore.getInstance().callback;
              if (callback != null) {
                startOneStorePay(activity,orderData,callback);
              }
            }
            else if (orderData.getType() == 7) {
              LogUtils.d("返回的VIVO数据 order-->" + payInfo.getProductId());
              orderData.setProduct_id(payInfo.getProductId());
              orderData.setPid(TSdkCore.getInstance().pid);
              orderData.setSid(payInfo.getSid());
              orderData.setAreaName(payInfo.getAreaName());
              orderData.setRoleName(payInfo.getRoleName());
              orderData.setRoleId(payInfo.getRoleId());
              orderData.setLevel(payInfo.getLevel());
              orderData.setAccount(UserManager.getInstance().loginData.getAccount());

              if (!TextUtils.isEmpty(orderData.getCurrency()) && "USD_Cent".equals(orderData.getCurrency())) {
                orderData.setBranch(true);
              } else {
                orderData.setBranch(false);
              }

              TSdkCallback callback = TSdkCore.getInstance().callback;
              if (callback != null) {
                startVivoPay(activity,orderData,callback);
              }
            }
            else {
              // The web page gets the order id, uid and URL from the server, plus the server id,
              // role name and product id from PayInfo; type is fixed at 2.
              Intent intent = new Intent(TSdkCore.getInstance().activity, WebActivity.class);
              intent.putExtra("url", orderData.getUrl());
              intent.putExtra("uid", orderData.getUid());
              intent.putExtra("order", orderData.getOrder_id());
              intent.putExtra("type", 2);
              intent.putExtra("s_id", payInfo.getSid());
              intent.putExtra("name", payInfo.getRoleName());
              intent.putExtra("productId", payInfo.getProductId());
              TSdkCore.getInstance().activity.startActivity(intent);
            }
          } else {
            ToastUtils.showShort(sdkResult.msg);
          }
        }
      });
    } else {
      ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_save_pay_info", activity));
    }
  }


  /**
   * When not logged in, the callback gets 5002 and a toast is shown. Otherwise a Google pay
   * component is created and given the order, and nothing happens if the factory returns none.
   */
  private void startGooglePlayPay(Activity activity, OrderData orderData, TSdkCallback callback) {

    if (!TSdkCore.getInstance().isLogin) {
      callback.onResult(new SDKResult(5002, null, "please login first"));
      ToastUtils.showShort("please login first");
      return;
    }
    TLSdkAbsPay absPay = (TLSdkAbsPay) TLComponentFactory.createComponent("Google", "PAY");
    if (absPay != null) {
      absPay.pay(activity, orderData,callback);
    }
  }

  /**
   * Same login guard and 5002 result as the Google path, using the OneStore pay component.
   */
  private void startOneStorePay(Activity activity, OrderData orderData, TSdkCallback callback) {

    if (!TSdkCore.getInstance().isLogin) {
      callback.onResult(new SDKResult(5002, null, "please login first"));
      ToastUtils.showShort("please login first");
      return;
    }

    TLSdkAbsPay absPay = (TLSdkAbsPay) TLComponentFactory.createComponent("OneStore", "PAY");
    if (absPay != null) {
      absPay.pay(activity,orderData,callback);
    }
  }

  /**
   * Same login guard, using the VIVO pay component.
   */
  private void startVivoPay(Activity activity, OrderData orderData, TSdkCallback callback) {

    if (!TSdkCore.getInstance().isLogin) {
      callback.onResult(new SDKResult(5002, null, "please login first"));
      ToastUtils.showShort("please login first");
      return;
    }
    TLSdkAbsPay absPay = (TLSdkAbsPay) TLComponentFactory.createComponent("VIVO", "PAY");
    if (absPay != null) {
      absPay.pay(activity,orderData,callback);
    }

  }


}
