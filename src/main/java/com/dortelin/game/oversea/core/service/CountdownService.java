/*
 * Counts down to a fixed opening time on an IntentService worker thread and reports through local
 * broadcasts with action action_count_down. onCreate sets up the broadcast manager and
 * onStartCommand parses the opening time. onHandleIntent then sends status 0 with the remaining
 * time about once a second, and status 1 once the time is reached.
 */
package com.dortelin.game.oversea.core.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.TimeUtils;

public class CountdownService extends IntentService {

  public LocalBroadcastManager broadcastManager;
  public String openTime;
  public long openTimeMillis;

  public CountdownService() {
    super("CountdownService");
  }

  /**
   * Uses broadcastManager, so it must run after onCreate. Receivers read the int extra status and
   * the String extra time.
   */
  public final void sendCountdownBroadcast(int status, String time) {
    Intent intent = new Intent("action_count_down");
    intent.putExtra("status", status);
    intent.putExtra("time", time);
    broadcastManager.sendBroadcast(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    broadcastManager = LocalBroadcastManager.getInstance(this);

    LogUtils.d("CountdownService", "启动倒计时");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onHandleIntent(Intent intent) {
    try {
      long currentTimeMillis = System.currentTimeMillis();

      LogUtils.d("CountdownService", "当前时间 ：" + currentTimeMillis);

      // If the opening time has already passed, the loop body never runs and only the finished
      // broadcast is sent.
      while (openTimeMillis - currentTimeMillis > 0) {
        String remainingTime = TimeUtils.remainingTime(openTime, 4);
        LogUtils.d("CountdownService", "剩余时间 ：" + remainingTime);
        // status 0: countdown still running
        sendCountdownBroadcast(0, remainingTime);
        Thread.sleep(1000);
        currentTimeMillis = System.currentTimeMillis();
      }

      // status 1: countdown finished
      sendCountdownBroadcast(1, "0");
    } catch (InterruptedException e) {
      // An interrupt during sleep jumps here, so the finished broadcast is not sent.
      e.printStackTrace();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // These fields are set before super.onStartCommand queues the intent, so onHandleIntent
    // already sees them on the worker thread.
    openTime = "2023-03-15 10:55:00";
    openTimeMillis = TimeUtils.parseToMillis(openTime);

    LogUtils.d("CountdownService", "开服时间 ：" + openTime + "转化成long :" + openTimeMillis);

    return super.onStartCommand(intent, flags, startId);
  }
}
