/*
 * Sends one background request per start command to check for new messages and, when the server
 * answers with ret 1, refreshes the floating window's message view. onStart spawns a
 * PollingThread, which posts the SDK pid and the current user's uid to the message-refresh
 * endpoint. The success callback then signals the main-looper handler, and only that handler
 * touches the UI. In the shown code, each further request needs another onStart call.
 */
package com.talriria.sdk.oversea.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.FloatWindowManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 执行后台任务的 Service
 */
public class PollingService extends Service {

    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    /**
     * Bound to the main looper so the float window refresh runs on the UI thread, whatever thread
     * the API callback arrives on. What 1 is the only message code handled; any other is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The refresh is skipped when the SDK core holds no activity, because the
                    // float window manager is obtained from that activity.
                    if (TSdkCore.getInstance().activity != null) {
                        FloatWindowManager.getInstance(TSdkCore.getInstance().activity).refreshMsg(true);
                    }
                    break;
            }
        }
    };


    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.d("PollingService onStart()");
        // Every onStart call creates a new thread, so repeated starts send separate, possibly
        // overlapping requests.
        new PollingThread().start();
    }

    /**
     * service 第一次创建时调用（仅执行一次）
     */
    @Override
    public void onCreate() {
        LogUtils.d("PollingService onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Service:onDestroy");
    }

    /**
     * 用来在子线程进行异步操作比如去网络请求
     */
    public class PollingThread extends Thread {
        @Override
        public void run() {
            LogUtils.d("Polling...");
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("p_id", TSdkCore.getInstance().pid + "");
            // The pid is sent as its string form, and the uid comes from the current user info
            // held by UserManager.
            requestMap.put("uid", UserManager.getInstance().userInfo.getUid());

            ApiService.getInstance().postRequestText(ApiUrl.API_MSG_REFRESH, requestMap, new ApiCallback() {
                @Override
                public void onSuccess(int code, ResponseDate data) {
                    if (data.getRet() == 1) {
                        handler.sendEmptyMessage(1);
                    }
                }

                // Failures are dropped, and the floating window is left unchanged.
                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
