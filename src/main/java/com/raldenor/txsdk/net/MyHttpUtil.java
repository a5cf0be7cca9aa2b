/*
 * Wraps one OkHttpClient that has 30-second connect, read and write timeouts, retries on
 * connection failure and a network interceptor requesting Connection: close. When the ENABLE_HTTPS
 * setting is "1", TLS is checked against the system trust store. PHP-style POST and GET requests
 * are handed as messages to a private Looper thread, which runs them one after another with
 * blocking calls and reports the body or an error to each request's listener on that thread.
 * getSyncResponse and getContentLength call the client directly, and downFileAsync streams a
 * response to a file or to memory with progress reports. The constructor blocks until the
 * background handler exists, and onDestroy quits its looper.
 */
package com.raldenor.txsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp 框架简单封装
 *
 */
public class MyHttpUtil {
    private static MyHttpUtil mInstance;
    private static volatile Handler subHandler;
    private static volatile Looper subLooper;
    private OkHttpClient okHttpClient;
    /**
     * Message codes for the background handler: 1 runs a MyPhpPost and 2 runs a MyPhpGet.
     */
    private final static int MSG_PHP_POST = 1;
    private final static int MSG_PHP_GET = 2;

    public static MyHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (MyHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new MyHttpUtil();
                }
            }
        }
        return mInstance;
    }

    //okhttp参数配置
    private static final long CONNECT_TIMEOUT = 30;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;

    public MyHttpUtil() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //time out
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        //https的全局访问规则
        builder.retryOnConnectionFailure(true);
        // True only when the setting is exactly "1"; a missing setting leaves OkHttp's default TLS
        // setup in place.
        if(Boolean.valueOf("1".equals(InitConfig.getSetting("ENABLE_HTTPS")))){
            try {
                // 使用系统默认的证书校验
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                // Takes the first trust manager as an X509TrustManager. A ClassCastException or
                // any other failure here is rethrown as a RuntimeException, so the constructor and
                // getInstance fail.
                X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                // OkHttp takes the trust manager alongside the socket factory, and both come from
                // the same system trust setup.
                builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Network interceptors run for each request actually sent over the network, including
        // redirect and retry attempts.
        okHttpClient = builder.addNetworkInterceptor(new NetInterceptor())
                .build();

        // A single thread handles every queued request in order, so a slow request delays the ones
        // behind it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // 设置线程的优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                
                subHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 子线程 工作处理在子线程中完成
                        System.out.println("handleMessage-----x---" + android.os.Process.myTid());
                        switch (msg.what) {
                            case MSG_PHP_POST:
                                // A message without a request object is ignored.
                                if(null == msg.obj){
                                    return ;
                                }
                                MyPhpPost myPhpPost = (MyPhpPost)msg.obj;
                                MyLogger.i("myPhpPost.url:"+myPhpPost.url);
                                Request request = new Request.Builder()
                                        .url(myPhpPost.url)
                                        .post(myPhpPost.requestBody)
                                        .build();
                                Response response = null;
                                try {
                                    // Any HTTP status reaches the listener as code 0 with the body
                                    // text; only an IOException gives -1 and an empty string. The
                                    // listener is called on the background thread.
                                    response = doSync(request);
                                    String result = response.body().string();
                                    if(myPhpPost.txCallBackListener != null){
                                        myPhpPost.txCallBackListener.OnCallBack(0, result);
                                    }
                                } catch (IOException e) {
                                    if(myPhpPost.txCallBackListener != null){
                                        myPhpPost.txCallBackListener.OnCallBack(-1 , "");
                                    }
                                    e.printStackTrace();
                                }
                                break;
                            case MSG_PHP_GET:
                                if(null == msg.obj){
                                    return ;
                                }

                                MyPhpGet myPhpGet = (MyPhpGet)msg.obj;
                                MyLogger.i("myPhpGet.url:"+myPhpGet.url);
                                Request request1 = new Request.Builder()
                                        .get()
                                        .url(myPhpGet.url)
                                        .build();
                                Response response1 = null;
                                try {
                                    response1 = doSync(request1);
                                    // Unlike the POST case, the body is read only when a listener
                                    // is present.
                                    if(myPhpGet.txCallBackListener != null){
                                        String result = response1.body().string();
                                        myPhpGet.txCallBackListener.OnCallBack(0, result);
                                    }
                                } catch (IOException e) {
                                    if(myPhpGet.txCallBackListener != null){
                                        myPhpGet.txCallBackListener.OnCallBack(-1 , "");
                                    }
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                super.handleMessage(msg);
                                break;
                        }
                    }
                };
                subLooper = Looper.myLooper();
                Looper.loop();
            }
        }).start();

        //防止出现NPE
        try {
            // Spins in 5 ms steps until the new thread has published both fields, so sendPhpPost
            // and sendPhpGet can post right after construction.
            while (subHandler == null || subLooper == null) {
                Thread.sleep(5);
            }
        } catch (Exception e) {

        }

    }

    // 再某一个地方调用 这个方法 一处调用 到处退出
    public static void onDestroy(){
        // Once the looper quits, messages sent to subHandler are no longer processed.
        if(subLooper != null){
            subLooper.quit();
        }
    }

    /**
     * Despite the name, only enqueues a plain GET for url and passes the whole response to
     * callback on OkHttp's dispatcher thread.
     */
    public void getContentLength(String url, Callback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        doAsync(request, callback);
    }

    /**
     * Blocks the calling thread until the response headers arrive, so on Android it must not run
     * on the main thread. The caller owns the returned Response and must close it.
     */
    public Response getSyncResponse(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return doSync(request);
    }

    //同步请求
    private Response doSync(Request request) throws IOException {
        return okHttpClient.newCall(request).execute();
    }

    //异步请求
    private void doAsync(Request request, Callback responseCallback) throws IOException {
        okHttpClient.newCall(request).enqueue(responseCallback);
    }

    // 交给子线程发送php post请求
    public void sendPhpPost(MyPhpPost myPhpPost){
        // Returns immediately; the request runs later on the background thread.
        subHandler.sendMessage(subHandler.obtainMessage(MSG_PHP_POST, myPhpPost));
    }

    // 交给子线程发送php get请求
    public void sendPhpGet(MyPhpGet myPhpGet){
        subHandler.sendMessage(subHandler.obtainMessage(MSG_PHP_GET, myPhpGet));
    }



    /**
     * With a non-empty saveUrl, the body is written to that file and onFinished gets saveUrl and
     * null bytes. Otherwise the body is collected in memory and onFinished gets the byte array.
     */
    public void downFileAsync(String url, final NetDownloadListner myDownloadListner, final String saveUrl) {

        try {
            getContentLength(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Called on OkHttp's thread for connection errors, timeouts and cancellation.
                    myDownloadListner.onFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len;
                    FileOutputStream fos = null;
                    ByteArrayOutputStream baos = null;
                    byte[] bytes = null;
                    try {
                        is = response.body().byteStream();
                        // A non-2xx status is turned into an IOException so the catch below
                        // reports it, for example "Unexpected HTTP code 404".
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected HTTP code " + response.code());
                        }
                        long total = response.body().contentLength();
                        // contentLength is -1 when the length is unknown. Replacing it with
                        // 999999999 keeps the total positive, so after 4096 bytes onProgress gets
                        // (4096, 999999999).
                        if (total < 0) {
                            total = 999999999;
                        }
                        long sum = 0;
                        if (is != null) {
                            if (saveUrl != null && !saveUrl.isEmpty()) {
                                File dest = new File(saveUrl);
                                fos = new FileOutputStream(dest);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    myDownloadListner.onProgress((int) sum, total);
                                }
                            } else {
                                baos = new java.io.ByteArrayOutputStream();
                                while ((len = is.read(buf)) != -1) {
                                    sum += len;
                                    baos.write(buf, 0, len);
                                    myDownloadListner.onProgress((int) sum, total);
                                }
                                bytes = baos.toByteArray();
                                FileUtils.close(baos);
                                baos = null;
                            }
                            myDownloadListner.onFinished(saveUrl, bytes);
                        } else {
                            myDownloadListner.onFail("downFileAsync byteStream is null");
                        }
                    } catch (Exception e) {
                        myDownloadListner.onFail(e.getMessage());
                    } finally {
                        // Both streams are passed to FileUtils.close on every path, whether the
                        // copy succeeded or failed.
                        FileUtils.close(is,fos);
                    }
                }

            });
        } catch (Exception e) {
            // Only exceptions thrown while enqueuing land here; they are logged and the listener
            // is not told.
            MyLogger.i("下载文件失败："+url+",请检查网络");
        }
    }


    /**
     * Adds a "Connection: close" header to each network request, asking the server to close the
     * connection after its response instead of keeping it for reuse.
     */
    class NetInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            Request newRequest = oldRequest.newBuilder().addHeader("Connection","close").build();
            return chain.proceed(newRequest);
        }
    }

}
