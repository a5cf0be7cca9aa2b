/*
 * Main-thread step that holds the first target and the loaded background bitmap. It asks Glide to
 * load the second button image from the API base URL into a VipCopyBtnTarget, which keeps this
 * task so the bitmap reaches the dialog.
 */
package com.talriria.sdk.oversea.core.core;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class VipCopyBtnTask implements Runnable {
    public final VipBitmapTarget target;
    public final Bitmap bitmap;

    public VipCopyBtnTask(VipBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LogUtils.e("vip getCopyBtnDraw");
        Glide.with(target.callback.task.core.activity).load(ApiUrl.API_BASE_URL + target.data.getButton_image2()).
                into(new VipCopyBtnTarget(this));
    }
}
