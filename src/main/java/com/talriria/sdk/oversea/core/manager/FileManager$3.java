/*
 * Handles a reply for a stored image. On a ret of 1 it reads the picture path, status and remark,
 * then loads the image at the API base URL plus that path as a bitmap through Glide. Once the
 * bitmap is ready it is passed to the callback together with the status and remark. A ret other
 * than 1 shows the server message in a toast and reports it through onFail.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.api.TSdkFileCallback;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileManager$3 extends ApiCallback {

    public final Activity activity;

    public final TSdkFileCallback callback;

    public FileManager$3(Activity activity, TSdkFileCallback callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable e) {
        ToastUtils.showShort(e.getMessage());
        if (callback != null) {
            callback.onFail(e.getMessage());
        }
    }

    @Override
    public final void onSuccess(int position, ResponseDate date) {
        if (date.getRet() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(date.getDate());
                final String pic = jsonObject.optString("pic");
                final int status = jsonObject.optInt("status");
                // A missing remark becomes an empty string and is passed on unchanged.
                final String remark = jsonObject.optString("remark");
                LogUtils.d("pic -->" + ApiUrl.API_BASE_URL + pic + "\nstatus -->" + status + "\n+remark:" + remark);
                String imgUrl = ApiUrl.API_BASE_URL + pic;
                // Glide ties this load to the activity's lifecycle, so a load that is cleared when
                // the activity is destroyed reaches no callback method.
                Glide.with(activity)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new SimpleTarget() {

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                // The cast holds because asBitmap fixes the resource type.
                                Bitmap bitmap = (Bitmap) resource;
                                LogUtils.d("执行onResourceReady");
                                if (callback != null) {
                                    LogUtils.d("callback != null");
                                    callback.onLoad(bitmap, status, remark);
                                }
                            }
                        });
            } catch (JSONException e) {
                // A payload that does not parse is only logged, and the callback hears nothing.
                e.printStackTrace();
                LogUtils.d("报错=" + e.getMessage());
            }
        } else {
            ToastUtils.showShort(date.getMsg());
            if (callback != null) {
                callback.onFail(date.getMsg());
            }
        }
    }

}
