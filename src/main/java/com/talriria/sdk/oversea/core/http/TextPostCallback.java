/*
 * Adapts an OkCallback to an ApiCallback for plain-text replies: the parsed body, cast to String,
 * goes to onSuccessText with only the status code, since no url is kept, and any failure goes to
 * onFailureFilter.
 */
package com.talriria.sdk.oversea.core.http;

import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.okhttp.callback.OkCallback;
import com.talriria.sdk.oversea.core.http.okhttp.parser.OkTextParser;

final class TextPostCallback extends OkCallback {
    private final ApiCallback callback;

    TextPostCallback(OkTextParser okTextParser, ApiCallback apiCallback) {
        super(okTextParser);
        this.callback = apiCallback;
    }

    public final void onSuccess(int code, Object obj) {
        String text = (String) obj;
        this.callback.onSuccessText(code, text);
    }

    public final void onFailure(Throwable throwable) {
        this.callback.onFailureFilter(throwable);
    }
}
