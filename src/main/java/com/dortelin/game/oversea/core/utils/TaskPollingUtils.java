/*
 * Runs registered Runnables again and again on a Handler tied to the Looper of the thread that
 * first initializes this class. getInstance builds one instance, whose constructor sends message
 * 1. Each message 1 posts every task whose taskStateMap entry is false, drops the tasks marked
 * done, and sends itself again after pollingSeconds. addTask registers a task only for a logged-in
 * user, removeTask marks one done, and stopTasks sets interrupted so the loop ends at its next
 * message, until addTask clears it and restarts. startPollingService and stopPollingService
 * separately manage a repeating AlarmManager alarm that starts a Service, guarded by
 * isPollingStarted.
 */
package com.dortelin.game.oversea.core.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import app.config.TSdkCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 任务轮询工具类
 */
public class TaskPollingUtils {

    //任务的状态
    public static HashMap<Integer, Boolean> taskStateMap = new HashMap<>();
    //标识
    public static boolean isPollingStarted = false;

    //TAG
    public static String TAG = "PollingUtils";

    /**
     * Maps a task type to its Runnable; entries appear only 5 seconds after addTask, through a
     * delayed post.
     */
    public static HashMap<Integer, Runnable> runnableMap = new HashMap<>();
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isInterrupted()) {
                    LogUtils.d(getTag(), "结束循环");
                    return;
                }
                LogUtils.d(getTag(), "开始循环");
                //开启任务
                ArrayList<Integer> deleteTaskList = new ArrayList<>();
                if (getRunnableMap().size() > 0) {
                    LogUtils.d(getTag(), "mRunnableMap size-->" + getRunnableMap().size());
                    for (Map.Entry<Integer, Runnable> entry : (Set<Map.Entry<Integer, Runnable>>) getRunnableMap().entrySet()) {
                        // addTask puts a false state for a type before it schedules the Runnable,
                        // so each key here has a taskStateMap entry.
                        if (!taskStateMap.get(entry.getKey())) {
                            LogUtils.d(getTag(), "开始任务 type ==" + entry.getKey());
                            // The posted Runnables run on this same handler's thread after the
                            // current message finishes.
                            getHandler().post(entry.getValue());
                        } else {
                            //任务完成的 添加到待删除列表
                            deleteTaskList.add(entry.getKey());
                        }
                    }
                    // Removals are collected first because removing during the entrySet loop would
                    // throw ConcurrentModificationException.
                    for (int type : deleteTaskList) {
                        LogUtils.d(getTag(), "删除任务runnable -->" + type);
                        getRunnableMap().remove(type);
                    }
                }
                // With the default 30 seconds the next round comes 30000 ms later.
                getHandler().sendEmptyMessageDelayed(1, getPollingSeconds() * 1000);

            }
        }
    };
    public static int pollingSeconds = 30;
    public static boolean interrupted = false;

    /**
     * Building the instance starts the loop at once.
     */
    public TaskPollingUtils() {
        handler.sendEmptyMessage(1);
        LogUtils.d(TAG, "seconds -->" + pollingSeconds);
    }

    public static boolean isInterrupted() {
        return interrupted;
    }

    public static String getTag() {
        return TAG;
    }

    public static HashMap getRunnableMap() {
        return runnableMap;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getPollingSeconds() {
        return pollingSeconds;
    }

    //单例
    public static TaskPollingUtils instance = null;

    /**
     * The lock makes concurrent first calls share one instance, and therefore one started loop.
     */
    public static TaskPollingUtils getInstance() {
        synchronized (TaskPollingUtils.class) {
            if (instance == null) {
                instance = new TaskPollingUtils();
            }
        }
        return instance;
    }

    /**
     * 停止轮询任务
     */
    public void stopTasks() {
        // Queued task Runnables are removed, but a pending message 1 is still delivered and then
        // returns because interrupted is set.
        LogUtils.d(TAG, "stopService");
        //停止的时候中断所有的线程
        interrupted = true;
        //删除消息队列中所有的runnable
        for (Map.Entry<Integer, Runnable> entry : runnableMap.entrySet()) {
            handler.removeCallbacks(entry.getValue());
        }
    }


    public void addTask(int type, Runnable runnable) {
        LogUtils.d(TAG, "startService");
        //判断用户是否已经登录 没有登录过则不提交任务
        if (!TSdkCore.getInstance().loggedIn) {
            // Without a login the task is not stored; the loop is only rescheduled, so the caller
            // must call addTask again later.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, pollingSeconds * 1000);
            LogUtils.d(TAG, "isLogin == false");
            return;
        }
        //判断任务是否存在 不存在则添加 并改变状态
        if (!runnableMap.containsKey(type)) {
            LogUtils.d(TAG, "添加任务 :" + type);
            taskStateMap.put(type, false);
            //延迟五秒后加入轮询
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(getTag(), "添加runnable :" + type);
                    getRunnableMap().put(type, runnable);
                }
            }, 5000);
        }

        // Clears the stop flag and replaces any pending message 1 with an immediate one, which
        // restarts the loop.
        if (interrupted) {
            LogUtils.d(TAG, "任务中断 :" + type);
            interrupted = false;
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Has no effect until the delayed put from addTask has run, because it only acts on types
     * already in runnableMap.
     */
    public void removeTask(int type) {
        //移除runnableMap 中对应类型 为完成状态
        LogUtils.d(TAG, "removeRunnable -->" + type);

        if (runnableMap.containsKey(type)) {
            //改变任务状态为 完成状态
            taskStateMap.put(type, true);
            runnableMap.remove(type);
        }
    }

    /**
     * 开始轮询服务
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        LogUtils.d(TAG, "startPollingService");
        // The static flag keeps a second call from scheduling another alarm in the same process.
        if (!isPollingStarted) {
            isPollingStarted = true;
            //获取AlarmManager系统服务
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            //包装需要执行Service的Intent
            Intent intent = new Intent(context, cls);
            intent.setAction(action);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            SystemClock.elapsedRealtime();
            //使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0L, seconds * 1000
                    , pendingIntent);
        }
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        LogUtils.d(TAG, "stopPollingService");
        if (isPollingStarted) {
            isPollingStarted = false;
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // An equal Intent with request code 0 yields a matching PendingIntent, which is what
            // lets cancel remove the alarm.
            Intent intent = new Intent(context, cls);
            intent.setAction(action);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //取消正在执行的服务
            manager.cancel(pendingIntent);
        }
    }

}
