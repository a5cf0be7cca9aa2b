/*
 * Shows one non-cancelable tip dialog at a time on the SDK's current activity, and builds
 * two-button confirm dialogs on an activity the caller passes in. ShowTip and HideTip share the
 * static tip field. While a tip is showing, ShowTip only swaps its text, even if the SDK's
 * activity has since changed.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.RaldenorSDK;

/**
 * A tip dialog (one at a time) and a confirm dialog, on the main activity. Call on the UI thread.
 */
public class DialogHelper {
    private static AlertDialog tip;

    public static void ShowTip(String msg) {
        if (tip != null && tip.isShowing()) {
            tip.setMessage(msg);
            return;
        }
        tip = new AlertDialog.Builder(RaldenorSDK.ins().getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .create();
        tip.show();
    }

    public static void HideTip() {
        if (tip != null) {
            tip.dismiss();
            // Clearing the field makes the next ShowTip build a new dialog. A tip dismissed some
            // other way is also replaced, because isShowing is then false.
            tip = null;
        }
    }

    public static AlertDialog Confirm(Activity activity, String title, String msg,
                                      String okText, DialogInterface.OnClickListener ok,
                                      String cancelText, DialogInterface.OnClickListener cancel) {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel)
                .setCancelable(false)
                .create();
        d.show();
        return d;
    }
}
