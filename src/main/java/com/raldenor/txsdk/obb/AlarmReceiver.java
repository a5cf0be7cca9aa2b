/*
 * Receiver that starts ObbDownloadService from the receiving context whenever it gets an intent;
 * the intent's contents are ignored.
 */
package com.raldenor.txsdk.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarm of the expansion downloader: starts ObbDownloadService again.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ObbDownloadService.class));
    }
}
