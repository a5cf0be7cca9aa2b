/*
 * Adapts an OkCallback to an ApiCallback for array replies: the parsed body, cast to String, goes
 * to onSuccessArrayFilter with the stored request url and status code, and any failure goes to
 * onFailureFilter. It calls the ApiCallback directly, without switching threads.
 */
package com.talriria.sdk.oversea.core.http;

import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.okhttp.callback.OkCallback;
import com.talriria.sdk.oversea.core.http.okhttp.parser.OkTextParser;

final class ArrayPostCallback extends OkCallback {
    private final ApiCallback callback;
    private final String url;

    ArrayPostCallback(OkTextParser okTextParser, ApiCallback apiCallback, String str) {
        super(okTextParser);
        this.callback = apiCallback;
        this.url = str;
    }

    public final void onSuccess(int code, Object obj) {
        String json = (String) obj;
        this.callback.onSuccessArrayFilter(this.url, code, json);
    }

    public final void onFailure(Throwable throwable) {
        this.callback.onFailureFilter(throwable);
    }
}
