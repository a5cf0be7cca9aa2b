/*
 * Clears the core's vipDialogShowing flag when the VIP dialog closes, so VipDataCallback stops
 * returning early on that flag. It reaches the core through the runnable, target and task chain.
 */
package app.config;

import android.content.DialogInterface;

public class VipDialogDismissListener implements DialogInterface.OnDismissListener {

    public final VipDialogRunnable dialogRunnable;

    public VipDialogDismissListener(VipDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        TSdkCore.setVipDialogShowing(dialogRunnable.button.bgRunnable.bgTarget.dataCallback.rechargeTask.core, false);
    }
}
