/*
 * Base for upload callbacks that turns OkHttp's call-based failure and response methods into
 * simpler onFailure and onSuccess hooks. It also owns a main-thread handler wired back to itself
 * for progress.
 */
package com.talriria.sdk.oversea.core.http.okhttp.listener;

import callback.ProgressCallback;

import com.talriria.sdk.oversea.core.http.okhttp.handler.UIHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件上传监听
 */
public abstract class UploadListener implements Callback, ProgressCallback {

    public final UIHandler uiHandler;
    public boolean active;

    public UploadListener() {
        active = true;
        // Passing this gives the handler a weak reference to the listener itself. Update messages
        // then reach the subclass's onUIProgress, and start and finish messages land in the empty
        // methods below.
        uiHandler = new UIHandler(this);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        onFailure(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        onSuccess(response);
    }

    public abstract void onFailure(Exception e);

    public abstract void onSuccess(Response response);

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }
}
