/*
 * Tracking adapter that forwards initialization and every event to the shared FirebaseTrack
 * instance, logging each event name first, so all GoogleTrack objects report through one Firebase
 * analytics object.
 */
package com.dortelin.game.oversea.google.track;

import android.app.Activity;
import android.content.Context;

import com.dortelin.game.oversea.core.track.AbsTrack;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.Map;

public class GoogleTrack extends AbsTrack {
    @Override
    public void init(Activity activity) {
        FirebaseTrack.getInstance().init(activity);
    }

    @Override
    public void eventTracking(Context context, String event, Map params) {
        LogUtils.d("Google 上报事件"+ event);
        FirebaseTrack.getInstance().eventTracking(context,event,params);
    }
}
