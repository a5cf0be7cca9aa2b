/*
 * Callbacks for one file download; every implementer must supply all five, even the ones it leaves
 * empty.
 */
package com.raldenor.txsdk.net;

/**
 * Progress and end of MyHttpUtil.downFileAsync.
 */
public interface NetDownloadListner {
    void onProgress(long currentSize, long totalSize);

    void onFinished(String savePath, byte[] data);

    void onFail(String msg);

    void onCancel();

    void onPause();
}
