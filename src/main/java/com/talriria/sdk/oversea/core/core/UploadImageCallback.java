/*
 * Handles the crop screen's result and uploads the image. Only result code 1000 is acted on. The
 * cropped file path from the "path" extra is announced to the media scanner by broadcast. The file
 * then goes to FileManager.uploadFile with the core's pid, the stored sId and role id, and the
 * file callback.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talriria.sdk.oversea.core.api.TSdkFileCallback;
import com.talriria.sdk.oversea.core.callback.Callback;
import com.talriria.sdk.oversea.core.manager.FileManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.io.File;

public final class UploadImageCallback implements Callback {
    public final TSdkCore core;
    public final Activity activity;
    public final int sId;
    public final String roleId;
    public final TSdkFileCallback callback;

    public UploadImageCallback(TSdkCore core, Activity activity, int sId, String roleId, TSdkFileCallback callback) {
        this.core = core;
        this.activity = activity;
        this.sId = sId;
        this.roleId = roleId;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == 1000) {
            // Precondition: with result code 1000, the returned Intent is non-null and carries the
            // path extra.
            String path = data.getStringExtra("path");
            LogUtils.d("path ->" + path);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                //通知图库更新
                Uri contentUri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
                FileManager.getInstance().uploadFile(activity, file, core.pid, sId, roleId, callback);
            }
        }
        // Returns true for every result code, including those that were ignored.
        return true;
    }
}
