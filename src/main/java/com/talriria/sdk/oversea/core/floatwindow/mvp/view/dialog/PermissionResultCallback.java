/*
 * Handles the result of the screenshot permission request made by OneKeyDialog. On grant it saves
 * a screenshot of the activity as a PNG in the external cache directory, asks the media scanner to
 * index it, and starts the dialog's countdown. On denial it also starts the countdown. If every
 * permission was denied, it registers a re-request callback for the settings result and opens a
 * settings dialog listing the denied storage permissions; otherwise it shows a toast.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.permission.PermissionCallback;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.permission.PermissionRequestCode;
import com.talriria.sdk.oversea.core.permission.PermissionSettingDialog;
import com.talriria.sdk.oversea.core.permission.PermissionWrapper;
import com.talriria.sdk.oversea.core.callback.TLCallbackManager;
import com.talriria.sdk.oversea.core.utils.AppUtils;
import com.talriria.sdk.oversea.core.utils.FalconUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 截图权限申请结果回调
 */
public final class PermissionResultCallback implements PermissionCallback {

    private final OneKeyDialog dialog;

    public PermissionResultCallback(OneKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPermissionsAllGranted() {
        LogUtils.d("zzz同意权限 开始截图 --");
        Activity activity = dialog.mActivity;

        try {
            // The file name is the current time in whole seconds, so 12345678 ms gives 12345.png.
            // Two grants within the same second reuse one file.
            String outFile = (System.currentTimeMillis() / 1000) + ".png";
            File file = new File(activity.getExternalCacheDir(), outFile);
            // createNewFile throws IOException on failure. The catch below then skips the
            // screenshot and the scan broadcast.
            if (!file.exists()) file.createNewFile();
            LogUtils.d("zzz创建文件 --");
            FalconUtils.takeScreenshot(activity, file);
            LogUtils.d("zzz写入完成 --");
            Uri uri = Uri.fromFile(file);
            // The scan intent carries a file URI for the saved image, so the system indexes it as
            // media.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("zzz截图完毕 --");
        // The countdown starts even when saving failed, because the catch only prints the trace.
        dialog.countdownTimer.start();
        LogUtils.d("zzz开始计时 --");
    }


    /**
     * 权限被拒绝
     * @param requestCode The request code passed in
     * @param perms The requested permissions.
     * @param isAllDenied if all permissions  have been denied
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
        // The countdown is started before anything else, so the dialog still closes after five
        // seconds whatever happens in the follow-up dialogs.
        dialog.countdownTimer.start();
        LogUtils.d("zzz 内存权限被禁止,导致保存不了图片");
        if (isAllDenied) {
            // Only WRITE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES are wrapped. Any other denied
            // permission is left out of the list.
            final ArrayList<PermissionWrapper> permissions = new ArrayList<>();
            for (String perm : perms) {
                if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissions.add(new PermissionWrapper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            ResourcesUtils.getString("tling_sdk_permission_storage_desc",dialog.getContext()),
                            ResourcesUtils.getString("tling_sdk_permission_storage_usage", dialog.getContext()),
                            true));
                }
                if (perm.equals(Manifest.permission.READ_MEDIA_IMAGES)) {
                    // Only this wrapper formats the description with the app name; the storage
                    // wrapper above passes the raw string.
                    permissions.add(new PermissionWrapper(Manifest.permission.READ_MEDIA_IMAGES,
                            String.format(ResourcesUtils.getString("tling_sdk_permission_storage_desc",
                                    dialog.getContext()), AppUtils.getAppName()),
                            ResourcesUtils.getString("tling_sdk_permission_storage_usage", dialog.getContext()),
                            true));
                }
            }
            // 被禁止的弹窗提示
            final Activity activity = dialog.mActivity;
            final int requestCode1 = PermissionRequestCode.ScreenShot.toRequestCode();
            // The callback is registered under RC_SETTING_PERMISSION, the same code the settings
            // dialog receives. The settings result therefore re-requests the listed permissions
            // under the screenshot code, which comes back here if this callback is still
            // registered.
            TLCallbackManager.getInstance().registerCallbackImpl(
                    PermissionManager.RC_SETTING_PERMISSION, new ReRequestPermissionCallback(requestCode1, activity, permissions));

            final PermissionSettingDialog settingDialog = new PermissionSettingDialog(activity, permissions,
                    PermissionManager.RC_SETTING_PERMISSION, new SettingRefuseListener(dialog));
            settingDialog.show();

        } else {
            // A partial denial only shows a toast, and no retry is offered.
            ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_permission_denied_tip1", dialog.mContext));
        }
    }



}
