/*
 * Sets up AppsFlyer attribution for the app. It reads the dev key from app resources, registers a
 * conversion listener, then starts the library so it sends a launch event. The singleton keeps the
 * key read on the last init call. The listeners only write log lines, and nothing on this path
 * calls the TSdkCallback, so callers get no completion result from here.
 */
package com.dortelin.game.oversea.appflyer.core;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.Map;

public class AppFlyerInitializer extends SdkAbsCore {

    public String devKey = "";
    public String logTag = "appsflyer";
    public static AppFlyerInitializer instance;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static AppFlyerInitializer getInstance() {
        synchronized (AppFlyerInitializer.class) {
            if (instance == null) {
                instance = new AppFlyerInitializer();
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity, TSdkCallback callback) {

        // Looks up the key by the resource name af_dev_key; the same value goes to both init and
        // start below.
        this.devKey = ResourcesUtils.getString("af_dev_key", activity);

        LogUtils.d("AF_DEV_KEY :" + devKey);

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogUtils.d("appflyer onConversionDataSuccess");
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(logTag, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(logTag, "error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().setDebugLog(false);
        // init must run before start, because it registers the key and the conversion listener
        // that start then uses for the launch request. Both calls take the application context, so
        // the library is never handed the activity itself.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity.getApplicationContext(), devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(logTag, "Launch failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
    }
}
