/*
 * Turns events from a multi-file upload into ApiCallback calls on the UI thread, posting each
 * progress, failure and success through runOnUiThread on the TSdkCore activity. On success, the
 * body is parsed as JSON and reduced to a ResponseDate holding state, the data object as text, and
 * msg.
 */
package com.talriria.sdk.oversea.core.http;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ServicePresenter$2;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.http.okhttp.listener.UploadListener;
import com.talriria.sdk.oversea.core.http.okhttp.model.Progress;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class MultiUploadListener extends UploadListener {
    private final ApiCallback callback;

    MultiUploadListener(ServicePresenter$2 apiCallback) {
        this.callback = apiCallback;
    }

    public final void onUIProgress(final Progress progressInfo) {
        TSdkCore.getInstance().activity.runOnUiThread(new Runnable() {
            public void run() {
                // The percent is truncated, e.g. 512 of 2048 bytes gives 25; a totalBytes of 0
                // makes the float division give NaN or infinity, which the cast turns into 0 or
                // Integer.MAX_VALUE.
                MultiUploadListener.this.callback.onUIProgress((int) ((((float) progressInfo.bytesDone) / ((float) progressInfo.totalBytes)) * 100.0f));
            }
        });
    }

    public final void onFailure(final Exception exception) {
        TSdkCore.getInstance().activity.runOnUiThread(new Runnable() {
            public void run() {
                MultiUploadListener.this.callback.onFailure(exception);
            }
        });
    }

    public final void onSuccess(final Response response) {
        String json = "";
        LogUtils.d("onSuccess -->" + response);
        try {
            // If reading the body throws any exception, json stays empty, new JSONObject("") then
            // throws JSONException, and the caller gets onFailure.
            json = response.body().string();
            LogUtils.d("onSuccessFilter  code--->" + response.code() + ",json--->" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // Only an object under "data" is kept; an array, a string or a missing value leaves
            // data empty. state defaults to 0 and msg to the empty string when either is absent.
            JSONObject dataS = jsonObject.optJSONObject("data");
            String data = "";
            if (dataS != null) {
                data = dataS.toString();
            }
            LogUtils.d("data : -->" + data);
            final String finalData = data;
            TSdkCore.getInstance().activity.runOnUiThread(new Runnable() {
                public void run() {
                    MultiUploadListener.this.callback.onSuccess(response.code(), new ResponseDate(jsonObject.optInt("state"), finalData, jsonObject.optString("msg")));
                }
            });
        } catch (final JSONException e1) {
            e1.printStackTrace();
            TSdkCore.getInstance().activity.runOnUiThread(new Runnable() {
                public void run() {
                    MultiUploadListener.this.callback.onFailure(e1);
                }
            });
        }
    }
}
