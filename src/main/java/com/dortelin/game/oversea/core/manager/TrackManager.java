/*
 * Sends analytics events to the tracking channels through SdkTrack and reports ad, login, payment
 * and role data to the backend through HttpClient. Several backend replies decide which follow-up
 * event is sent: the retention day after a login, first pay or not after a purchase, and a new
 * role after entering the game. trackAllChannelEvent is the shared path for those follow-ups; it
 * sends one event name to the Facebook, AppsFlyer and Google channels. Every backend request reads
 * uid and, for most, account from AccountManager's login data at call time. Some requests also
 * read platformId or channelMark from TSdkCore, so both must be set before these methods run.
 */
package com.dortelin.game.oversea.core.manager;

import app.config.TSdkCore;

import com.dortelin.game.oversea.core.channel.ChannelType;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.track.SdkTrack;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;

import app.account2.AccountManager;

public class TrackManager {
    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static TrackManager mInstance;

    private TrackManager() {

    }

    /**
     * 获取单例
     */
    public static TrackManager getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first calls
        // still share one instance.
        synchronized (TrackManager.class) {
            if (mInstance == null) {
                mInstance = new TrackManager();
            }
            return mInstance;
        }
    }


    /**
     * 事件追踪
     */
    public void eventTracking(ChannelType channelType, String eventName, Map<String, Object> params) {
        // Passes the channel, name and map to SdkTrack unchanged; the ad helpers below use this
        // with ChannelType.AllChannel and an empty map.
        SdkTrack.getInstance().eventTracking(channelType, eventName, params);
    }

    /**
     * The event name is "ad_button_click_" followed by the caller's name, so "reward" gives
     * "ad_button_click_reward"; the backend report uses type 1, the same code a click sends.
     */
    public void trackAdButtonName(final String roleId, final String sId, String name) {
        eventTracking(ChannelType.AllChannel, "ad_button_click_" + name, new HashMap<String, Object>());
        trackFromAd(1, roleId, sId);
    }

    public void trackAdOnClick(final String roleId, final String sId) {
        eventTracking(ChannelType.AllChannel, "ad_click", new HashMap<String, Object>());
        trackFromAd(1, roleId, sId);
    }

    public void trackAdOnComplete(final String roleId, final String sId) {
        eventTracking(ChannelType.AllChannel, "ad_show_end", new HashMap<String, Object>());
        trackFromAd(4, roleId, sId);
    }

    public void trackAdOnShow(final String roleId, final String sId) {
        eventTracking(ChannelType.AllChannel, "ad_show", new HashMap<String, Object>());
        trackFromAd(2, roleId, sId);
    }

    public void trackAdOnbBreak(final String roleId, final String sId) {
        eventTracking(ChannelType.AllChannel, "ad_show_break", new HashMap<String, Object>());
        trackFromAd(3, roleId, sId);
    }

    /**
     * The backend report uses type 1, the same code trackAdOnClick sends, so only the channel
     * event name tells a request apart from a click.
     */
    public void trackAdRequest(final String roleId, final String sId) {
        eventTracking(ChannelType.AllChannel, "ad_request", new HashMap<String, Object>());
        trackFromAd(1, roleId, sId);
    }

    /**
     * 上报所有渠道追踪事件
     */
    public void trackAllChannelEvent(String eventName, Map<String, Object> params) {
        // Sends the same name and map to three channels one after another, rather than once with
        // ChannelType.AllChannel.
        LogUtils.d("上报事件 -->" + eventName);
        SdkTrack.getInstance().eventTracking(ChannelType.Facebook, eventName, params);
        SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, eventName, params);
        SdkTrack.getInstance().eventTracking(ChannelType.Google, eventName, params);
    }

    /**
     * 广告类型1:广告点击，
     * 2：广告展示，
     * 3：展示中断，
     * 4：展示完成
     */
    public void trackFromAd(int type, final String roleId, String sId) {
        // Every form value is a String, so the numeric type is sent as its decimal text, for
        // example 3 becomes "3"; the type codes are 1 click, 2 show, 3 break and 4 complete.
        LogUtils.d("上报广告事件 ==" + type);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountManager.getInstance().getLoginData().getUid());
        hashMap.put("account", AccountManager.getInstance().getLoginData().getAccount());
        hashMap.put("role_id", roleId);
        hashMap.put("type", "" + type);
        hashMap.put("s_id", sId);
        HttpClient.getInstance().request(ApiUrl.API_AD_USER_INFO,
                hashMap,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int action, ResponseDate date) {
                        // A ret of 1 is treated as success; any other ret is only logged, and a
                        // network failure is ignored with no retry.
                        if (date.getRet() == 1) {
                            LogUtils.d("广告事件上传成功" + date);
                        } else {
                            LogUtils.d("广告事件上传失败" + date);

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }

        );
    }

    /**
     * 用户登录事件上传
     *
     * @param type   1 邮箱  2 facebook 3 google 4 快速
     * @param params 用户拓展数据
     */
    public void trackLoginEvent(int type, Map<String, Object> params) {
        // Types 1 to 4 each pick one AppsFlyer login event; any other type sends none of them, but
        // still sends ad_login and the retention request below.
        if (type == 1) {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_login_email", params);

        } else if (type == 2) {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_login_facebook", params);
        } else if (type == 3) {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_login_google", params);
        } else if (type == 4) {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_login_quick", params);

        }

        //上报全渠道事件
        trackAllChannelEvent("ad_login", params);
        // The retention request sends only the uid; its reply decides whether a retention event
        // follows.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountManager.getInstance().getLoginData().getUid());
        HttpClient.getInstance().request(ApiUrl.API_RETAINED
                ,
                hashMap, new ApiCallback() {
                    @Override
                    public void onSuccess(int action, ResponseDate date) {
                        if (date.getRet() == 1) {
                            LogUtils.d("留存上传成功");
                            try {
                                JSONObject jsonObject = new JSONObject(date.getDate());
                                // optInt gives 0 when "retention" is missing or not a number, and
                                // 0 falls through to the log-only branch.
                                int retained = jsonObject.optInt("retention");
                                // Only the values 2, 3, 7, 15 and 30 send an event; for example,
                                // retention 7 sends "ad_7retention" with an empty map to all three
                                // channels.
                                if (retained == 2) {
                                    trackAllChannelEvent("ad_2retention", new HashMap());
                                } else if (retained == 3) {
                                    trackAllChannelEvent("ad_3retention", new HashMap());
                                } else if (retained == 7) {
                                    trackAllChannelEvent("ad_7retention", new HashMap());
                                } else if (retained == 15) {
                                    trackAllChannelEvent("ad_15retention", new HashMap());
                                } else if (retained == 30) {
                                    trackAllChannelEvent("ad_30retention", new HashMap());
                                } else {
                                    LogUtils.d("当天已上报或者还没到统计日期");
                                }

                            } catch (JSONException e) {
                                // A reply body that is not JSON is only printed, so no retention
                                // event is sent.
                                e.printStackTrace();
                            }

                        } else {
                            LogUtils.d("留存上传失败");

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }

        );

    }

    /**
     * 用户支付事件上传 注意是否是首充
     *
     * @param payParams 用户拓展数据
     */
    public void trackPayEvent(Map<String, Object> payParams) {
        // The purchase events go out at once, before the first-pay reply arrives; the Google
        // channel also gets the name "fb_mobile_purchase".
        SdkTrack.getInstance().eventTracking(ChannelType.Facebook, "fb_mobile_purchase", payParams);
        SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_revenue", payParams);
        SdkTrack.getInstance().eventTracking(ChannelType.Google, "fb_mobile_purchase", payParams);
        final String uid = AccountManager.getInstance().getLoginData().getUid();


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        // platformId is turned into text by appending it to an empty string.
        hashMap.put("p_id", TSdkCore.getInstance().platformId + "");
        HttpClient.getInstance().request(ApiUrl.API_IS_FIRST_PAY,
                hashMap,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int action, ResponseDate date) {
                        if (date.getRet() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(date.getDate());
                                // The key is read exactly as "isFirse"; optInt gives 0 when it is
                                // missing, which counts as not the first pay.
                                int isFirse = jsonObject.optInt("isFirse");
                                // Each reply sends exactly one follow-up: "firstpay" only when the
                                // value is 1, and "Purchased" in every other case, including a
                                // parse error, a ret other than 1 and a network failure.
                                if (isFirse == 1) {
                                    //首充 上报首充 事件
                                    trackAllChannelEvent("firstpay", payParams);
                                } else {
                                    //非首充 用户充值成功事件
                                    trackAllChannelEvent("Purchased", payParams);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                trackAllChannelEvent("Purchased", payParams);
                            }

                        } else {
                            trackAllChannelEvent("Purchased", payParams);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        trackAllChannelEvent("Purchased", payParams);
                    }
                }
        );


    }

    /**
     * 用户支付失败事件上传
     *
     * @param params 用户拓展数据
     */
    public void trackPayFailedEvent(Map<String, Object> params) {
        // The failure is sent to the AppsFlyer channel only; no backend call is made.
        SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_revenue_failed", params);

    }

    /**
     * 用户注册事件上传
     *
     * @param payParams 用户拓展数据
     */
    public void trackRegisterEvent(Map<String, Object> payParams) {
        // The same registration is sent under a different event name on each of the three
        // channels.
        SdkTrack.getInstance().eventTracking(ChannelType.Facebook, "fb_mobile_complete_registration", payParams);
        SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_complete_registration", payParams);
        SdkTrack.getInstance().eventTracking(ChannelType.Google, "register", payParams);

    }


    /**
     * 用户分享事件  1 成功，其他 失败
     *
     * @param params 用户拓展数据
     */
    public void trackShareEvent(int type, Map<String, Object> params) {
        // Only type 1 counts as a successful share; every other value sends the failure event.
        if (type == 1) {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_share", params);

        } else {
            SdkTrack.getInstance().eventTracking(ChannelType.Appsflyer, "af_fbshare_failed", params);

        }

    }


    /**
     * 用户事件上传
     *
     * @param roleData 角色数据
     */
    public void trackToService(final RoleData roleData) {
        // The role report combines platform fields from TSdkCore, account fields from the login
        // data, and role and server fields from roleData.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p_id", TSdkCore.getInstance().platformId + "");
        hashMap.put("channel_mark", TSdkCore.getInstance().channelMark);
        hashMap.put("uid", AccountManager.getInstance().getLoginData().getUid());
        hashMap.put("account", AccountManager.getInstance().getLoginData().getAccount());
        hashMap.put("role_id", roleData.getRoleId());
        hashMap.put("role_name", roleData.getName());
        // Level and server id are turned into text by appending them to an empty string.
        hashMap.put("level", roleData.getLevel() + "");
        hashMap.put("server_id", roleData.getSid() + "");
        hashMap.put("server_name", roleData.getAreaName());

        HttpClient.getInstance().request(ApiUrl.API_TRACK_ENTER_GAME,

                hashMap,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int action, ResponseDate date) {
                        if (date.getRet() == 1) {
                            LogUtils.d("角色上传成功" + date.getDate());
                            try {
                                JSONObject jsonObject = new JSONObject(date.getDate());
                                // optInt gives 0 when "newrole" is absent, so only an explicit 1
                                // sends "createrole".
                                int newRole = jsonObject.optInt("newrole");
                                if (newRole == 1) trackAllChannelEvent("createrole", new HashMap<String, Object>());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }


        );
    }
}
