/*
 * Runs registered tasks on a fixed cycle driven by one shared Handler: message 1 is a tick, and
 * each tick posts every live task and schedules the next tick 120 seconds (120000 ms) later.
 * runnableMap holds tasks by type and taskStates marks a type true once it is removed, so both
 * maps are updated together. addRunnable registers tasks only while logged in, stopService ends
 * the cycle at its next tick, and a later addRunnable restarts it. Creating the instance through
 * getInstance sends the first tick at once.
 */
package com.talriria.sdk.oversea.core.utils;

import android.os.Handler;
import android.os.Message;

import com.talriria.sdk.oversea.core.core.TSdkCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public
final class PollingUtils {
    public static final String    TAG = "PollingUtils";
    public static final HashMap<Integer, Runnable> runnableMap = new HashMap<>();
    public static final HashMap<Integer, Boolean> taskStates  = new HashMap<>();
    public static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Once stopped, a tick returns without scheduling another, which is what ends the
                // cycle.
                if (stopped) {
                    LogUtils.d(TAG, "结束循环");
                    return;
                }

                LogUtils.d(TAG, "开始循环");

                //开启任务
                ArrayList<Integer> deleteRunnable = new ArrayList<>();
                if (runnableMap.size() > 0) {
                    LogUtils.d(TAG, "mRunnableMap size-->" + runnableMap.size());
                    for (Map.Entry<Integer, Runnable> entry : runnableMap.entrySet()) {
                        // Types marked true are collected and removed after the loop, because
                        // removing from runnableMap while iterating its entry set would throw
                        // ConcurrentModificationException.
                        if (!taskStates.get(entry.getKey())) {
                            LogUtils.d(TAG, "开始任务 type ==" + entry.getKey());
                            handler.post(entry.getValue());
                        }else{
                            deleteRunnable.add(entry.getKey());
                        }
                    }

                    for (int type : deleteRunnable) {
                        LogUtils.d(TAG, "删除任务runnable -->" + type);
                        runnableMap.remove(type);
                    }
                }
                //循环
                handler.sendEmptyMessageDelayed(1, intervalSeconds * 1000);
            }
        }
    };

    // 时间间隔(秒)
    public static final int intervalSeconds = 120;
    public static boolean stopped = false;

    public static PollingUtils instance = null;

    public PollingUtils() {
        handler.sendEmptyMessage(1);
        LogUtils.d(TAG, "seconds -->" + intervalSeconds);
    }

    public static PollingUtils getInstance() {
        synchronized (PollingUtils.class) {
            if (instance == null) {
                instance = new PollingUtils();
            }
        }
        return instance;
    }

    public static void addRunnable(final int type, final Runnable runnable) {
        LogUtils.d(TAG, "startService");
        // While not logged in the task is not stored; a tick is scheduled only if none is pending,
        // so the cycle keeps going.
        if (!TSdkCore.getInstance().isLogin) {
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, intervalSeconds * 1000);
            }
            LogUtils.d(TAG, "isLogin == false");
            return;
        }

        if (!runnableMap.containsKey(type)) {
            LogUtils.d(TAG, "添加任务 :" + type);
            taskStates.put(type,false);
            // The task joins runnableMap 5 seconds later, so a tick inside that window does not
            // run it yet; a repeat call in the window adds another delayed insert because the key
            // is still absent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "添加runnable :" + type);
                    runnableMap.put(type, runnable);
                }
            }, 5000);
        }

        if (stopped) {
            LogUtils.d(TAG, "任务中断 :" + type);
            //开始循环
            stopped = false;
            // Pending ticks are cleared before the immediate one so that only one tick chain runs.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public static void removeRunnable(int type) {
        LogUtils.d(TAG, "removeRunnable -->" + type);
        if (runnableMap.containsKey(type)) {
            // Marking the type true also lets a tick drop it if it is found in the map again.
            taskStates.put(type,true);
            runnableMap.remove(type);
        }
    }

    public static void stopService() {
        LogUtils.d(TAG, "stopService");
        stopped = true;

        for (Map.Entry<Integer, Runnable> entry : runnableMap.entrySet()) {
            // This removes only task callbacks that are posted but not yet run; the tick message
            // stays queued and ends the cycle when it sees stopped.
            handler.removeCallbacks(entry.getValue());
        }
    }
}
