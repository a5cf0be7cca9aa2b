/*
 * Delivers progress events to a listener on the main thread. Each message's what code selects
 * start, update or finish, and a subclass decides how to call the listener for each. The listener
 * is held weakly, so once it has been collected every later message is dropped and the handler
 * does not keep it alive.
 */
package com.dortelin.game.oversea.core.http.okhttp.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortelin.game.oversea.core.http.okhttp.listener.UIProgressListener;

import app.http.progress.ProgressInfo;

import java.lang.ref.WeakReference;

/**
 * 进度更新的Handler
 */
public abstract class ProgressHandler extends Handler {
    /**
     * These are the what codes that handleMessage reads, so senders must use them.
     */
    public static final int UPDATE = 1;
    public static final int START = 2;
    public static final int FINISH = 3;

    public abstract void progress(UIProgressListener progressCallback, ProgressInfo progress);

    public abstract void start(UIProgressListener progressCallback);

    public abstract void finish(UIProgressListener progressCallback);

    public final WeakReference<UIProgressListener> listenerRef;

    public ProgressHandler(UIProgressListener callback) {
        // Binding to the main looper makes each abstract hook run on the UI thread, whatever
        // thread posts the message.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        final UIProgressListener listener = listenerRef.get();
        switch (msg.what) {
            // UPDATE messages must carry a ProgressInfo in msg.obj.
            case UPDATE:
                if (listener != null) {
                    progress(listener, (ProgressInfo) msg.obj);
                }
                break;
            case START:
                if (listenerRef.get() != null) {
                    start(listener);
                }
                break;
            case FINISH:
                if (listenerRef.get() != null) {
                    finish(listener);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
