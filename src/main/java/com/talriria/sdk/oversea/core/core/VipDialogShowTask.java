/*
 * Final main-thread step of the VIP chain. It walks back through the targets and tasks to gather
 * the VipData, background bitmap, service strings, status and contact types. It then builds a
 * VipNoticeDialog with the copy-button drawable and font color, and shows it. The core's
 * vipDialogShowing flag is set once shown and cleared on dismiss, which makes VipDialogCallback
 * skip replies while the dialog is open.
 */
package com.talriria.sdk.oversea.core.core;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.talriria.sdk.oversea.core.floatwindow.dialog.VipNoticeDialog;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class VipDialogShowTask implements Runnable {
    public final VipCopyBtnTarget target;
    public final Drawable drawable;

    public VipDialogShowTask(VipCopyBtnTarget target, Drawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        LogUtils.e("vip onResourceReady");
        VipDialogTask dialogTask = this.target.task.target.callback.task;
        // A status of 1 is passed as true and any other value as false. The first button image is
        // passed as a URL built from API_BASE_URL, while the second arrived already loaded as the
        // drawable.
        VipNoticeDialog dialog = new VipNoticeDialog(dialogTask.core.activity, this.target.task.target.data,
                this.target.task.bitmap,
                ApiUrl.API_BASE_URL + this.target.task.target.data.getButton_image(),
                this.target.task.target.service1,
                this.target.task.target.service2,
                this.target.task.target.status == 1);
        dialog.copyBackground = drawable;
        dialog.fontColor = this.target.task.target.data.getFont_color();
        dialog.contactTypes = this.target.task.target.contactTypes;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VipDialogShowTask.this.target.task.target.callback.task.core.vipDialogShowing = false;
            }
        });
        dialog.show();
        this.target.task.target.callback.task.core.vipDialogShowing = true;
    }
}
