/*
 * Forwards ProgressHandler's progress, start and finish calls to the listener's onUIProgress,
 * onUIStart and onUIFinish; DownloadCallback creates one with itself as the listener.
 */
package app.http.progress;

import com.dortelin.game.oversea.core.http.okhttp.handler.ProgressHandler;
import com.dortelin.game.oversea.core.http.okhttp.listener.UIProgressListener;

/**
 * 此类继承自ProgressHandler, 调用者需要实现UIProgressListener接口
 */
public class UiProgressHandler extends ProgressHandler
{
    public UiProgressHandler(UIProgressListener uiProgressListener)
    {
        super(uiProgressListener);
    }

    @Override
    public void progress(UIProgressListener progressListener, ProgressInfo progressInfo)
    {
        progressListener.onUIProgress(progressInfo);
    }

    @Override
    public void start(UIProgressListener progressListener)
    {
        progressListener.onUIStart();
    }

    @Override
    public void finish(UIProgressListener progressListener)
    {
        progressListener.onUIFinish();
    }

}
