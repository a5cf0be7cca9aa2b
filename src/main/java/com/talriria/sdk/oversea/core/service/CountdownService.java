/*
 * Counts down to a fixed opening time and reports progress through LocalBroadcastManager. onCreate
 * obtains the broadcast manager. onStartCommand parses the opening time into epoch milliseconds
 * before passing the intent to IntentService. onHandleIntent, on the IntentService worker thread,
 * sends an "action_count_down" broadcast every second with status 0 and the remaining time as
 * text, then a final one with status 1 and time "0".
 */
package com.talriria.sdk.oversea.core.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;

public class CountdownService extends IntentService {


    public LocalBroadcastManager broadcastManager;


    /**
     * Written in onStartCommand and read by the countdown loop in onHandleIntent.
     */
    public String openTime;
    public long openTimeMillis;

    public CountdownService() {
        super("CountdownService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        LogUtils.d("CountdownService","启动倒计时");

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        openTime = "2023-03-15 10:55:00";
        DateFormat format = TimeUtils.DATE_FORMAT;
        long time;
        try {
            // openTime must match the pattern of the shared TimeUtils.DATE_FORMAT. On a parse
            // failure time becomes -1, so the countdown loop never runs and the status 1 broadcast
            // goes out at once.
            time = format.parse(openTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = -1L;
        }
        openTimeMillis = time;
        LogUtils.d("CountdownService","开服时间 ："+openTime+"转化成long :"+openTimeMillis);

        // The fields are set before this call because super.onStartCommand queues the intent that
        // onHandleIntent handles later.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            long nowTimeMillis = System.currentTimeMillis();
            LogUtils.d("CountdownService","当前时间 ："+nowTimeMillis);
            // broadcast the remaining time once per second until the open time is reached
            while (openTimeMillis - nowTimeMillis>0){
                // The text is produced by TimeUtils.formatTimeAgo from the opening time string,
                // not from the millisecond difference checked by the loop.
                String time = TimeUtils.formatTimeAgo(openTime);
                LogUtils.d("CountdownService","剩余时间 ："+time);

                Intent intent1 = new Intent("action_count_down");
                intent1.putExtra("status", 0);
                intent1.putExtra("time", time);
                broadcastManager.sendBroadcast(intent1);

                Thread.sleep(1000);
                // Reading the clock again after each sleep is what lets the loop condition
                // eventually fail and end the countdown.
                nowTimeMillis = System.currentTimeMillis();
            }

            Intent intent1 = new Intent("action_count_down");
            intent1.putExtra("status", 1);
            intent1.putExtra("time", "0");
            broadcastManager.sendBroadcast(intent1);

        } catch (InterruptedException e) {
            // Reached when the sleep is interrupted; in that case the status 1 broadcast is not
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
