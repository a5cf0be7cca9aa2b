/*
 * Counts seconds online after login with a Handler that posts itself a tick every second. It
 * reports "retain" tracking events with the user's uid at 5, 10, 20 and 30 minutes. The static
 * state flag steers each tick: 1 keeps counting, 0 pauses, and any other value ends the count and
 * resets seconds to 0. startService starts ticking only when the core reports a login.
 */
package com.talriria.sdk.oversea.core.floatwindow.utils;

import android.os.Handler;
import android.os.Message;

import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.manager.TrackManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

public final class OnlineTimeUtils {
	public final String tag = "OnlineTimeUtils";

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	public static OnlineTimeUtils instance = null;

	public static OnlineTimeUtils getInstance() {
		synchronized (OnlineTimeUtils.class) {
			if (instance == null)
				instance = new OnlineTimeUtils();

		}
		return instance;
	}

	/**
	 * 1 means counting, 0 paused, and any other value stopped; every tick reads it.
	 */
	public static int state = -1;

	/**
	 * Ticks counted so far; a pause keeps the count, and only the finish message resets it to 0.
	 */
	public static int seconds = 0;

	public OnlineTimeUtils() {
	}


	// Messages: 1 = one second passed, 2 = paused, 3 = finished
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (state == 1) {
						int type = 0;
						// The tick that sees seconds at 300 reports retain_5min, and ticks at 600,
						// 1200 and 1800 report the 10, 20 and 30 minute events.
						if (seconds == 300) {
							type = 1;
						} else if (seconds == 600) {
							type = 2;
						} else if (seconds == 1200) {
							type = 3;
						} else if (seconds == 1800) {
							type = 4;
						}

						if (type > 0) {
							LogUtils.d(tag, "上报在线事件 type=" + type);

							LoginDate loginDate = UserManager.getInstance().loginDate;

							HashMap<String, Object> data = new HashMap<>();
							data.put("uid", loginDate.getUid());

							switch (type) {
								case 1:
									TrackManager.getInstance().trackAllChannelEvent("retain_5min", data);
									break;
								case 2:
									TrackManager.getInstance().trackAllChannelEvent("retain_10min", data);
									break;
								case 3:
									TrackManager.getInstance().trackAllChannelEvent("retain_20min", data);
									break;
								case 4:
									TrackManager.getInstance().trackAllChannelEvent("retain_30min", data);
									break;
								default:
									break;
							}
						}

						// After the tick at 1800 the count becomes 1801, so the finish message is
						// sent instead of another tick.
						if (++seconds <= 1800)
							handler.sendEmptyMessageDelayed(1, 1000);
						else
							handler.sendEmptyMessage(3);
					} else if (state == 0) {
						// A pause stops rescheduling; counting resumes from the kept value only
						// when startService posts a new tick.
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
					break;
				case 2:
					LogUtils.d(tag, "计时暂停");
					break;
				case 3:
					seconds = 0;
					LogUtils.d(tag, "计时结束");
					break;
			}
		}
	};

	public void startService() {
		LogUtils.d(tag, "startService");
		if (!TSdkCore.getInstance().isLogin) {
			// When no user is logged in, nothing is scheduled, and state -1 makes any pending tick
			// send the finish message.
			seconds = -1;
			state = -1;
		} else {
			state = 1;
			LogUtils.d(tag, "开始计时");
			// Dropping a pending tick first keeps two tick chains from running at once.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}
}
