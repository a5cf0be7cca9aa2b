/*
 * Single-method callback handed a ProgressInfo for each update; it runs off the main thread, so
 * view updates must be posted.
 */
package com.dortelin.game.oversea.core.http.okhttp.listener;

import app.http.progress.ProgressInfo;

/**
 * Progress events delivered on the transfer thread.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);
}
