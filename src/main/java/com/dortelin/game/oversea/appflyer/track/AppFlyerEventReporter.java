/*
 * Turns SDK tracking events into AppsFlyer in-app events. Two purchase event names are rebuilt
 * into a fresh map keyed by AppsFlyer's standard parameter names; any other event is forwarded
 * with its name and values unchanged. The shared singleton holds no state. Each call first syncs
 * AppsFlyer debug logging with the SDK debug flag.
 */
package com.dortelin.game.oversea.appflyer.track;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.dortelin.game.oversea.core.api.InternalAPI;
import com.dortelin.game.oversea.core.track.AbsTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppFlyerEventReporter extends AbsTrack {
    public static AppFlyerEventReporter instance;

    public static AppFlyerEventReporter getInstance() {
        synchronized (AppFlyerEventReporter.class) {
            if (instance == null) {
                instance = new AppFlyerEventReporter();
            }
        }
        return instance;
    }

    /**
     * eventValues and context must be non-null, because every branch reads from the map and asks
     * the context for its application context.
     */
    @Override
    public void eventTracking(Context context, String eventName, Map eventValues) {
        // Reapplied on every event, so logging follows the flag's current value and overrides the
        // false set during initialization.
        if (InternalAPI.getDebug()) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        } else {
            AppsFlyerLib.getInstance().setDebugLog(false);
        }

        // A success report is logged to AppsFlyer as af_purchase, not af_revenue. Only revenue and
        // account keep their original objects. The other fields go through String.valueOf, so a
        // missing goods_id becomes the text "null" rather than a null entry.
        if ("af_revenue".equals(eventName)){
            Map af = new HashMap();
            af.put(AFInAppEventParameterName.REVENUE, eventValues.get("revenue"));
            af.put(AFInAppEventParameterName.CONTENT_TYPE, String.valueOf(eventValues.get("content_type"))); // 商品类型
            af.put(AFInAppEventParameterName.CONTENT_ID, String.valueOf(eventValues.get("goods_id"))); // 商品ID
            af.put(AFInAppEventParameterName.CURRENCY, String.valueOf(eventValues.get("currency")));
            af.put(AFInAppEventParameterName.RECEIPT_ID,String.valueOf(eventValues.get("order_id")));
            af.put("account", eventValues.get("account"));
            Iterator it = af.entrySet().iterator();

            // 拼出的日志内容不会输出
            while (it.hasNext()) {
                Object map = it.next();
                String key = (String) ((Map.Entry) map).getKey();
                Object value = ((Map.Entry) map).getValue();
                new StringBuilder("{ ").append(key).append(" : ").append(value);
            }

            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), "af_purchase", af);
        } else if ("af_revenue_failed".equals(eventName)) {
            Map af = new HashMap();
            af.put(AFInAppEventParameterName.REVENUE, 0);
            af.put(AFInAppEventParameterName.CONTENT_TYPE, String.valueOf(eventValues.get("content_type"))); // 商品类型
            af.put(AFInAppEventParameterName.CONTENT_ID, String.valueOf(eventValues.get("goods_id"))); // 商品ID
            af.put(AFInAppEventParameterName.CURRENCY, String.valueOf(eventValues.get("currency")));
            af.put(AFInAppEventParameterName.RECEIPT_ID,String.valueOf(eventValues.get("order_id")));
            af.put("account", eventValues.get("account"));
            Iterator it = af.entrySet().iterator();

            while (it.hasNext()) {
                Object map = it.next();
                String key = (String) ((Map.Entry) map).getKey();
                Object value = ((Map.Entry) map).getValue();
                new StringBuilder("{ ").append(key).append(" : ").append(value);
            }

            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), "af_revenue_failed", af);
        } else{
            Iterator it = eventValues.entrySet().iterator();
            while (it.hasNext()) {
                Object map = it.next();
                String key = (String) ((Map.Entry) map).getKey();
                Object value = ((Map.Entry) map).getValue();
                new StringBuilder("{ ").append(key).append(" : ").append(value);
            }
            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValues);
        }
    }
}
