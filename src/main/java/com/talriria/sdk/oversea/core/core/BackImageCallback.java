/*
 * Handles the reply to the exit-image request sent during init. On a ret of 1 with non-empty data,
 * it reads the "back_img" field from the JSON payload and stores it in the static
 * SDKConfiguration.deviceToken.
 */
package com.talriria.sdk.oversea.core.core;

import android.text.TextUtils;

import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮球退出回调
 */
public final class BackImageCallback extends ApiCallback {

    @Override
    public void onSuccess(int statusCode, ResponseDate res) {
        if (res.getRet() == 1) {
            if (!TextUtils.isEmpty(res.getDate())) {
                String url = "";
                try {
                    JSONObject object = new JSONObject(res.getDate());
                    // optString returns an empty value for a missing key, so a reply without
                    // back_img still overwrites the stored value.
                    url = object.optString("back_img");
                    LogUtils.d("加载图片" + url);
                    SDKConfiguration.deviceToken = url;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
