/*
 * Sends url and params as a url-encoded form POST on the given client asynchronously. It calls the
 * callback's onStart before the call is queued, and the same callback then receives the outcome.
 */
package com.talriria.sdk.oversea.core.http.okhttp.builder;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.http.okhttp.callback.OkCallback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PostRequestBuilder extends RequestBuilder {
    public PostRequestBuilder(OkHttpClient client) {
        super(client);
    }
    
    
    
    public final void enqueue2 (OkCallback callback) {
        // Checked first so a missing url fails at once, before onStart runs or any request is
        // built.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }
        
        // Add url
        final Request.Builder request = new Request.Builder().url(url);
        
        
        // Add args
        FormBody.Builder body = new FormBody.Builder();
        Map<String, String> params = this.params;
        // A null or empty map still sends the POST, with an empty form body.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                body.add(key, params.get(key));
            }
        }
        
        new Headers.Builder();
        
        request.post(body.build());
        
        final Request postRequest = request.build();
        
        // Http call start
        callback.onStart();
        client.newCall(postRequest).enqueue(callback);
    }
}
