/*
 * Counts a logged-in user's online time in 100-second steps on a Handler and reports tracking
 * events when the counter reaches 300, 600, 1200 and 1800. start arms the first tick, each tick
 * re-posts itself while state is 1, and setStatus changes the state that the next tick reads. The
 * counter and state are static and shared through the static getters and setters, while the
 * handler belongs to the instance from getInstance.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.utils.LogUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;

import java.util.HashMap;

/**
 * 在线时长统计
 */
public class ServiceController {

    public static ServiceController instance;
    public String TAG = "OnlineTimeUtils";
    public static int seconds;
    /**
     * 1 means counting, 0 paused, and any other value ends the count; -1 before start.
     */
    public static int state = -1;

    /**
     * 用户在线时间统计
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogUtils.d("mSeconds = " + getSeconds());
                    if (getState() == 1) {
                        if (getSeconds() == 300) {
                            reportRetainEvent(1);
                        } else if (getSeconds() == 600) {
                            reportRetainEvent(2);
                        } else if (getSeconds() == 1200) {
                            reportRetainEvent(3);
                        } else if (getSeconds() == 1800) {
                            reportRetainEvent(4);
                        }
                        // Thresholds are hit only while seconds stays a multiple of 100; ticks at
                        // about 1 s, 101 s, 201 s and 301 s see 0, 100, 200 and 300, so the
                        // 5-minute event fires on the fourth tick.
                        setSeconds(getSeconds() + 100);

                        // After the 1800 report the counter is 1900, so message 3 resets it to 0
                        // and no further tick is posted.
                        if (getSeconds() > 1800) {
                            getHandler().sendEmptyMessage(3);
                        } else {
                            getHandler().sendEmptyMessageDelayed(1, 100 * 1000);
                        }
                    } else if (getState() == 0) {
                        //计时状态为暂停
                        getHandler().sendEmptyMessage(2);
                    } else {
                        // A pause keeps seconds and posts no tick, so counting resumes only
                        // through start; any state other than 1 or 0 resets the counter.
                        getHandler().sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    LogUtils.d(TAG, "计时暂停");
                    break;
                case 3:
                    setSeconds(0);
                    LogUtils.d(TAG, "计时结束");
                    break;
                default:
                    break;
            }
        }
    };

    public static int getSeconds() {
        return seconds;
    }

    public static int getState() {
        return state;
    }

    /**
     * 获取实例
     */
    public static ServiceController getInstance() {
        // A class-level lock, so concurrent first calls still create one instance.
        synchronized (ServiceController.class) {
            if (instance == null) {
                instance = new ServiceController();
            }
            return instance;
        }
    }

    /**
     * 开始计时
     */
    public void start() {
        LogUtils.d(TAG, "startService");
        // When not logged in, nothing is scheduled and the counter is set to 0.
        if (!TSdkCore.getInstance().loggedIn){
            seconds = 0;
            // Pending ticks are not removed here; a tick already queued sees state -1 and posts
            // message 3.
            state = -1;
        }else {
            state = 1;
            LogUtils.d(TAG, "开始计时");
            // Dropping pending ticks first keeps a repeated start from running two tick chains;
            // the first tick follows after 1 second.
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 设置计时状态
     */
    public void setStatus(int state) {
        // Only stores the state, which the next tick reads; setting 1 does not post a tick by
        // itself.
        LogUtils.d(TAG, "stopService");
        ServiceController.state = state;
    }

    public Handler getHandler() {
        return timerHandler;
    }

    public static void setSeconds(int seconds) {
        ServiceController.seconds = seconds;
    }

    /**
     * 上报在线时长事件
     */
    public final void reportRetainEvent(int timeType) {
        LogUtils.d(TAG, "上报在线事件 type=" + timeType);
        HashMap<String, Object> event_map = new HashMap<>();
        // The uid comes from AccountManager's current login data; any timeType outside 1 to 4
        // tracks nothing.
        LoginDate user_info = AccountManager.getInstance().getLoginData();
        event_map.put("uid", user_info.getUid());
        if (timeType == 1) {
            TrackManager.getInstance().trackAllChannelEvent("retain_5min", event_map);
        } else if (timeType == 2) {
            TrackManager.getInstance().trackAllChannelEvent("retain_10min", event_map);
        } else if (timeType == 3) {
            TrackManager.getInstance().trackAllChannelEvent("retain_20min", event_map);
        } else if (timeType == 4) {
            TrackManager.getInstance().trackAllChannelEvent("retain_30min", event_map);
        }
    }

}
