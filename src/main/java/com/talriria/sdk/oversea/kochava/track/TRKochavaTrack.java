/*
 * Sends tracking events to Kochava. eventTracking logs the event name at debug level, then passes
 * the context, name and raw Map unchanged to KochavaTrackDelegate.getInstance().
 */
package com.talriria.sdk.oversea.kochava.track;

import android.content.Context;

import com.talriria.sdk.oversea.core.track.TRAbsTrack;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

public class TRKochavaTrack extends TRAbsTrack {
    @Override
    public void eventTracking(Context context, String eventName, Map map) {
        LogUtils.d("Kochava 上报事件" + eventName);
        KochavaTrackDelegate.getInstance().eventTracking(context, eventName, map);
    }
}
