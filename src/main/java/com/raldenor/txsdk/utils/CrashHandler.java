/*
 * Lazily created singleton that, after init, becomes the process-wide default handler for uncaught
 * exceptions. It logs the full stack trace and passes the same text to the listener given to init.
 * Until init is called it handles nothing.
 */
package com.raldenor.txsdk.utils;

import android.app.Application;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default uncaught-exception handler: hands the stack trace text to the listener.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public interface UpdataErrorInfoLinster {
        void onUpdataErrorinfo(String error);
    }

    private static CrashHandler _ins;
    private UpdataErrorInfoLinster listener;

    public static CrashHandler getInstance() {
        if (_ins == null) {
            _ins = new CrashHandler();
        }
        return _ins;
    }

    /**
     * appCtx and app are not used; only the listener is kept.
     */
    public void init(Context appCtx, Application app, UpdataErrorInfoLinster l) {
        listener = l;
        // Replaces any earlier default handler, which is neither kept nor called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        // printStackTrace also writes the chain of causes, so the text holds every "Caused by"
        // section.
        e.printStackTrace(new PrintWriter(sw));
        MyLogger.e(sw.toString());
        listener.onUpdataErrorinfo(sw.toString());
    }
}
