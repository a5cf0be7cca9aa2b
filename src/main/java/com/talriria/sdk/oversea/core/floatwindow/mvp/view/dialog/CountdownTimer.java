/*
 * Drives the dialog's automatic close: every tick lowers the dialog's shared seconds counter and
 * rewrites the enter button label, and finishing dismisses the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.os.CountDownTimer;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class CountdownTimer extends CountDownTimer {

    private final OneKeyDialog dialog;

    public CountdownTimer(OneKeyDialog dialog) {
        // The timer runs for 5000 ms in total and ticks every 1000 ms, matching the dialog's
        // starting secondsLeft of 5.
        super(5000, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long l) {
        // The number shown comes from the dialog's counter, not from the remaining millis passed
        // in, so starting from 5 the first tick shows (4).
        dialog.secondsLeft--;
        dialog.enterButton.setText(ResourcesUtils.getString("tling_sdk_entering_game", dialog.mActivity) + "("+dialog.secondsLeft+")");
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
