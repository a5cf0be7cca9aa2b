/*
 * Every show request is posted to a Handler on the main looper and the toast is built there, so
 * any thread may call these methods.
 */
package com.dortelin.game.oversea.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context, posted to the main thread.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * The string is resolved on the calling thread, so ContextUtils must already be set; the other
     * overloads only need it when the post runs.
     */
    public static void showLong(int resId) {
        show(ContextUtils.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Built with the application context, so a toast does not depend on any activity
                // staying alive.
                Toast.makeText(ContextUtils.getAppContext(), text, duration).show();
            }
        });
    }
}
