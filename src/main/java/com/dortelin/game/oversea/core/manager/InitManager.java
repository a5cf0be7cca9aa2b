/*
 * Fetches the game's init configuration from the server and spreads it into shared state before
 * answering the caller. init posts the product id, channel mark and game version; the callback
 * rejects a ret other than 1, unparsable JSON or a null body, each through onFail with an "init
 * fail -->" prefix. Otherwise it keeps the parsed InitData on this singleton and on TSdkCore, and
 * copies the update, ad, fan-page, image-verify and debug settings into SdkState. Other code reads
 * those fields from the shared instance, so reach this class through getInstance.
 */
package com.dortelin.game.oversea.core.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.dortelin.game.oversea.core.common.entity.InitData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import app.config.TSdkCore;
import app.http.HttpClient;
import state.SdkState;

/**
 * 初始化管理器
 *
 */
public final class InitManager {
    /**
     * Created lazily by getInstance, whose check and creation both run under the class monitor, so
     * concurrent first callers get the same object.
     */
    public static InitManager instance;
    /**
     * Holds the last successfully parsed init response; it stays null until a call succeeds and is
     * replaced whole on the next success.
     */
    public InitData initData;

    /**
     * 单例
     *
     * @return InitManager
     */
    public static InitManager getInstance() {
        // The check and the creation run under one lock, so every call pays for synchronization
        // even after the instance exists.
        synchronized (InitManager.class) {
            if (instance == null) {
                instance = new InitManager();
            }
            return instance;
        }
    }

    /**
     * Asks the server for the init data (API_INIT); on ret 1 keeps it and copies what the rest of
     * the SDK reads into SdkState, then answers the listener.
     */
    public void init(Activity activity, int pId, String channelMark, String appVersion, final OnInitListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", String.valueOf(pId));
        params.put("channel_mark", channelMark);
        params.put("game_version", appVersion);
        HttpClient.getInstance().post(ApiUrl.API_INIT, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                // Any ret other than 1 ends here with the server's message, leaving initData and
                // SdkState as they were.
                if (date.getRet() != 1) {
                    listener.onFail("init fail -->" + date.getMsg());
                    return;
                }
                InitData data;
                try {
                    // Gson returns null rather than throwing for an empty payload, and the null
                    // check below handles that case.
                    data = new Gson().fromJson(date.getDate(), InitData.class);
                } catch (JsonSyntaxException e) {
                    listener.onFail("init fail -->" + e.getMessage());
                    return;
                }
                if (data == null) {
                    listener.onFail("init fail --> init data is null !!");
                    return;
                }
                initData = data;
                TSdkCore.getInstance().initData = data;
                String ads = data.getAd_permissions();
                // The ad flags are rewritten only for a non-empty string, so an empty value keeps
                // the earlier flags; matching is by substring, e.g. "facebook,admob" sets the
                // first two true and the third false.
                if (!TextUtils.isEmpty(ads)) {
                    SdkState.facebookAdsEnabled = ads.contains("facebook");
                    SdkState.googleAdsEnabled = ads.contains("admob");
                    SdkState.mintegralAdsEnabled = ads.contains("mintegral");
                }
                SdkState.updateType = data.getV_type();
                SdkState.updateContent = data.getV_content();
                SdkState.updateUrl = data.getV_url();
                SdkState.fansUrl = data.getIs_fanurl();
                SdkState.gameName = data.getGame_name();
                SdkState.imageVerify = data.getIs_image_verif();
                // Only exactly 1 turns debug on; 0, 2 or an absent field all give false.
                SdkState.debugEnabled = data.getIs_debug() == 1;
                // The listener runs only after every SdkState field is written, so it can read
                // them at once.
                listener.onSuccess();
            }

            @Override
            public void onFailure(Throwable exception) {
                listener.onFail("init fail -->" + exception.getMessage());
            }
        });
    }

    /**
     *初始化接口
     */
    public interface OnInitListener {

        void onSuccess();

        void onFail(String message);
    }
}
