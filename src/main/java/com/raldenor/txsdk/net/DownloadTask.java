/*
 * Downloads the FilePoint's URL asynchronously, checks the bytes with
 * MyResourceHelper.isFileValid, writes them to the point's file path and reports to
 * MyDownloadManager under the resource name. A body that fails the check goes through the same
 * onFail as a network error, so the manager gets exactly one outcome per task.
 */
package com.raldenor.txsdk.net;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;

/**
 * Downloads one resource (FilePoint) to its local path once its MD5 checks out, and tells
 * MyDownloadManager. The listener argument is not used (MyDownloadManager passes null).
 */
public class DownloadTask {
    private final FilePoint point;

    public DownloadTask(FilePoint point, NetDownloadListner listener) {
        this.point = point;
    }

    public void startDown2Storage() {
        // The name is read once and captured, so every callback reports under the same name.
        final String name = point.getResName();
        // No save path is passed; the body is taken from the data bytes given to onFinished.
        MyHttpUtil.getInstance().downFileAsync(point.getUrl(), new NetDownloadListner() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFinished(String savePath, byte[] data) {
                if (MyResourceHelper.isFileValid(name, data)) {
                    File f = new File(point.getFilePath());
                    // The file is written only after the check passes, so a bad body never
                    // replaces an existing local copy.
                    FileUtils.writeFile(f.getParent(), f.getName(), data);
                    MyDownloadManager.getInstance().downSingleFinished(name);
                } else {
                    onFail("md5 mismatch");
                }
            }

            @Override
            public void onFail(String msg) {
                MyLogger.e("download failed: " + name + " " + msg);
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
