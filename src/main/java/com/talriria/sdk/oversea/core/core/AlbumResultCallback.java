/*
 * Handles the result of picking an image from the gallery and forwards it to CropActivity with
 * request code 1003. On API 26 and above, the picked content Uri is passed as a string and also
 * stored in PhotoUtils.photoUri. Below that, the Uri is first resolved to a file path, and nothing
 * is started when that path is empty.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talriria.sdk.oversea.core.callback.Callback;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.CropActivity;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.PhotoUtils;

/**
 * 相册选图回调
 */
public final class AlbumResultCallback implements Callback {
    public final TSdkCore core;
    public final Activity activity;

    public AlbumResultCallback(TSdkCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    /**
     * resultCode is not checked; only a null Intent or a null Uri stops the flow, and the method
     * returns true in every case.
     */
    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                //调用剪切功能进行裁剪图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PhotoUtils.photoUri = uri;
                    Intent intent = new Intent(activity, CropActivity.class);
                    intent.putExtra("path", uri.toString());
                    core.activity.startActivityForResult(intent, 1003);
                } else {
                    String path = PhotoUtils.getPathFromUri(core.activity, uri);
                    LogUtils.d("相册path ->" + path);
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(activity, CropActivity.class);
                        intent.putExtra("path", path);
                        core.activity.startActivityForResult(intent, 1003);
                    }
                }
            }
        }
        return true;
    }
}
