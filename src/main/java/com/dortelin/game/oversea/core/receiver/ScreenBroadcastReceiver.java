/*
 * Receives broadcasts and logs a debug line when the screen turns on, turns off, or the user
 * unlocks the device; it changes no state.
 */
package com.dortelin.game.oversea.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortelin.game.oversea.core.utils.LogUtils;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than these three match no branch and are ignored.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtils.d("kai  ScreenBroadcastReceiver onReceive -->开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtils.d("kai  ScreenBroadcastReceiver onReceive -->锁屏");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtils.d("kai  ScreenBroadcastReceiver onReceive -->解锁");
        }
    }
}
