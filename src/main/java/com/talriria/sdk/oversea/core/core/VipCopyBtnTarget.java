/*
 * Second Glide target in the VIP chain. When the copy-button drawable is ready, it posts a
 * VipDialogShowTask to the main handler of the TSdkCore singleton; a cleared load is only logged.
 */
package com.talriria.sdk.oversea.core.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class VipCopyBtnTarget extends CustomTarget<Drawable> {
    public final VipCopyBtnTask task;

    public VipCopyBtnTarget(VipCopyBtnTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        TSdkCore.getInstance().mainHandler.post(new VipDialogShowTask(this, resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        LogUtils.e("vip onLoadCleared");
    }
}
