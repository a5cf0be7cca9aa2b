/*
 * Started service that, on each start, runs a thread that posts the platform id and the logged-in
 * uid to the message refresh endpoint. When the response's ret is 1, it sends message 1 to a
 * handler on the main looper, which enables the float window for the current SDK activity. Because
 * that handler runs on the main thread, the window change happens there whatever thread delivers
 * the HTTP callback.
 */
package com.dortelin.game.oversea.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.account2.AccountManager;
import app.account2.FloatWindowManager;
import app.config.TSdkCore;

import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.http.HttpClient;

public class PollingService extends Service {

  public static final String SERVICE_NAME = "com.hkarkgame.service.PollingService";

  public LinkedBlockingQueue messageQueue = new LinkedBlockingQueue<>();
  /**
   * Lets the anonymous callback inside PollingThread reach this service's handler.
   */
  public static Handler getHandler(PollingService service) {
    return service.handler;
  }

  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Only message code 1 is handled; other codes are ignored.
      switch (msg.what) {
        case 1:
          // Skips the float window change when TSdkCore holds no activity.
          if (TSdkCore.getInstance().activity != null) {
            FloatWindowManager.getInstance(TSdkCore.getInstance().activity)
                .setEnabled(true);
          }
          break;
      }
    }
  };

  @Override
  public void onCreate() {
    LogUtils.d("PollingService onCreate()");
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service can only be started, not bound.
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    System.out.println("Service:onDestroy");
  }

  @Override
  public void onStart(Intent intent, int startId) {
    LogUtils.d("PollingService onStart()");
    // Each onStart creates a new thread, so repeated starts send repeated requests.
    new PollingThread().start();
  }

  public class PollingThread extends Thread {
    @Override
    public void run() {
      LogUtils.d("Polling...");

      HashMap params = new HashMap<>();
      params.put("p_id", "" + TSdkCore.getInstance().platformId);
      params.put("uid", AccountManager.getInstance().getLoginData().getUid());

      HttpClient.getInstance()
          .post(ApiUrl.API_MSG_REFRESH, params, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, ResponseDate date) {
              {
                if (date.getRet() == 1) {
                  getHandler(PollingService.this).sendEmptyMessage(1);
                }
              }
            }

            @Override
            public void onFailure(Throwable t) {

            }
          });
    }
  }
}
