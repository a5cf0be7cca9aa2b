/*
 * Sends every request through one shared OkHttp client held by a lazily created singleton. Each
 * public method builds a form, query, JSON or multipart request and passes it to enqueue with one
 * of three reply kinds. enqueue runs the call asynchronously, reads the whole body on OkHttp's
 * worker thread, and posts the result to the main-thread handler, where the kind decides which
 * ApiCallback method receives it. Many public methods only forward to post, query or get, so they
 * share that method's encoding and reply kind. The upload path also wraps its body so that each
 * chunk written reports a percentage through the same handler.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.okhttp.OkHttpProxy;
import com.dortelin.game.oversea.core.utils.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The SDK's one HTTP client (OkHttp). Every call answers on the main thread through one of
 * ApiCallback's filters: onSuccessFilter ("data" is a string), onSuccessArrayFilter ("data" is an
 * array), onSuccessText (the raw body), onFailureFilter.
 */
public class HttpClient {

    /**
     * Reply kinds read by enqueue: ARRAY goes to onSuccessArrayFilter and TEXT to onSuccessText,
     * while FILTER and any other value go to onSuccessFilter.
     */
    private static final int FILTER = 0;
    private static final int ARRAY = 1;
    private static final int TEXT = 2;

    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot create
     * two instances.
     */
    private static HttpClient instance;

    /**
     * Bound to the main looper, so every reply and progress update runs on the UI thread,
     * whichever OkHttp worker finished the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Form-encoded POST whose reply goes to onSuccessFilter; form sends null values as empty
     * strings.
     */
    public void post(String url, Map<String, String> params, ApiCallback callback) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), FILTER, callback);
    }

    /**
     * request, postRequest, requestGiftCode and download all forward to post, so they use the same
     * form body and the same FILTER reply.
     */
    public void request(String url, Map<String, String> params, ApiCallback callback) {
        post(url, params, callback);
    }

    public void postRequest(String url, Map<String, String> params, ApiCallback callback) {
        post(url, params, callback);
    }

    public void requestGiftCode(String url, Map<String, String> params, ApiCallback callback) {
        post(url, params, callback);
    }

    /**
     * Sends a form POST and hands back the body as a string; no file is written here.
     */
    public void download(String url, Map<String, String> params, ApiCallback callback) {
        post(url, params, callback);
    }

    /**
     * Same form POST as post, but the reply goes to onSuccessArrayFilter; requestList forwards
     * here.
     */
    public void query(String url, Map<String, String> params, ApiCallback callback) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), ARRAY, callback);
    }

    public void requestList(String url, Map<String, String> params, ApiCallback callback) {
        query(url, params, callback);
    }

    /**
     * Appends each entry as an encoded query parameter. url must be a well-formed http or https
     * URL because the parsed result is used directly, and the reply goes to onSuccessArrayFilter.
     */
    public void get(String url, Map<String, String> params, ApiCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), ARRAY, callback);
    }

    public void getRequest(String url, Map<String, String> params, ApiCallback callback) {
        get(url, params, callback);
    }

    /**
     * Sends the map as a flat JSON object, e.g. a=1 becomes {"a":"1"}. The raw body goes to
     * onSuccessText, which receives the status code but not the URL.
     */
    public void postJson(String url, Map<String, String> params, ApiCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());
        enqueue(new Request.Builder().url(url).post(body).build(), TEXT, callback);
    }

    /**
     * Single-file convenience; a null file gives a multipart body that holds only the text fields.
     */
    public void upload(String url, Map<String, String> params, File file, ApiCallback callback) {
        upload(url, params, callback, file);
    }

    /**
     * Multipart upload; the files that are not null go as pic1, pic2, ... and progress reaches
     * onUIProgress in percent.
     */
    public void upload(String url, Map<String, String> params, final ApiCallback callback, File... files) {
        // Text fields are added first, with each null value replaced by an empty string, and the
        // files after them.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // n counts only non-null files, so part names stay consecutive: for (null, a, b) the parts
        // are pic1=a and pic2=b.
        int n = 0;
        for (File file : files) {
            if (file != null) {
                n++;
                builder.addFormDataPart("pic" + n, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        final RequestBody body = builder.build();
        // Delegating body that changes only writeTo, which counts bytes as they pass to the real
        // sink.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Length of the wrapped multipart body; if it is unknown (-1) or zero, progress
                // stays at 0.
                final long total = contentLength();
                // Okio buffers the writes, so the ForwardingSink sees chunks rather than single
                // bytes, and done grows by each chunk's size.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        // Percent of bytes written so far, e.g. 512 of 2048 gives 25. The product
                        // is computed in long, so large files do not overflow int.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Each chunk posts its own runnable, so the main thread may receive many
                        // updates, some with the same percent.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUIProgress(percent);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // The flush pushes the last buffered bytes through write, so when the length is
                // known the final update reaches 100.
                counting.flush();
            }
        };
        enqueue(new Request.Builder().url(url).post(counted).build(), FILTER, callback);
    }

    /**
     * Builds the form in the map's iteration order; a null value becomes an empty field rather
     * than being left out.
     */
    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return body.build();
    }

    private void enqueue(final Request request, final int kind, final ApiCallback callback) {
        // Captured once so the success callbacks receive the final URL, including any query string
        // built by get.
        final String url = request.url().toString();
        LogUtils.d("HttpClient", request.method() + " " + url);
        // Returns at once; both callbacks below run on an OkHttp worker thread and then hand off
        // to the main-thread handler.
        OkHttpProxy.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network errors, timeouts and cancellation end here. An HTTP error status
                        // does not; it arrives through onResponse with its code.
                        callback.onFailureFilter(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every status, including 4xx and 5xx, counts as a response and is passed on with
                // its code for the callback to judge.
                final int code = response.code();
                // The body is read fully on the worker thread because it cannot be read after
                // close. If reading throws, the exception leaves onResponse and no ApiCallback
                // method is called.
                final String body = response.body().string();
                // Closing releases the connection once the body string is held.
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (kind == ARRAY) {
                            callback.onSuccessArrayFilter(url, code, body);
                        } else if (kind == TEXT) {
                            callback.onSuccessText(code, body);
                        } else {
                            callback.onSuccessFilter(url, code, body);
                        }
                    }
                });
            }
        });
    }
}
