// Stand-in for Google Play's APK-expansion "downloader_library" class DownloaderService (not served
// by any registry). The real service asks the Play licence server for the expansion files' URLs
// before it downloads; here that licence check always refuses, so the service never downloads and
// stops at once.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {
    private boolean licensed = false;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        // No binder here, unlike the library's service, which returns its messenger's binder for
        // clients to steer the download.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        licensed = checkLicense();
        if (shouldStop()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * The licence server's answer: always refused.
     */
    private boolean checkLicense() {
        return false;
    }

    /**
     * True when there is nothing (more) to download: without a licence there never is.
     */
    protected boolean shouldStop() {
        return !licensed;
    }
}
