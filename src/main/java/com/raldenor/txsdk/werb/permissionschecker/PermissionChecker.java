/*
 * Checks a set of runtime permissions against the activity, stores the ungranted ones in lacking,
 * and requests exactly those. When needed, it shows a dialog that leads either to the app's
 * settings page or out of the activity. lacking is shared state: isLackPermissions must run first,
 * because requestPermissions and hasNoAskAgain both read what it last stored. Results reach the
 * activity's onRequestPermissionsResult and onActivityResult under PERMISSION_REQUEST_CODE.
 */
package com.raldenor.txsdk.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.raldenor.txsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: finds the missing ones, asks for them, and offers the app settings
 * when the user said "don't ask again".
 */
public class PermissionChecker {
    /**
     * One code serves both the permission request and the settings screen, so the activity can
     * re-check after either returns.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x2001;

    private final Activity activity;
    /**
     * Starts empty, so hasNoAskAgain returns false if it is called before any check.
     */
    private String[] lacking = new String[0];
    private AlertDialog dialog;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionsRuntime(String[] permissions) {
        if (isLackPermissions(permissions)) {
            requestPermissions();
        }
    }

    public boolean isLackPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // The new list replaces the previous one rather than merging with it. If every permission
        // is granted, or the input is empty, lacking ends empty and the method returns false.
        lacking = missing.toArray(new String[0]);
        return lacking.length > 0;
    }

    public void requestPermissions() {
        activity.requestPermissions(lacking, PERMISSION_REQUEST_CODE);
    }

    public boolean hasNoAskAgain() {
        for (String p : lacking) {
            // shouldShowRequestPermissionRationale is false both after "don't ask again" and
            // before the first request. Call this only after a denial, or a never-asked permission
            // counts as blocked.
            if (!activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    public void showDialog() {
        // Only one dialog at a time: a call while it is showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.check_info_title)
                .setMessage(R.string.check_info_message)
                .setCancelable(false)
                .setPositiveButton(R.string.check_info_setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        // Opens this app's system details page. The activity receives the return
                        // under PERMISSION_REQUEST_CODE and can check the permissions again.
                        activity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton(R.string.check_info_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // The dialog is not cancelable, so choosing exit and finishing the
                        // activity is the only way out besides settings.
                        activity.finish();
                    }
                })
                .create();
        dialog.show();
    }

    public void hideDialog() {
        // The field keeps the dismissed dialog. A later showDialog sees isShowing false and builds
        // a new one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
