/*
 * Plugs Facebook event reporting into the shared AbsTrack interface by handing both event
 * reporting and setup to the single FBTrackImpl instance, so every FBTrack object shares one
 * logger.
 */
package com.dortelin.game.oversea.facebook.track;

import android.app.Activity;
import android.content.Context;

import com.dortelin.game.oversea.core.track.AbsTrack;

import java.util.Map;

/**
 * FB上报统计系统.
 */
public class FBTrack extends AbsTrack {

    @Override
    public void eventTracking(Context context, String eventName, Map params) {
        FBTrackImpl.getInstance().eventTracking(context, eventName, params);
    }

    @Override
    public void init(Activity activity) {
        FBTrackImpl.getInstance().init(activity);
    }



}
