/*
 * AutoUpdateAPK calls these methods as its check and download go on. A found update opens a dialog
 * that back and outside touches cannot dismiss: OK starts the APK download, and Cancel ends the
 * update with the force-exit code. Progress goes to the base progress display as a percent string.
 * A finished download sets 100 and then installs.
 */
package com.raldenor.txsdk.update;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.MyLogger;

/**
 * AutoUpdateAPK's steps seen by the user: ask before downloading a newer APK, show the progress,
 * install when the download is done.
 */
public class UpdateCallback {
    public void checkUpdateCompleted(boolean hasUpdate, String msg) {
        // Without an update nothing is shown, and the update flow continues elsewhere.
        if (!hasUpdate) {
            return;
        }
        new AlertDialog.Builder(RaldenorSDK.ins().getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AutoUpdateAPK.getInstance().downloadAPK();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_OWNLOAD_FORCE_EXIT);
                    }
                })
                .show();
    }

    public void downloadProgressChanged(int percent) {
        // The percent is passed on as a string, so 42 becomes "42".
        RaldenorSDK.ins().base.setMyUpdateProgress("" + percent);
    }

    public void downloadCompleted(boolean ok, String err) {
        if (ok) {
            RaldenorSDK.ins().base.setMyUpdateProgress("100");
            AutoUpdateAPK.getInstance().updateAPK();
        } else {
            MyLogger.e("APK download failed: " + err);
            // A failed download only shows a tip; nothing here retries or ends the update.
            DialogHelper.ShowTip(err);
        }
    }

    public void downloadCanceled() {
        RaldenorSDK.ins().base.hideProgress();
    }
}
