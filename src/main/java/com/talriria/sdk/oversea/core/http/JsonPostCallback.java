/*
 * Adapts an OkCallback to an ApiCallback for JSON replies: the parsed body, cast to String, goes
 * to onSuccessFilter with the stored request url and status code, and any failure goes to
 * onFailureFilter. The ApiCallback is called directly, on the same thread.
 */
package com.talriria.sdk.oversea.core.http;

import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.okhttp.callback.OkCallback;
import com.talriria.sdk.oversea.core.http.okhttp.parser.OkTextParser;

final class JsonPostCallback extends OkCallback {
    private final ApiCallback callback;
    private final String url;

    JsonPostCallback(OkTextParser okTextParser, ApiCallback apiCallback, String str) {
        super(okTextParser);
        this.callback = apiCallback;
        this.url = str;
    }

    public final void onSuccess(int code, Object obj) {
        String json = (String) obj;
        this.callback.onSuccessFilter(this.url, code, json);
    }

    public final void onFailure(Throwable throwable) {
        this.callback.onFailureFilter(throwable);
    }
}
