/*
 * Turns the SDK's generic event calls into Facebook App Events logging. init creates the
 * AppEventsLogger, and eventTracking later uses it. "fb_mobile_purchase" is sent through
 * logPurchase with a revenue amount and a currency taken from the params. Any other event is sent
 * through logEvent, with or without a Bundle of parameters. Every map value is turned into a
 * string before it goes into the Bundle, and no event is sent until init has run.
 */
package com.dortelin.game.oversea.facebook.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.dortelin.game.oversea.core.track.AbsTrack;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.Set;

public class FBTrackImpl extends AbsTrack {

    /**
     * Stays null until init runs, and every send path checks it, so events reported before init
     * are dropped without notice.
     */
    public AppEventsLogger logger;

    public static FBTrackImpl instance;

    /**
     * Lazy singleton created under the class lock, so concurrent first calls still share one
     * instance and one logger.
     */
    public static FBTrackImpl getInstance() {
        synchronized (FBTrackImpl.class) {
            if (instance == null) {
                instance = new FBTrackImpl();
            }
        }
        return instance;
    }


    @Override
    public void eventTracking(Context context, String eventName, Map params) {

        // Purchases take a separate path because logPurchase needs a numeric amount and a
        // Currency, not only a Bundle.
        if ("fb_mobile_purchase".equals(eventName)) {
            if (params != null){
                try {
                    // Revenue goes through String.valueOf and then Double, so "9.99" or a Double
                    // 9.99 both become BigDecimal 9.99. A missing key gives the string "null",
                    // which throws NumberFormatException, and the catch below drops the purchase.
                    BigDecimal bd = BigDecimal.valueOf(Double.valueOf(String.valueOf(params.get("revenue"))));
                    LogUtils.d("Facebook 上报金额为 -->" + bd.floatValue());
                    // The currency must be an ISO 4217 code such as "USD". A missing or unknown
                    // code makes Currency.getInstance throw, and the purchase is not logged.
                    Currency currency = Currency.getInstance(String.valueOf(params.get("currency")));
                    Bundle parameters = new Bundle();
                    StringBuilder str = new StringBuilder();
                    Set entrySet = params.entrySet();
                    for (Object o : entrySet) {
                        Map.Entry entry = (Map.Entry) o;
                        // Keys are cast to String, so a non-String key throws ClassCastException.
                        // Values are stringified, so the number 9.99 is stored as "9.99".
                        parameters.putString((String) entry.getKey(),
                                String.valueOf(entry.getValue()));
                        str.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
                    }
                    // The Bundle also repeats revenue and currency, because every map entry is
                    // copied into it.
                    if (logger != null) {
                        logger.logPurchase(bd, currency, parameters);
                        LogUtils.d("Facebook 上报事件为 -->" + eventName + ".Bundle数据-->" + str.toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                LogUtils.d("支付参数为空");
            }
        } else {
            // A null or empty map sends the bare event name with no parameter Bundle.
            if (params == null || params.isEmpty()) {
                if (logger == null) {
                    return;
                }
                logger.logEvent(eventName);
                LogUtils.d("Facebook 上报事件为 -->" + eventName);
            } else {
                Bundle parameters = new Bundle();
                StringBuilder str = new StringBuilder();

                Set entrySet = params.entrySet();

                for (Object o : entrySet) {
                    Map.Entry entry = (Map.Entry) o;
                    parameters.putString((String) entry.getKey(),
                            String.valueOf(entry.getValue()));
                    str.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
                }

                // The logger is checked only after the Bundle is built, so without init that work
                // is done and then thrown away. A non-String key throws here too, because this
                // branch has no try/catch.
                if (logger == null) {
                    return;
                }
                logger.logEvent(eventName, parameters);
                LogUtils.d("Facebook 上报事件为 -->" + eventName + ".Bundle数据-->" + str.toString());
            }
        }
    }

    @Override
    public void init(Activity activity) {
        // Must run before eventTracking. Calling it again replaces the logger with one tied to the
        // new activity.
        logger = AppEventsLogger.newLogger(activity);
    }
}
