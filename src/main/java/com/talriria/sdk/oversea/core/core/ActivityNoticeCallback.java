/*
 * Fetches and shows the activity notice. On a ret of 1 the JSON payload is parsed into
 * ActivityData and its image is loaded as a bitmap through Glide from the API base URL.
 * ActivityNoticeTarget then hands the bitmap to ActivityNoticeShowTask on the main thread, which
 * opens the dialog. Replies with any other ret, and network failures, show a short toast instead.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talriria.sdk.oversea.core.common.entity.ActivityData;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

/**
 * 获取警告框数据请求回调
 */
public final class ActivityNoticeCallback extends ApiCallback {
    public final TSdkCore core;
    public final Activity activity;

    public ActivityNoticeCallback(TSdkCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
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
            ActivityData data = new Gson().fromJson(res.getDate(), ActivityData.class);
            // The image path from the payload is appended to API_BASE_URL. The target keeps this
            // callback so it can reach the core's main handler and the activity.
            Glide.with(activity).asBitmap().load(ApiUrl.API_BASE_URL + data.getImg()).into(new ActivityNoticeTarget(this, data));
        } else {
            ToastUtils.showShort(res.getMsg());
        }
    }

    /**
     * 请求服务器失败
     *
     * @param error 异常捕获处理
     */
    @Override
    public void onFailure(Throwable error) {
        ToastUtils.showShort(error.getMessage());
    }
}
