/*
 * Polling runnable registered as id 2 by enterGame. Each run asks UserManager for the VIP dialog
 * decision for the stored role and hands the reply to a new VipDialogCallback, which can stop
 * further runs.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

/**
 * 充值弹框Task
 */
public final class VipDialogTask implements Runnable {

    public final TSdkCore core;

    public final RoleData roleData;

    public VipDialogTask(TSdkCore core, RoleData roleData) {
        this.core = core;
        this.roleData = roleData;
    }

    @Override
    public void run() {
        LogUtils.d("Vip充值框回调成功");
        UserManager.getInstance().vipDialogNotify(roleData, new VipDialogCallback(this));
    }
}
