/*
 * Builds and shows the VIP recharge dialog on the main thread from what the load chain gathered.
 * That covers the activity and role from the task, the background bitmap, the button image URL,
 * two service values chosen by GameConfig.ENABLED, the status flag, font color and contacts. The
 * loaded button drawable is set as the dialog's background.
 */
package app.config;

import android.graphics.drawable.Drawable;

import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.utils.LogUtils;

import app.dialog.VipNoticeDialog;

public class VipDialogRunnable implements Runnable {

    public final VipButtonTarget button;
    public final Drawable drawable;

    public VipDialogRunnable(VipButtonTarget button, Drawable drawable) {
        this.button = button;
        this.drawable = drawable;
    }

    @Override
    public void run() {

        LogUtils.e("vip onResourceReady");
        String service1 = "";
        String service2 = "";
        if (GameConfig.ENABLED) {
            service1 = button.bgRunnable.bgTarget.vipData.getService1();
            service2 = button.bgRunnable.bgTarget.vipData.getService2();
        } else {
            service1 = button.bgRunnable.bgTarget.vipData.getWechat();
            service2 = button.bgRunnable.bgTarget.vipData.getLine();
        }
        // status 1 becomes true for the dialog's last argument; any other status becomes false.
        VipNoticeDialog dialog = new VipNoticeDialog(button.bgRunnable.bgTarget.dataCallback.rechargeTask.core.activity, button.bgRunnable.bgTarget.dataCallback.rechargeTask.roleData, button.bgRunnable.bitmap, ApiUrl.API_BASE_URL + button.bgRunnable.bgTarget.vipData.getButton_image(), service1,
                service2, button.bgRunnable.bgTarget.status == 1);
        dialog.setBackground(drawable);
        dialog.setColor(button.bgRunnable.bgTarget.vipData.getFont_color());
        dialog.setContactList(button.bgRunnable.bgTarget.contacts);
        // The dismiss listener clears the showing flag that is set just below, so the two must
        // stay paired.
        dialog.setOnDismissListener(new VipDialogDismissListener(this));
        dialog.show();
        //更新弹窗显示时间
        TSdkCore.setVipDialogShowing(button.bgRunnable.bgTarget.dataCallback.rechargeTask.core, true);
        button.bgRunnable.bgTarget.store.putString(button.bgRunnable.bgTarget.uid, button.bgRunnable.bgTarget.currentDate);
    }
}
