/*
 * Decides, on each run of polling task 2, whether the VIP recharge dialog appears. On ret 1 it
 * skips while a dialog is open, and removes the task when this uid's stored day is today or later.
 * Otherwise it parses VipData, builds the contact list and starts the background image load. That
 * load leads through VipBgTarget, VipBgRunnable, VipButtonTarget and VipDialogRunnable to the
 * dialog. Ret -2 removes the task; other rets and failures only log, so polling goes on.
 */
package app.config;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dortelin.game.oversea.core.common.entity.VipData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.account2.AccountManager;
import app.util.PreferenceStore;

public class VipDataCallback extends ApiCallback {

    public final VipRechargeTask rechargeTask;

    public VipDataCallback(VipRechargeTask rechargeTask) {
        this.rechargeTask = rechargeTask;
    }

    @Override
    public void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            LogUtils.d("res -->" + date.getDate());
            LogUtils.d("isVipDialogShow -->" + TSdkCore.isVipDialogShowing(rechargeTask.core));
            // Returning here keeps task 2 in place, so the same check runs again on the next poll
            // after the dialog is dismissed.
            if (TSdkCore.isVipDialogShowing(rechargeTask.core)) {
                LogUtils.d("Vip充值框显示中");
                return;
            }
            //数据展示完毕以后 进行弹窗
            //如果当日以及展示过 移除轮询
            PreferenceStore store = new PreferenceStore("vipDate");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date nowDate = new Date();
            String currentDate = sdf.format(nowDate);
            LogUtils.d("curreyDate ==" + currentDate);
            String uid = AccountManager.getInstance().getLoginData().getUid();
            boolean isEmpty = TextUtils.isEmpty(uid);
            LogUtils.d("UID 是否为空 ===" + isEmpty);
            // yyyyMMdd strings order like integers, so a stored day equal to today (or later)
            // stops the task, while any earlier day lets the dialog be built. A uid with no entry
            // always passes.
            if (store.contains(uid)
                    && Integer.valueOf(currentDate) <=
                    Integer.valueOf(store.getString(uid, "0"))) {
                LogUtils.d("uid为空或者今天已展示过");
                TaskPollingUtils.getInstance().removeTask(2);
                return;
            }
            LogUtils.d("data ==" + date.getDate());
            Gson gson = new Gson();
            VipData vipData = gson.fromJson(date.getDate(), VipData.class);
            LogUtils.d("vipData == " + vipData);
            final int status = vipData.getStatus();
            final ArrayList list = new ArrayList();
            // With GameConfig.ENABLED, the contact kinds come from contact_type split on commas;
            // for example, "a,b" gives two entries, and spaces are kept as they are. Otherwise the
            // two fixed names are used.
            if (GameConfig.ENABLED) {
                String[] types = vipData.getContact_type().split(",");
                for (int i = 0; i < types.length; i++) {
                    list.add(types[i]);
                }
            } else {
                list.add("WeChat");
                list.add("Line");
            }
            LogUtils.d("Bg_image :" + ApiUrl.API_BASE_URL + vipData.getBg_image());
            //添加充值框背景
            Glide.with(rechargeTask.core.activity).asBitmap().load(ApiUrl.API_BASE_URL + vipData.getBg_image()).into(new VipBgTarget(this, vipData, status, list, store, uid, currentDate));
        } else if (date.getRet() == -2) {
            LogUtils.d("不再提示弹窗");
            //移除任务
            TaskPollingUtils.getInstance().removeTask(2);
        } else {
            LogUtils.d("错误码 ：" + date.getRet());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtils.d("Vip充值框回调失败");
        t.printStackTrace();
    }
}
