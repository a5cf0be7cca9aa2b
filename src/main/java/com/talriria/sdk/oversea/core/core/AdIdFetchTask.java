/*
 * Starts a GetGoogleAdvertisingIdTask and relays its result. An empty id sends code 400 to the
 * stored callback. A non-empty id is saved under "mobile_aid" in the given SPHelper and passed on
 * as code 200. init runs this on a new thread only when no cached id exists, so the cache lets
 * later launches skip the lookup.
 */
package com.talriria.sdk.oversea.core.core;

import android.content.Context;
import android.text.TextUtils;

import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class AdIdFetchTask implements Runnable {
    public final Context context;
    public final TSdkCallback callback;
    public final SPHelper spHelper;

    public AdIdFetchTask(Context context, AdIdResultCallback callback, SPHelper spHelper) {
        this.context = context;
        this.callback = callback;
        this.spHelper = spHelper;
    }

    @Override
    public void run() {
        new TSdkCore.GetGoogleAdvertisingIdTask(context, new TSdkCallback() {
            /**
             * GoogleAdId获取回调接口
             *
             * @param result sdk调用返回的结果
             */
            @Override
            public void onResult(final SDKResult result) {
                // An empty id is not cached, so the next init tries the lookup again.
                if (TextUtils.isEmpty(result.data)) {
                    if (callback != null) {
                        CallbackDispatcher.dispatch(400, null, "error", callback);
                    }
                    return;
                }
                LogUtils.e("deviceID GetGoogleAdvertisingIdTask ==" + result.data);
                spHelper.put("mobile_aid", result.data);
                if (callback != null) {
                    callback.onResult(new SDKResult(200, result.data, "success"));
                }
            }
        }).execute();
    }
}
