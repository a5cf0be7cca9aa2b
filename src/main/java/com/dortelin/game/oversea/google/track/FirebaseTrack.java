/*
 * Sends game analytics events to Firebase Analytics through one shared instance. init must run
 * first, because it creates the FirebaseAnalytics object that eventTracking logs through.
 * eventTracking copies every parameter into a Bundle as a string. The purchase event is logged as
 * Firebase's earn-virtual-currency event, with a numeric value and a currency added; any other
 * event keeps its own name.
 */
package com.dortelin.game.oversea.google.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dortelin.game.oversea.core.track.AbsTrack;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTrack extends AbsTrack {

    public FirebaseAnalytics analytics;

    public static FirebaseTrack instance;
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * receive the same object.
     */
    public static FirebaseTrack getInstance() {
        synchronized (FirebaseTrack.class) {
            if (instance == null) {
                instance = new FirebaseTrack();
            }
            return instance;
        }
    }

    @Override
    public void init(Activity activity) {
        // Every later eventTracking call logs through this field, which stays null until init
        // runs.
        analytics = FirebaseAnalytics.getInstance(activity);
        LogUtils.d("Google 上报事件初始化" );
    }

    @Override
    public void eventTracking(Context context, String event, Map params) {
        Bundle bundle = new Bundle();
        StringBuilder stringBuilder = new StringBuilder();
        // FirebaseAnalytics
        if("fb_mobile_purchase".equals(event)) {
            for (Object obj : params.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                stringBuilder.append("{ " +entry.getKey() + " : " + entry.getValue() + "}");
            }
            Float revenue = Float.valueOf(params.get("revenue").toString());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE,revenue);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, String.valueOf(params.get("currency")));
            analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY,bundle);
            LogUtils.d("Firebase 上报事件为 -->"+ event +".Bundle数据-->"+ stringBuilder.toString());
        }else {
            // Null or empty params still log the event, with an empty Bundle.
            if (params != null){
                if (!params.isEmpty()) {
                    HashMap hashMap = new HashMap<String,Object>();
                    for (Object obj : params.entrySet()) {
                        Map.Entry entry = (Map.Entry) obj;
                        hashMap.put((String) entry.getKey(),String.valueOf(entry.getValue()));
                        stringBuilder.append("{ " +entry.getKey() + " : " + entry.getValue() + "}");
                        bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    analytics.logEvent(event,bundle);
                    LogUtils.d("Firebase 上报事件为 -->"+ event +".Bundle数据-->"+ stringBuilder.toString());
                }else {
                    analytics.logEvent(event,bundle);
                    LogUtils.d("Firebase 上报事件为 -->"+ event);
                }
            }else {
                analytics.logEvent(event,bundle);
                LogUtils.d("Firebase 上报事件为 -->"+ event);
            }
        }
    }

}
