/*
 * Handles a second refusal in the permission settings dialog by showing a long toast. The toast
 * text is looked up from string resources using the context of the held fragment.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.permission.PermissionSettingDialog;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import app.account.OneKeyLoginFragment;

/**
 * 再次拒绝
 */
public final class SettingRefuseListener implements PermissionSettingDialog.Listener {

    public final OneKeyLoginFragment dialog;

    public SettingRefuseListener(OneKeyLoginFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefuse() {
        ToastUtils.showLong(ResourcesUtils.getString("shyx_permission_denied_tip1",dialog.getContext()));
    }

}
