package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.permission.PermissionSettingDialog;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

/**
 * 再次拒绝
 */
public final class SettingRefuseListener implements PermissionSettingDialog.Listener {

    public final OneKeyDialog dialog;

    public SettingRefuseListener(OneKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefuse() {
        ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_permission_denied_tip1",dialog.mContext));
    }

}
