/*
 * OkHttp callback that saves a successful response body as saveDir/fileName on OkHttp's thread and
 * posts onFileSaved or onFailed through handler. Progress given to onProgress becomes START,
 * UPDATE and FINISH messages that UiProgressHandler turns into onUIStart, onUIProgress and
 * onUIFinish. Subclasses supply onUIProgress, onFailed and onFileSaved.
 */
package app.http.download;

import android.os.Handler;

import app.http.progress.ProgressInfo;
import app.http.progress.UiProgressHandler;

import com.dortelin.game.oversea.core.http.okhttp.listener.ProgressListener;
import com.dortelin.game.oversea.core.http.okhttp.listener.UIProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class DownloadCallback implements ProgressListener, UIProgressListener, Callback {
    public final Handler handler = new UiProgressHandler(this);
    /**
     * Starts true, so START is sent only after something sets this false; onProgress sets it back
     * to true once START is sent.
     */
    public boolean isCotinue = true;
    public String saveDir;
    public String fileName;

    public DownloadCallback(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final File file;
        try {
            // A non-2xx response has its body closed and throws, and the catch below passes the
            // exception to onFailed, for example "Unexpected HTTP code 404".
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected HTTP code " + response.code());
            }
            // The file is written on the calling OkHttp thread; only the result goes through
            // handler.
            file = writeResponseToFile(response);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFileSaved(file);
                }
            });
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(e);
                }
            });
        }

    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(e);
            }
        });

    }

    @Override
    public void onProgress(ProgressInfo progressInfo) {
        if (!isCotinue) {
            isCotinue = true;
            // 开始
            handler.obtainMessage(UiProgressHandler.START,
                    progressInfo).sendToTarget();
        }
        // 进度
        handler.obtainMessage(UiProgressHandler.UPDATE,
                progressInfo).sendToTarget();
        // FINISH is sent after the UPDATE for the same progressInfo, so the last UPDATE always
        // arrives first.
        if (progressInfo.isFinish())
            // 完成
            handler.obtainMessage(UiProgressHandler.FINISH,
                    progressInfo).sendToTarget();
    }

    /**
     * Creates saveDir if missing and overwrites any file of that name, copying 2048 bytes at a
     * time. If the directory cannot be created, opening the stream throws an IOException that ends
     * in onFailed. Errors while closing the streams are ignored.
     */
    public File writeResponseToFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // 储存下载文件的目录
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            return file;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onUIStart() {

    }

    @Override
    public abstract void onUIProgress(ProgressInfo progressInfo);

    @Override
    public void onUIFinish() {

    }

    public abstract void onFailed(Exception e);

    public abstract void onFileSaved(File file);
}
