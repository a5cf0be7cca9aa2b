/*
 * Runs on the main thread after the notice bitmap has loaded. It opens an ActivityNoticeDialog on
 * the callback's activity with the bitmap and the img_url value from the same ActivityData.
 */
package com.talriria.sdk.oversea.core.core;

import android.graphics.Bitmap;

import com.talriria.sdk.oversea.core.floatwindow.dialog.ActivityNoticeDialog;

public final class ActivityNoticeShowTask implements Runnable {
    public final ActivityNoticeTarget target;
    public final Bitmap bitmap;

    public ActivityNoticeShowTask(ActivityNoticeTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        new ActivityNoticeDialog(target.callback.activity, bitmap, target.data.getImg_url()).show();
    }
}
