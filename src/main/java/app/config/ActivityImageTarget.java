/*
 * Glide target for the activity-notice bitmap. When the image arrives, it wraps the bitmap and
 * this target in an ActivityImageRunnable and queues it through the core's postOnMainThread. The
 * dialog is therefore always built on the main looper, after whatever that looper is already
 * handling.
 */
package app.config;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.common.entity.ActivityData;

public class ActivityImageTarget extends SimpleTarget<Bitmap> {

    public final ActivityNoticeCallback noticeCallback;
    public final ActivityData data;

    public ActivityImageTarget(ActivityNoticeCallback callback, ActivityData data) {
        this.noticeCallback = callback;
        this.data = data;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The runnable reads noticeCallback and data back from this target, so both fields must be
        // set before Glide can deliver.
        noticeCallback.core.postOnMainThread(new ActivityImageRunnable(this, resource));
    }
}
