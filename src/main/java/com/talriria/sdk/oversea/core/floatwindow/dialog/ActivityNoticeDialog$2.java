/*
 * When the notice image is tapped, opens the dialog's url through an ACTION_VIEW intent started
 * from the dialog's activity.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public final class ActivityNoticeDialog$2 implements View.OnClickListener {
    public final ActivityNoticeDialog dialog;

    public ActivityNoticeDialog$2(ActivityNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty url, or the literal text "null", means there is no link, so the tap does
        // nothing.
        if (TextUtils.isEmpty(dialog.url) || "null".equals(dialog.url)){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(dialog.url);
        intent.setData(uri);
        try {
            // Request code 1234 routes any result to the activity's onActivityResult; the dialog
            // stays open.
            dialog.activity.startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException e) {
            // No app on the device can open this link.
        }
    }
}
