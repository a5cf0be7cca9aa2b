/*
 * Decides from the server reply whether to show the VIP recharge dialog. A ret of 1 shows it at
 * most once per user per calendar day: the last shown date is kept per uid in the "vipDate"
 * preferences as yyyyMMdd. The payload's "data" field is Base64-decoded into VipData, and its
 * background image starts the Glide chain that ends in VipDialogShowTask. A ret of -2, or a day
 * already shown, removes polling runnable 2 so the request stops repeating; other ret values keep
 * polling.
 */
package com.talriria.sdk.oversea.core.core;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.common.entity.VipData;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.EncodeUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.PollingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipDialogCallback extends ApiCallback {
    public final VipDialogTask task;

    public VipDialogCallback(VipDialogTask task) {
        this.task = task;
    }

    /**
     * 请求服务器成功
     *
     * @param statusCode 状态码
     * @param res        请求响应实体类
     */
    @Override
    public void onSuccess(int statusCode, ResponseDate res) {
        if (res.getRet() == 1) {
            LogUtils.d("res -->" + res.getDate());
            LogUtils.d("isVipDialogShow -->" + task.core.vipDialogShowing);
            // While a dialog is open, the reply is dropped but polling continues, so the check
            // repeats on the next round.
            if (task.core.vipDialogShowing) {
                LogUtils.d("Vip充值框显示中");
                return;
            }
            SPHelper vipSpHelper = new SPHelper("vipDate");
            //当前日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String curDate = simpleDateFormat.format(new Date());
            LogUtils.d("curreyDate ==" + curDate);
            String uid = UserManager.getInstance().loginData.getUid();
            LogUtils.d("UID 是否为空 ===" + TextUtils.isEmpty(uid));
            // yyyyMMdd strings compare as integers in calendar order. A stored value one day
            // earlier is smaller than today's, so the dialog shows again; the same day is not
            // greater, so it is skipped.
            if (!vipSpHelper.sharedPreferences.contains(uid)
                    || Integer.valueOf(curDate) > Integer.valueOf(vipSpHelper.sharedPreferences.getString(uid, null))) {
                String vipDate = null;
                try {
                    vipDate = new JSONObject(res.getDate()).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = vipDate.toString();
                LogUtils.d("data ==" + data);
                byte[] decoded = EncodeUtils.base64Decode(data);
                data = new String(decoded);
                LogUtils.d("解密后的data ==" + data);
                Gson gson = new Gson();
                final VipData vipData = gson.fromJson(data, VipData.class);
                String service1 = vipData.getService1();
                String service2 = vipData.getService2();
                LogUtils.d("vipData == " + vipData);
                final int status = vipData.getStatus();
                String type = vipData.getContact_type();
                // contact_type is a comma-separated list; each piece is kept as it is, without
                // trimming.
                String[] contactTypes = type.split(",");
                final ArrayList<String> contactType = new ArrayList<>();
                for (int i = 0; i < contactTypes.length; i++) {
                    contactType.add(contactTypes[i]);
                }
                Glide.with(task.core.activity).asBitmap().load(ApiUrl.API_BASE_URL + vipData.getBg_image()).
                        into(new VipBitmapTarget(this, vipData, service1, service2, status, contactType));
                // The date is recorded when the image load starts, not when the dialog appears.
                vipSpHelper.put(uid, curDate);
                return;
            } else {
                LogUtils.d("uid为空或者今天已展示过");
            }
        } else if (res.getRet() == -2) {
            LogUtils.d("不再提示弹窗");
        } else {
            LogUtils.d("错误码 ：" + res.getRet());
            return;
        }
        // Reached for ret -2 and for a day already shown; removing runnable 2 ends the repeated
        // VIP check.
        PollingUtils.getInstance().removeRunnable(2);
    }

    /**
     * 请求服务器失败
     *
     * @param error 异常捕获处理
     */
    @Override
    public void onFailure(Throwable error) {
        LogUtils.d("Vip充值框回调失败");
        error.printStackTrace();
    }
}
