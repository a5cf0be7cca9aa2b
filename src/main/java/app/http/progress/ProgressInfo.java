/*
 * Immutable snapshot of a transfer as bytes done against total bytes; isFinish is true only when
 * the two are exactly equal.
 */
package app.http.progress;

import java.io.Serializable;

/**
 * 封装上传进度信息
 */
public final class ProgressInfo implements Serializable {
    public final long totalBytes;
    public final long bytesDone;

    /**
     * isDownload is not stored; (512, 2048, false) keeps only 512 done of 2048.
     */
    public ProgressInfo(long bytesDone, long totalBytes, boolean isDownload) {
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
    }

    public boolean isFinish() {
        return bytesDone == totalBytes;
    }
}
