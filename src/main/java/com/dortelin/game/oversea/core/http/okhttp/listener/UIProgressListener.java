/*
 * Start, progress and finish callbacks in that order, so implementations may update views
 * directly.
 */
package com.dortelin.game.oversea.core.http.okhttp.listener;

import app.http.progress.ProgressInfo;

/**
 * Progress events delivered on the main thread.
 */
public interface UIProgressListener {

    void onUIStart();

    void onUIProgress(ProgressInfo progressInfo);

    void onUIFinish();
}
