package com.raldenor.txsdk.net;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;

/**
 * Downloads one resource (FilePoint) to its local path once its MD5 checks out, and tells
 * MyDownloadManager. listener, when not null, gets the same events.
 */
public class DownloadTask {
    private final FilePoint point;
    private final NetDownloadListner listener;

    public DownloadTask(FilePoint point, NetDownloadListner listener) {
        this.point = point;
        this.listener = listener;
    }

    public void startDown2Storage() {
        final String name = point.getResName();
        MyHttpUtil.getInstance().downFileAsync(point.getUrl(), new NetDownloadListner() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (listener != null) listener.onProgress(currentSize, totalSize);
            }

            @Override
            public void onFinished(String savePath, byte[] data) {
                if (MyResourceHelper.isFileValid(name, data)) {
                    File f = new File(point.getFilePath());
                    FileUtils.writeFile(f.getParent(), f.getName(), data);
                    if (listener != null) listener.onFinished(point.getFilePath(), data);
                    MyDownloadManager.getInstance().downSingleFinished(name);
                } else {
                    onFail("md5 mismatch");
                }
            }

            @Override
            public void onFail(String msg) {
                MyLogger.e("download failed: " + name + " " + msg);
                if (listener != null) listener.onFail(msg);
                MyDownloadManager.getInstance().downSingleFailed(name);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPause() {
            }
        }, null);
    }
}
