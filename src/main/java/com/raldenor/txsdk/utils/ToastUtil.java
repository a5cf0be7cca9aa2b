/*
 * Lets any thread show a toast by posting makeText to the main looper, using the Application
 * stored by initialize.
 */
package com.raldenor.txsdk.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, shown on the main thread.
 */
public class ToastUtil {
    private static Application app;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * app is read when the posted task runs, not when show is called. initialize must therefore
     * come before the first toast task executes.
     */
    public static void initialize(Application application) {
        app = application;
    }

    public static void show(String msg) {
        show(msg, false);
    }

    public static void show(final String msg, final boolean longDuration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // longDuration picks LENGTH_LONG; the one-argument show always passes false and
                // gets LENGTH_SHORT.
                Toast.makeText(app, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
