/*
 * Receives the button image as a Drawable and posts a VipDialogRunnable through the singleton
 * core, so the dialog is built on the main thread with that drawable.
 */
package app.config;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class VipButtonTarget extends CustomTarget<Drawable> {

    public final VipBgRunnable bgRunnable;

    public VipButtonTarget(VipBgRunnable bgRunnable) {
        this.bgRunnable = bgRunnable;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        TSdkCore.getInstance().postOnMainThread(new VipDialogRunnable(this, resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only logs; the drawable is handed on to the runnable, not kept here.
        LogUtils.e("vip onLoadCleared");
    }
}
