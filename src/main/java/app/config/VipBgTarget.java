/*
 * Carries everything the VIP dialog needs across the first image load: the callback chain, the
 * parsed VipData, status, contact list, the "vipDate" store, uid and today's date. When Glide
 * delivers the background bitmap, it posts a VipBgRunnable through the core's postOnMainThread.
 * Later steps reach these final fields through that runnable.
 */
package app.config;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.common.entity.VipData;

import java.util.ArrayList;

import app.util.PreferenceStore;

public class VipBgTarget extends SimpleTarget<Bitmap> {

    public final VipDataCallback dataCallback;
    public final VipData vipData;
    public final int status;
    /**
     * Raw list of contact kinds built by VipDataCallback and passed to the dialog's
     * setContactList.
     */
    public final ArrayList contacts;
    public final PreferenceStore store;
    public final String uid;
    /**
     * Today's yyyyMMdd string. VipDialogRunnable writes it under uid once the dialog shows,
     * marking today as done for that user.
     */
    public final String currentDate;

    public VipBgTarget(VipDataCallback dataCallback, VipData vipData, int status, ArrayList contacts, PreferenceStore store, String uid, String currentDate) {
        this.dataCallback = dataCallback;
        this.vipData = vipData;
        this.status = status;
        this.contacts = contacts;
        this.store = store;
        this.uid = uid;
        this.currentDate = currentDate;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        dataCallback.rechargeTask.core.postOnMainThread(new VipBgRunnable(this, resource));
    }

}
