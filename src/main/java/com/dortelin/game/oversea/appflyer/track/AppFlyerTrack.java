/*
 * Tracking adapter for AppsFlyer: logs the event name, then sends every event to the shared
 * AppFlyerEventReporter singleton, which maps the names and sends them.
 */
package com.dortelin.game.oversea.appflyer.track;

import android.content.Context;

import com.dortelin.game.oversea.core.track.AbsTrack;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.Map;

public class AppFlyerTrack extends AbsTrack {
    @Override
    public void eventTracking(Context context, String eventName, Map eventValues) {
        LogUtils.d("appsfyler上报事件" + eventName);
        AppFlyerEventReporter.getInstance().eventTracking(context, eventName, eventValues);
    }
}
