/*
 * Glide target for the notice image. Once the bitmap is ready, it posts an ActivityNoticeShowTask
 * to the core's main-looper handler, so the dialog is created from the main thread's queue.
 */
package com.talriria.sdk.oversea.core.core;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.common.entity.ActivityData;

public final class ActivityNoticeTarget extends SimpleTarget<Bitmap> {
    public final ActivityNoticeCallback callback;
    public final ActivityData data;

    public ActivityNoticeTarget(ActivityNoticeCallback callback, ActivityData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        callback.core.mainHandler.post(new ActivityNoticeShowTask(this, resource));
    }
}
