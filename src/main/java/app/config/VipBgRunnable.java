/*
 * Runs on the main thread once the VIP dialog's background bitmap has loaded, and starts the
 * second Glide load, for the button image. That result goes to a VipButtonTarget that holds this
 * runnable, so the bitmap and the chain back to the task and core stay reachable for the dialog
 * step.
 */
package app.config;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class VipBgRunnable implements Runnable {

    public final VipBgTarget bgTarget;
    public final Bitmap bitmap;

    public VipBgRunnable(VipBgTarget bgTarget, Bitmap bitmap) {
        this.bgTarget = bgTarget;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LogUtils.e("vip getCopyBtnDraw");
        String button_image = "";
        // GameConfig.ENABLED picks button_image2 over button_image for this load.
        // VipDialogRunnable still passes getButton_image's URL to the dialog.
        if (GameConfig.ENABLED)
            button_image = bgTarget.vipData.getButton_image2();
        else
            button_image = bgTarget.vipData.getButton_image();
        // Loads the button image chosen above.
        Glide.with(bgTarget.dataCallback.rechargeTask.core.activity).load(ApiUrl.API_BASE_URL + button_image).into(new VipButtonTarget(this));
    }
}
