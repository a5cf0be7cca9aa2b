/*
 * Polling task 2, scheduled by enterGame. Each run asks AccountManager for VIP dialog data for the
 * stored role and hands it a new VipDataCallback that keeps this task, so every later step can
 * reach the core and role.
 */
package app.config;

import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.utils.LogUtils;

import app.account2.AccountManager;

public class VipRechargeTask implements Runnable {

    public final TSdkCore core;
    public final RoleData roleData;

    public VipRechargeTask(TSdkCore core, RoleData role) {
        this.core = core;
        this.roleData = role;
    }

    @Override
    public void run() {
        LogUtils.d("Vip充值框回调成功");
        AccountManager.getInstance().requestVipDialog(roleData, new VipDataCallback(this));
    }
}
