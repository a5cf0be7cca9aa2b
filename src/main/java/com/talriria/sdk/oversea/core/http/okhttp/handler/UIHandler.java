/*
 * Forwards each start, finish and update message straight to the matching method of the progress
 * callback on the main thread.
 */
package com.talriria.sdk.oversea.core.http.okhttp.handler;

import callback.ProgressCallback;

import com.talriria.sdk.oversea.core.http.okhttp.model.Progress;

public final class UIHandler extends ProgressHandler {

    public UIHandler(ProgressCallback callback) {
        // The parent keeps the callback only through a weak reference, so the caller must hold its
        // own reference to it.
        super(callback);
    }

    @Override
    public final void start(ProgressCallback progressCallback) {
        progressCallback.onStart();
    }

    @Override
    public final void finish(ProgressCallback progressCallback) {
        progressCallback.onFinish();
    }

    @Override
    public final void progress(ProgressCallback progressCallback, Progress progress) {
        progressCallback.onUIProgress(progress);
    }
}
