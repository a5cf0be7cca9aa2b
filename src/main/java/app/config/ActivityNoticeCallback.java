/*
 * Handles the activity-notice HTTP reply. On ret 1 it parses the data string into ActivityData
 * with Gson and loads API_BASE_URL plus the img path as a bitmap with Glide. It then hands that
 * bitmap to an ActivityImageTarget, which posts the dialog to the main thread. Any other ret, or a
 * failed request, only shows the server message or exception message as a short toast. The core
 * and activity are kept here so the later target and runnable can reach them.
 */
package app.config;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dortelin.game.oversea.core.common.entity.ActivityData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.ToastUtils;

public class ActivityNoticeCallback extends ApiCallback {

    public final TSdkCore core;
    public final Activity activity;

    public ActivityNoticeCallback(TSdkCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            Gson gson = new Gson();
            ActivityData activityData = gson.fromJson(date.getDate(), ActivityData.class);
            // The base URL and img are joined as plain strings with no separator added.
            Glide.with(activity).asBitmap().load(ApiUrl.API_BASE_URL +activityData.getImg()).into(new ActivityImageTarget(this,activityData));
        } else {
            ToastUtils.showShort(date.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort(t.getMessage());
    }
}
