/*
 * Sends form posts and file uploads through the shared OkHttpProxy client. Every send method first
 * passes params through ApiWrapper.wrapApiParams, logs the signed result, then hands it to a
 * request builder along with an adapter that routes the reply to the caller's callback. The JSON,
 * text and array posts differ only in which adapter, and so which ApiCallback method, receives the
 * reply.
 */
package com.talriria.sdk.oversea.core.http;

import android.util.Pair;

import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ServicePresenter$2;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.okhttp.OkHttpProxy;
import com.talriria.sdk.oversea.core.http.okhttp.builder.PostRequestBuilder;
import com.talriria.sdk.oversea.core.http.okhttp.builder.UploadRequestBuilder;
import com.talriria.sdk.oversea.core.http.okhttp.parser.OkTextParser;
import com.talriria.sdk.oversea.core.manager.FileManager$2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiService {
    public static ApiService instance;

    /**
     * Replaces the shared client with one using a 10-second connect timeout and 15-second read and
     * write timeouts. The static send methods never call getInstance, so this setup runs only if
     * getInstance is called before them.
     */
    public ApiService() {
        OkHttpProxy.setInstance(OkHttpProxy.getInstance().newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build());
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from constructing it twice.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    public static void uploadFile(String url, HashMap<String, String> params, File file, FileManager$2 callback) {
        HashMap<String, String> newParams = ApiWrapper.wrapApiParams(params);
        // The single file goes out under the form field name "pic".
        Pair[] files = {new Pair("pic", file)};
        ApiWrapper.logRequest(url, newParams);
        UploadRequestBuilder builder = new UploadRequestBuilder(OkHttpProxy.client);
        builder.url = url;
        builder.params = newParams;
        builder.files = files;
        builder.upload(new SingleUploadListener(callback));
    }

    public static void uploadFiles(String url, HashMap<String, String> params, ServicePresenter$2 callback, File... files) {
        HashMap<String, String> newParams = ApiWrapper.wrapApiParams(params);
        List<File> allFiles = new ArrayList();
        // Null files are dropped before numbering, so files (a, null, b) become fields pic1 = a
        // and pic2 = b; if every file is null, the upload is still started with an empty file
        // array.
        for (File file : files) {
            if (file != null) {
                allFiles.add(file);
            }
        }
        Pair[] pairParams = new Pair[allFiles.size()];
        for (int i = 0; i < allFiles.size(); i++) {
            pairParams[i] = new Pair("pic" + (i + 1), allFiles.get(i));
        }
        ApiWrapper.logRequest(url, newParams);
        UploadRequestBuilder builder = new UploadRequestBuilder(OkHttpProxy.client);
        builder.url = url;
        builder.params = newParams;
        builder.files = pairParams;
        builder.upload(new MultiUploadListener(callback));
    }

    public static void postRequest(String url, HashMap<String, String> params, ApiCallback callback) {
        HashMap<String, String> newParams = ApiWrapper.wrapApiParams(params);
        ApiWrapper.logRequest(url, newParams);
        PostRequestBuilder builder = new PostRequestBuilder(OkHttpProxy.client);
        builder.url = url;
        builder.params = newParams;
        // Replies reach the callback's onSuccessFilter together with the url, and failures reach
        // onFailureFilter.
        builder.enqueue(new JsonPostCallback(new OkTextParser(), callback, url));
    }

    public static void postRequestText(String url, HashMap<String, String> params, ApiCallback callback) {
        HashMap<String, String> newParams = ApiWrapper.wrapApiParams(params);
        ApiWrapper.logRequest(url, newParams);
        PostRequestBuilder builder = new PostRequestBuilder(OkHttpProxy.client);
        builder.url = url;
        builder.params = newParams;
        // Unlike the other posts, the text reply reaches onSuccessText without the url.
        builder.enqueue(new TextPostCallback(new OkTextParser(), callback));
    }

    public static void postRequestArray(String url, HashMap<String, String> params, ApiCallback callback) {
        HashMap<String, String> newParams = ApiWrapper.wrapApiParams(params);
        ApiWrapper.logRequest(url, newParams);
        PostRequestBuilder builder = new PostRequestBuilder(OkHttpProxy.client);
        builder.url = url;
        builder.params = newParams;
        builder.enqueue(new ArrayPostCallback(new OkTextParser(), callback, url));
    }
}
