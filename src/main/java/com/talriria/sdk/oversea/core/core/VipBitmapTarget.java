/*
 * First Glide target in the VIP dialog chain. It holds the parsed VipData, both service strings,
 * the status and the contact-type list. When the background bitmap is ready, it posts a
 * VipCopyBtnTask to the core's main handler, reached through callback.task.core, and that task
 * loads the copy-button image next.
 */
package com.talriria.sdk.oversea.core.core;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.common.entity.VipData;

import java.util.ArrayList;

public final class VipBitmapTarget extends SimpleTarget<Bitmap> {
    public final VipDialogCallback callback;
    public final VipData data;
    public final String service1;
    public final String service2;
    public final int status;
    public final ArrayList<String> contactTypes;

    public VipBitmapTarget(VipDialogCallback callback, VipData data, String service1,
                    String service2, int status, ArrayList<String> contactTypes) {
        this.callback = callback;
        this.data = data;
        this.service1 = service1;
        this.service2 = service2;
        this.status = status;
        this.contactTypes = contactTypes;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        callback.task.core.mainHandler.post(new VipCopyBtnTask(this, resource));
    }
}
