/*
 * Handles an image upload reply. On a ret of 1 it reads a picture path and a status from the JSON
 * payload and gives the callback the API base URL joined with that path. Failures first show a
 * short toast and then report the message. Every callback call is posted to the activity's UI
 * thread and is skipped when no callback was supplied.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkFileCallback;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileManager$2 extends ApiCallback {

    public final Activity activity;

    public final TSdkFileCallback callback;

    public FileManager$2(Activity activity, TSdkFileCallback callback) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable e) {
        // The toast is shown whether or not a callback exists.
        ToastUtils.showShort(e.getMessage());
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                 @Override
                public void run() {
                     callback.onFail(e.getMessage());
                 }
            });
        }
    }

    @Override
    public final void onSuccess(int position, final ResponseDate date) {
        if (date.getRet() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(date.getDate());
                // The URL is plain concatenation with no separator added: for a pic of img/a.png,
                // the callback gets API_BASE_URL immediately followed by img/a.png.
                final String pic = jsonObject.optString("pic");
                // optInt returns 0 when status is missing or cannot be read as a number.
                final int status = jsonObject.optInt("status");
                LogUtils.d("pic -->" + pic + "\nstatus -->" + status);
                if (callback != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(ApiUrl.API_BASE_URL + pic, status);
                        }
                    });
                }
            } catch (JSONException e) {

                // A parse error ends here: the stack trace is printed and no callback method runs.
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(date.getMsg());
            if (callback != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(date.getMsg());
                    }
                });
            }
        }
    }

    @Override
    public final void onUIProgress(int progress) {
        // Progress handling is left entirely to the parent callback.
        super.onUIProgress(progress);
    }

}
