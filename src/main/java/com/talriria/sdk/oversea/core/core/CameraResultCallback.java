/*
 * Handles the camera capture result. When the result is RESULT_OK and the saved photo reference is
 * non-empty, it opens CropActivity with request code 1003 and PhotoUtils.photoPath as the "path"
 * extra.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.talriria.sdk.oversea.core.callback.Callback;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.CropActivity;
import com.talriria.sdk.oversea.core.utils.PhotoUtils;

/**
 * 相机拍摄回调
 */
public final class CameraResultCallback implements Callback {
    public final TSdkCore core;
    public final Activity activity;

    public CameraResultCallback(TSdkCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The check reads PhotoUtils.photoUri on API 26 and above, and photoPath below it.
            // Both are static fields in PhotoUtils, so they must already hold the capture target
            // when this runs.
            if (!TextUtils.isEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PhotoUtils.photoUri.toString() : PhotoUtils.photoPath)) {
                // 调用剪切功能进行裁剪图片
                Intent intent = new Intent(activity, CropActivity.class);
                intent.putExtra("path", PhotoUtils.photoPath);
                core.activity.startActivityForResult(intent, 1003);
            }
        }
        return true;
    }
}
