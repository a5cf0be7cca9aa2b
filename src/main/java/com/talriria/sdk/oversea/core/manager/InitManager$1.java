/*
 * Handles the server's reply to the SDK init request and, on success, configures the whole SDK
 * from it. onSuccess parses the JSON payload key by key into a fresh InitData on the owning
 * manager and copies it into static SDKConfiguration fields. It then sets the log switch and
 * refreshes the float ball, and shows an update dialog when the server asks for one. Only the ad
 * components that are both registered on TSdkCore and permitted by the server are initialized, and
 * success is then reported as code 1001 through CallbackDispatcher. A ret other than 1 and a
 * transport error both report code 1002 with an "init fail -->" message instead.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talriria.sdk.oversea.core.advert.AdVertHelper;
import com.talriria.sdk.oversea.core.advert.TRAbsAdvert;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.channel.TRChannelType;
import com.talriria.sdk.oversea.core.common.entity.InitData;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.InitResultListener;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.TipDialog;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitManager$1 extends ApiCallback {

    /**
     * Assigned from an InitResultListener in the constructor, which is why the casts below can
     * reach its sdkCore.
     */
    public final InitManager.InitCallback callback;
    public final InitManager manager;

    public InitManager$1(InitManager manager, InitResultListener listener) {
        this.manager = manager;
        this.callback = listener;
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        TSdkCallback callback;
        if(date.getRet()==1){
            // 解析初始化数据
            String initJson = date.getDate();
            // A new InitData replaces the previous one before parsing, so a payload that fails to
            // parse leaves the manager holding a fresh object rather than the old values.
            this.manager.initData = new InitData();
            InitData data = this.manager.initData;
            try {
                // optInt and optString do not throw on missing keys: an absent int reads as 0 and
                // an absent string as "", so only text that is not a JSON object reaches the catch
                // below.
                JSONObject object = new JSONObject(initJson);
                data.setIs_fan(object.optInt("is_fan"));
                data.setIs_user(object.optInt("is_user"));
                data.setIs_suspension(object.optInt("is_suspension"));
                data.setIs_recharge(object.optInt("is_recharge"));
                data.setIs_package(object.optInt("is_package"));
                data.setIs_customer(object.optInt("is_customer"));
                data.setIs_fb(object.optInt("is_fb"));
                data.setIs_google(object.optInt("is_google"));
                data.setIs_fanurl(object.optString("is_fanurl"));
                data.setIs_screenshot(object.optInt("is_screenshot"));
                data.setGame_name(object.optString("game_name"));
                data.setV_type(object.optInt("v_type"));
                data.setV_times(object.optString("v_times"));
                data.setV_url(object.optString("v_url"));
                data.setV_content(object.optString("v_content"));
                data.setNotice_show_type(object.optInt("notice_show_type"));
                data.setOnestorekey(object.optString("onestorekey"));
                data.setIn_permission(object.optString("in_permission"));
                data.setBack_img(object.optString("back_img"));
                data.setIs_debug(object.optInt("is_debug"));
                data.setIs_raider(object.optInt("is_raider"));
                data.setIs_guest_login(object.optInt("is_guest_login"));
                data.setIs_image_verif(object.optInt("is_image_verif"));
                data.setAd_permissions(object.optString("ad_permissions"));
                try {
                    // Read as a string and converted separately, so a missing or non-numeric value
                    // such as "" or "abc" throws here and is only logged, leaving limit_level
                    // unset while every other field keeps its parsed value.
                    data.setLimit_level(Integer.valueOf(object.optString("limit_level")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(this.manager.initData!=null){
                // 同步到 SDK 配置
                InitManager.getInstance();
                InitData initData = this.manager.initData;
                SDKConfiguration.isFb = initData.getIs_fb();
                SDKConfiguration.isGoogle = initData.getIs_google();
                SDKConfiguration.isFan = initData.getIs_fan();
                SDKConfiguration.isUser = initData.getIs_user();
                SDKConfiguration.isSuspension = initData.getIs_suspension();
                SDKConfiguration.isPackage = initData.getIs_package();
                SDKConfiguration.isCustomer = initData.getIs_customer();
                SDKConfiguration.isRaider = initData.getIs_raider();
                SDKConfiguration.fanUrl = initData.getIs_fanurl();
                SDKConfiguration.gameName = initData.getGame_name();
                SDKConfiguration.versionType = initData.getV_type();
                SDKConfiguration.versionUrl = initData.getV_url();
                SDKConfiguration.oneStoreKey = initData.getOnestorekey();
                initData.getV_times();
                SDKConfiguration.isRecharge = initData.getIs_recharge();
                SDKConfiguration.limitLevel = initData.getLimit_level();
                SDKConfiguration.isGuestLogin = initData.getIs_guest_login();
                SDKConfiguration.isImageVerif = initData.getIs_image_verif();
                String adPermissions = initData.getAd_permissions();
                // Empty permissions leave the three ad flags as they were; otherwise each is a
                // substring test, so "admob" alone sets that flag true and the other two false.
                if (!TextUtils.isEmpty(adPermissions)) {
                    SDKConfiguration.facebookAdEnabled = adPermissions.contains("facebook");
                    SDKConfiguration.admobAdEnabled = adPermissions.contains("admob");
                    SDKConfiguration.mintegralAdEnabled = adPermissions.contains("mintegral");
                }
                SDKConfiguration.debug = initData.getIs_debug() == 1;
                // The content is left untouched when the server sends "0", so the earlier or
                // default text remains.
                if (!"0".equals(initData.getV_content())) {
                    SDKConfiguration.versionContent = initData.getV_content();
                }
                String inPermission = initData.getIn_permission();
                // Substring tests again, e.g. "web,google" makes web and google true and onestore,
                // oppo and vivo false; an empty string leaves all five unchanged.
                if (!TextUtils.isEmpty(inPermission)) {
                    SDKConfiguration.webPermission = inPermission.contains("web");
                    SDKConfiguration.googlePermission = inPermission.contains("google");
                    SDKConfiguration.oneStorePermission = inPermission.contains("onestore");
                    SDKConfiguration.oppoPermission = inPermission.contains("oppo");
                    SDKConfiguration.vivoPermission = inPermission.contains("vivo");
                }

                InitResultListener listener = (InitResultListener) this.callback;
                LogUtils.d("initApi  --->onSuccess");
                LogUtils.Builder builder = new LogUtils.Builder();
                // From here on, logging follows the server's debug flag; the onSuccess message
                // logged just above was still governed by the earlier switch value.
                LogUtils.sLogSwitch = SDKConfiguration.debug;
                LogUtils.d(builder.toString());
                FloatWindowManager.getInstance(listener.sdkCore.activity).floatBallNotify();
                // Type 0 shows no dialog; 2 hides the cancel view and makes the dialog
                // non-cancelable; 1 shows the cancel view and allows cancel; any other non-zero
                // type shows the dialog with its own defaults. In every case show runs before
                // these settings are applied.
                if (SDKConfiguration.versionType != 0) {
                    TipDialog dialog = new TipDialog(listener.sdkCore.activity);
                    dialog.show();
                    int versionType = SDKConfiguration.versionType;
                    if (versionType == 2) {
                        dialog.cancelView.setVisibility(View.GONE);
                        dialog.cancelable = false;
                    } else if (versionType == 1) {
                        dialog.cancelView.setVisibility(View.VISIBLE);
                        dialog.cancelable = true;
                    }
                }

                // 初始化已开放的广告渠道
                TSdkCore sdkCore = listener.sdkCore;
                Activity activity = sdkCore.activity;
                ArrayList<String> channels = new ArrayList<>();
                // A channel is kept only when it has a registered ADVERT component and its
                // permission flag is true; a registered channel without permission is skipped
                // silently.
                for (String channel : (Set<String>) sdkCore.getComponentMap("ADVERT").keySet()) {
                    if (channel.equals(TRChannelType.Facebook.getChannle()) && SDKConfiguration.facebookAdEnabled) {
                        channels.add(channel);
                    }
                    if (channel.equals(TRChannelType.Google.getChannle()) && SDKConfiguration.admobAdEnabled) {
                        channels.add(channel);
                    }
                    if (channel.equals(TRChannelType.Mintegral.getChannle()) && SDKConfiguration.mintegralAdEnabled) {
                        channels.add(channel);
                    }
                }
                // The helper gets the filtered list even when it is empty, and it replaces any
                // earlier helper on the core.
                sdkCore.adVertHelper = new AdVertHelper(channels);
                for (String channel : channels) {
                    LogUtils.d("\u521d\u59cb\u5316\u5e7f\u544a\u6e20\u9053 ==" + channel);
                    // When the factory returns null the channel stays in the helper's list but is
                    // never initialized.
                    TRAbsAdvert advert = (TRAbsAdvert) TLComponentFactory.createComponent(channel, "ADVERT");
                    if (advert != null) {
                        advert.init(activity);
                    }
                }
                TSdkCallback sdkCallback = listener.sdkCore.callback;
                if (sdkCallback != null) {
                    // Success is dispatched only after the ad setup, whether or not the update
                    // dialog was shown; with no game callback registered the success is not
                    // reported.
                    CallbackDispatcher.dispatch(1001, null, "init success", sdkCallback);
                }
                return;
            }
            callback = ((InitResultListener) this.callback).sdkCore.callback;
            if(callback==null){
                return;
            }
            CallbackDispatcher.dispatch(1002,null,"init fail --> init data is null !!",callback);
        }else{
            InitManager.InitCallback initCallback = this.callback;
                // The server message is appended as is, e.g. msg "bad pid" becomes "init fail
                // -->bad pid".
                String errorString = "init fail -->"+date.getMsg();
            callback = ((InitResultListener) initCallback).sdkCore.callback;
            if (callback == null) {
                return;
            }
            CallbackDispatcher.dispatch(1002, null, errorString, callback);
        }

    }

    @Override
    public final void onFailure(Throwable error) {
        InitManager.InitCallback initCallback = this.callback;
        // A transport error gets the same 1002 code and prefix; an exception with no message gives
        // "init fail -->null".
        String message = "init fail -->"+error.getMessage();
        TSdkCallback sdkCallback = ((InitResultListener) initCallback).sdkCore.callback;
        if (sdkCallback != null) {
            CallbackDispatcher.dispatch(1002, null, message, sdkCallback);
        }
    }
}
