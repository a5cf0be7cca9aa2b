/*
 * Handles the refuse action of a PermissionSettingDialog opened from QuestionUploadDialog by
 * showing a long toast with the permission-denied tip.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.permission.PermissionSettingDialog;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class PermissionSettingListener implements PermissionSettingDialog.Listener {
        public final QuestionUploadDialog dialog;

        public PermissionSettingListener(QuestionUploadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onRefuse() {

            // The tip text is looked up by resource name using the owning dialog's context.
            ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_permission_denied_tip2", dialog.mContext));

        }
}
