/*
 * Runs on the main thread once a notice image has loaded. It shows that bitmap in a
 * NoticeImageDialog, which it builds from three things: the activity held by the request's
 * ActivityNoticeCallback, the bitmap itself, and the notice's img_url.
 */
package app.config;

import android.graphics.Bitmap;

import app.dialog.NoticeImageDialog;

public class ActivityImageRunnable implements Runnable {

    public final ActivityImageTarget target;
    public final Bitmap bitmap;

    public ActivityImageRunnable(ActivityImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        NoticeImageDialog imageDialog = new NoticeImageDialog(target.noticeCallback.activity, bitmap, target.data.getImg_url());
        imageDialog.show();
    }
}
