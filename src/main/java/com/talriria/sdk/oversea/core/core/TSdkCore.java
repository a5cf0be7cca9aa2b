/*
 * Central SDK singleton that game calls pass through. init queues startup on the main thread: it
 * sets up logging and preferences, reads channel config XML from assets into componentMap, picks
 * the SDK language, creates the float ball and inits each channel's CORE component. It then
 * gathers device ids and fires the startup requests. Login picks a path from the saved login type;
 * LoginCallback results set isLogin and hasSession, start message polling and show the float ball,
 * and logout, switch, stop and dispose undo parts of that. Payment and role calls read isLogin and
 * SDKConfiguration flags and feed PayManager and TrackManager.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tencent.bugly.crashreport.CrashReport;
import com.talriria.sdk.oversea.core.advert.AdVertHelper;
import com.talriria.sdk.oversea.core.api.CallbackDispatcher;
import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.channel.TLChannelConfig;
import com.talriria.sdk.oversea.core.channel.TLChannelConfigParser;
import com.talriria.sdk.oversea.core.channel.TLComponent;
import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.common.SDKConstants;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.User;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.floatwindow.dialog.PayDialog;
import com.talriria.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.talriria.sdk.oversea.core.floatwindow.floatball.FloatBallView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.OnlineTimeUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.login.TLSdkAbsLogin;
import com.talriria.sdk.oversea.core.manager.FloatWindowManager;
import com.talriria.sdk.oversea.core.manager.InitManager;
import com.talriria.sdk.oversea.core.manager.LoginManager;
import com.talriria.sdk.oversea.core.manager.NoticeManager;
import com.talriria.sdk.oversea.core.manager.PayManager;
import com.talriria.sdk.oversea.core.manager.TrackManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.pay.TRPayType;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.MiitHelper;
import com.talriria.sdk.oversea.core.utils.PollingUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;
import com.talriria.sdk.oversea.core.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParserException;

public final class TSdkCore extends SdkAbsCore implements LoginManager.LoginCallback {
    /**
     * Created lazily by getInstance; it is public and non-final, so it can also be read or
     * replaced directly.
     */
    public static TSdkCore instance = null;
    /**
     * Preferences file "tr_sdk_config", created in utilsInit. It stays null until then, which
     * userLogin checks.
     */
    public SPHelper spHelper = null;
    /**
     * Maps channel name to (component type to component), filled from each
     * tsdk_channel_config_*.xml asset in init. A later file with the same channel name replaces
     * the earlier entry through putAll.
     */
    public final TreeMap<String, SortedMap<String, TLComponent>> componentMap = new TreeMap<>();
    public Activity activity;
    /**
     * Game callback stored by init and used for login, logout, switch and pay result codes.
     */
    public TSdkCallback callback;
    public AdVertHelper advertHelper = null;
    /**
     * isLogin is true from a successful login until logout, switch, login failure or dispose.
     * hasSession follows it, except that dispose and onFail leave it unchanged.
     */
    public boolean isLogin = false;
    public boolean hasSession = false;
    /**
     * Set by logout and switch so that a later userLogin opens the login dialog instead of using
     * the saved login type.
     */
    public boolean needRelogin = false;
    public SmileDialog smileDialog;
    public ComeBackDialog comeBackDialog;
    public int pid;
    public String channelMark;
    public String gameVersion;
    /**
     * Handler on the main looper. init and the notice and VIP image steps post through it, so
     * their UI work runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true once the asset folder listing succeeds, even when single config files fail to
     * parse. PermissionRequestTask refuses to run while it is false.
     */
    public boolean sdkInitialized = false;
    public FloatWindowManager floatWindowManager;
    /**
     * True while a VIP dialog is open; VipDialogShowTask sets and clears it.
     */
    public boolean vipDialogShowing = false;
    /**
     * Shared by all AdCallbackWrapper instances to tell a completed ad from one closed early.
     */
    public boolean adCompleted = false;

    /**
     * Sets the static LogUtils switches and global tag and stores the application context in
     * Utils. It also opens the "tr_sdk_config" preferences and creates the login progress dialog.
     * Called by init, and by userLogin while spHelper is still null.
     */
    public void utilsInit(Activity activity) {
        Utils.context = activity.getApplicationContext();
        LogUtils.Builder builder = new LogUtils.Builder();
        LogUtils.sLogSwitch = true;
        if (LogUtils.isSpace("gamesdk")) {
            LogUtils.sGlobalTag = "";
            LogUtils.sTagIsSpace = true;
        } else {
            LogUtils.sGlobalTag = "gamesdk";
            LogUtils.sTagIsSpace = false;
        }
        LogUtils.sLog2FileSwitch = false;
        LogUtils.sLogHeadSwitch = true;
        LogUtils.sLogBorderSwitch = true;
        LogUtils.d(builder.toString());
        spHelper = new SPHelper(activity, "tr_sdk_config");
        smileDialog = new SmileDialog(activity);
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static TSdkCore getInstance() {
        synchronized (TSdkCore.class) {
            if (instance == null)
                instance = new TSdkCore();
        }
        return instance;
    }

    /**
     * Builds a new map from channel name to that channel's component of the given type, skipping
     * channels without one. Example: channels A{CORE, LOGIN} and B{LOGIN} with type CORE give {A:
     * A's CORE component}. An empty or null type gives an empty map. The result is a fresh
     * TreeMap, so callers can iterate it while componentMap changes.
     */
    public final synchronized TreeMap<String,TLComponent> getComponentsByType(String type) {
        TreeMap<String,TLComponent> map;
        if (TextUtils.isEmpty(type)) {
            map = new TreeMap<>();
            return map;
        }

        synchronized (componentMap) {
            map = new TreeMap<>();
            for (String channelName : componentMap.keySet()) {
                Map<String, TLComponent> channelComponents = componentMap.get(channelName);
                if (channelComponents.containsKey(type)) {
                    map.put(channelName, channelComponents.get(type));
                }
            }
        }

        return map;
    }

    /**
     * True only when both names are non-empty, the channel is registered and it has a component of
     * that type.
     */
    public final synchronized boolean isComponentSupported(String channel, String type) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(type)) return false;
        synchronized (componentMap) {
            return componentMap.containsKey(channel) && componentMap.get(channel).containsKey(type);
        }
    }

    /**
     * AsyncTask that reads the advertising id in doInBackground and reports it in onPostExecute.
     * An empty result dispatches 400; otherwise it dispatches 200 with the id as data.
     */
    public static final class GetGoogleAdvertisingIdTask extends AsyncTask<Void, Void, String> {
        public final Context context;
        public final TSdkCallback callback;

        public GetGoogleAdvertisingIdTask(Context context, TSdkCallback callback) {
            LogUtils.d("GetGoogleAdvertisingIdTask");
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final String doInBackground(Void... voids) {
            String idStr = null;
            AdvertisingIdClient.Info idInfo = null;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
                Log.e("sdkdemo","没有安装谷歌框架");
            } catch (GooglePlayServicesRepairableException | IOException e) {
                e.printStackTrace();
            }
            // Any Play Services error leaves idInfo null, and a null id from getId is also turned
            // into an empty string, so the caller sees only one failure form.
            if (idInfo != null) {
                try {
                    idStr = idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return idStr == null ? "" : idStr;
        }

        @Override
        public final void onPostExecute(String adverId) {
            LogUtils.d("advertId :" + adverId);
            if (callback != null) {
                if (TextUtils.isEmpty(adverId)) {
                    CallbackDispatcher.dispatch(400, "", "Get advertising id failed", callback);
                } else {
                    CallbackDispatcher.dispatch(200, adverId, "Get advertising id success", callback);
                }
            }
        }
    }

    /**
     * Queues all startup work on the main handler and returns at once, so spHelper, componentMap
     * and sdkInitialized are not ready when this method returns.
     */
    @Override
    public void init(final Activity activity, final TSdkCallback callback) {
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                TSdkCore.this.callback = callback;
                TSdkCore.this.activity = activity;
                utilsInit(activity);
                PackageManager packageManager = activity.getPackageManager();
                String versionName;
                try {
                    versionName = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = null;
                }
                gameVersion = versionName;
                // turing_pid must be a numeric string resource. Otherwise Integer.valueOf throws
                // NumberFormatException, and none of the remaining startup steps run.
                pid = Integer.valueOf(ResourcesUtils.getString("turing_pid", activity));
                channelMark = ResourcesUtils.getString("turing_channel", activity);
                //初始化bugly
                CrashReport.initCrashReport(activity.getApplicationContext(), ResourcesUtils.getString("bugly_app_id", activity), false);

                //解析渠道配置文件
                try {
                    String[] files = activity.getAssets().list("tsdk");
                    for (String file : files) {
                        Throwable exception;
                        try {
                            // Only names matching tsdk_channel_config_ followed by word characters
                            // and .xml are parsed. A file that fails to read or parse is logged
                            // and skipped, and the others still load.
                            if (!file.matches("tsdk_channel_config_\\w*.xml")) continue;
                            InputStream is = activity.getAssets().open("tsdk" + File.separator + file);
                            TLChannelConfig config = TLChannelConfigParser.parse(is);
                            componentMap.putAll(config.channelComponents);
                            continue;
                        } catch (IOException | XmlPullParserException e) {
                            exception = e;
                            e.printStackTrace();
                            LogUtils.e("gamesdk", String.format("Parse channel config file '%s' error: %s", file, exception.getMessage()));
                        }
                    }
                    // Reached after the loop, so init counts as done even if every file failed;
                    // only failing to list the folder leaves it false.
                    sdkInitialized = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("gamesdk","Load channel config error: " + e.getMessage());
                    sdkInitialized = false;
                }

                Locale locale = Locale.getDefault();
                LogUtils.d("本地语言 locale.getLanguage() -->" + locale.getLanguage() + ",locale.getCountry()-->" + locale.getCountry());
                // English maps to "en" in any region and Chinese in Taiwan maps to "zh-Hant"; any
                // other locale uses its bare language code, for example zh_CN gives "zh".
                if ("en".equals(locale.getLanguage())) {
                    SDKConstants.SDK_LANGUAGE = "en";
                } else if ("TW".equals(locale.getCountry()) && "zh".equals(locale.getLanguage())) {
                    SDKConstants.SDK_LANGUAGE = "zh-Hant";
                } else {
                    SDKConstants.SDK_LANGUAGE = locale.getLanguage();
                }
                LogUtils.d("本地语言 -->" + SDKConstants.SDK_LANGUAGE);

                //初始化悬浮球
                floatWindowManager = FloatWindowManager.getInstance(TSdkCore.this.activity);
                floatWindowManager.initFloatBall(TSdkCore.this.activity);
                //初始化各个渠道的SDK
                TreeMap<String,TLComponent> components = getComponentsByType("CORE");
                for (String channelName : components.keySet()) {
                    SdkAbsCore coreComponent = (SdkAbsCore) TLComponentFactory.createComponent(channelName, "CORE");
                    if (coreComponent != null) {
                        coreComponent.init(TSdkCore.this.activity, TSdkCore.this.callback);
                    }
                }

                int version = Build.VERSION.SDK_INT;
                Log.d("gamesdk","Build.VERSION.SDK_INT -->" + version);
                // Below API 27 the OAID SDK is started only when no "oaid" value is cached yet;
                // its return code is only logged.
                if (version < Build.VERSION_CODES.O_MR1) {
                    String oaid = spHelper.sharedPreferences.getString("oaid", null);
                    if (TextUtils.isEmpty(oaid)) {
                        MiitResultListener listener = new MiitResultListener(TSdkCore.this);
                        MiitHelper mdidHelper = new MiitHelper(listener);
                        long start = System.currentTimeMillis();
                        int code = MdidSdkHelper.InitSdk(activity, true, mdidHelper);
                        long cost = System.currentTimeMillis() - start;
                        Log.d("MiitHelper","return value: " + String.valueOf(code));
                    } else {
                        LogUtils.d("oaid -->" + oaid);
                    }
                }

                //获取广告ID
                AdIdResultCallback adIdCallback = new AdIdResultCallback(TSdkCore.this, pid, channelMark);
                SPHelper spConfig = new SPHelper(activity, "tr_sdk_config");
                String adId = spConfig.sharedPreferences.getString("mobile_aid", "");
                LogUtils.d("adID ==" + adId);
                // With no cached "mobile_aid", the lookup runs on a new thread; with a cached id,
                // the callback runs at once. Either way, AdIdResultCallback then sends the server
                // init.
                if (TextUtils.isEmpty(adId)) {
                    Runnable getAdIdTask = new AdIdFetchTask(activity, adIdCallback, spConfig);
                    new Thread(getAdIdTask).start();
                } else {
                    adIdCallback.onResult(new SDKResult(200, adId, "Get adId success from shared preference cache"));
                }

                //获取公告信息
                NoticeManager.getInstance().getNoticeInfo("" + pid, channelMark);
                //获取悬浮球退出图片
                HashMap<String, String> params = new HashMap<>();
                params.put("p_id", "" + pid);
                params.put("channel_mark", channelMark);
                ApiService.getInstance().postRequest(ApiUrl.API_EXIT_IMAGE, params, new BackImageCallback());

                //若是第一次打开游戏，则上报安装事件
                if (!spHelper.sharedPreferences.getBoolean("install", false)) {
                    TrackManager.getInstance().trackAllChannelEvent("App Installs", new HashMap<>());
                    spHelper.sharedPreferences.edit().putBoolean("install", true).commit();
                    spHelper.commit();
                }
                TrackManager.getInstance().trackAllChannelEvent("ad_open", new HashMap<>());
            }
        };
        mainHandler.post(initTask);
    }

    /**
     * Passes the system permission results to PermissionManager, which holds the request started
     * by PermissionRequestTask.
     */
    @Override
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Delegates to the CORE component of one fixed channel; when the factory returns null, the
     * callback is never called.
     */
    @Override
    public void getRegion(TSdkCallback callback) {
        SdkAbsCore core = (SdkAbsCore)TLComponentFactory.createComponent("VIVO", "CORE");
        if (core != null) {
            core.getRegion(callback);
        }
    }

    /**
     * 用户登录
     * @param activity activity
     */
    @Override
    public void userLogin(final Activity activity) {
        // Stores the activity used by the login dialogs, then picks the path: the login dialog
        // when needRelogin is set, otherwise the saved "login_type" (0 when none is saved).
        this.activity = activity;
        if (spHelper == null)
            utilsInit(activity);
        if (needRelogin) {
            autoLogin(0);
            return;
        }
        if (spHelper != null) {
            int loginType = spHelper.sharedPreferences.getInt("login_type", 0);
            autoLogin(loginType);
        } else {
            autoLogin(0);
        }
    }

    /**
     * 自动登录
     * @param type 登录类型
     */
    public void autoLogin(int type) {
        // Login type codes: 0 dialog, 1 saved account, 2 one-key, 3 Facebook, 5 Line, 6 Google.
        // Any other value does nothing. For type 1 with no "late_account", onFail falls back to
        // the login dialog.
        if (type == 0) {
            // The dialog gets an anonymous listener that overrides nothing.
            final LoginDialog dialog = new LoginDialog(activity);
            dialog.loginListener = new LoginDialog.LoginListener() {};
            dialog.show();
        } else if (type == 1) {
            showSmileDialog();
            LoginManager loginManager = LoginManager.getInstance();
            // For type 1, the account saved under "late_account" is matched against the keys of
            // the account preferences. The matching entry's value is passed as the password for a
            // password login.
            String account = getInstance().spHelper.sharedPreferences.getString("late_account", "");
            if (!TextUtils.isEmpty(account)) {
                Map<String, ?> accounts = UserManager.getInstance().accountHelper.sharedPreferences.getAll();
                User user = null;
                if (accounts != null) {
                    for (Map.Entry<String, ?> entry : accounts.entrySet()) {
                        if (entry.getKey().equals(account)) {
                            user = new User(entry.getKey(), (String) entry.getValue());
                            break;
                        }
                    }
                }
                if (user != null) {
                    loginManager.userLogin(user.getAccount(), user.getPwd(), this);
                } else {
                    onFail("account == null");
                }
            } else {
                onFail("account == null");
            }
        } else if (type == 2) {
            showSmileDialog();
            LoginManager.getInstance().oneKeyLogin(activity, this);
        } else if (type == 3) {
            showSmileDialog();
            LoginManager.getInstance().channelLogin(activity, "Facebook", this);
        } else if (type == 5) {
            showSmileDialog();
            LoginManager.getInstance().channelLogin(activity, "Line", this);
        } else if (type == 6) {
            showSmileDialog();
            LoginManager.getInstance().channelLogin(activity, "Google", this);
        }
    }

    /**
     * Login result from LoginManager. Types 1 to 4 save the session and report 2001 with the
     * payload; any other type skips that step but still starts polling and the online timer.
     */
    @Override
    public void onSuccess(String suc, int type) {
        if (type == 1) {
            saveLoginData(1, suc, callback);
        } else if (type == 2) {
            saveLoginData(2, suc, callback);
        } else if (type == 3) {
            saveLoginData(3, suc, callback);
        } else if (type == 4) {
            saveLoginData(4, suc, callback);
        }
        //登录成功后轮询
        PollingUtils.getInstance().addRunnable(1, new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().onFreshMsg(new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, ResponseDate res) {
                        if (res.getRet() == 1) {
                            FloatWindowManager.getInstance(activity).refreshMsg(true);
                        } else {
                            if (res.getRet() == 10) {
                                PollingUtils.getInstance().removeRunnable(1);
                            }
                            FloatWindowManager.getInstance(activity).refreshMsg(false);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            }
        });
        OnlineTimeUtils.getInstance().startService();
    }

    /**
     * Stops polling, sets the online timer state to -1, hides the progress dialog and clears
     * isLogin. It then always shows the login dialog, including when a saved-account login finds
     * no account.
     */
    @Override
    public void onFail(String msg) {
        PollingUtils.getInstance().stopService();
        LogUtils.d(OnlineTimeUtils.getInstance().tag, "stopService");
        OnlineTimeUtils.state = -1;
        if (smileDialog != null && smileDialog.isShowing())
        smileDialog.dismiss();
        isLogin = false;
        //登录失败默认弹出登录框
        autoLogin(0);
    }

    /**
     * 显示笑脸
     */
    public void showSmileDialog(){
        // Shows only when not already showing. The login message is set after show, then handler
        // message 1 is sent to the dialog.
        if (smileDialog != null && !smileDialog.isShowing()) {
            smileDialog.show();
            smileDialog.message = ResourcesUtils.getString("tling_sdk_login_ing", activity);
            smileDialog.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Marks the user logged in with a session and shows a ComeBackDialog with the login type in
     * its bundle. It then opens the float ball and reports code 2001 with the login payload.
     */
    public void saveLoginData(int type, String suc, TSdkCallback callback) {
        if (smileDialog != null && smileDialog.isShowing()) {
            smileDialog.dismiss();
        }
        isLogin = true;
        hasSession = true;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        ComeBackDialog comeBackDialog = new ComeBackDialog(activity, bundle);
        comeBackDialog.show();
        openFloatBallView();
        if (callback != null) {
            CallbackDispatcher.dispatch(2001, suc, "login success", callback);
        }
    }

    /**
     * Adds the float ball to the window only when the server switch is 1, the user is logged in,
     * and the view exists but is not yet shown. It then starts the ball's hide timer.
     */
    public void openFloatBallView() {
        if (SDKConfiguration.floatBallSwitch == 1 && isLogin) {
            if (floatWindowManager != null) {
                FloatBallView floatBallView = floatWindowManager.floatBallView;
                if (floatBallView != null && !floatBallView.isShowing) {
                    //展示悬浮球
                    floatBallView.windowManager.addView(floatBallView.floatView, floatBallView.layoutParams);
                    floatBallView.isShowing = true;
                    CountDownTimer timer = floatBallView.hideTimer;
                    if (timer != null) {
                        timer.start();
                    }
                    // The saved x is snapped to an edge. On a 1080-wide screen a saved 700 is at
                    // least 540, so x becomes 1080, while a saved 300 gives 0. y defaults to half
                    // the screen height when nothing is saved.
                    int x = getInstance().spHelper.sharedPreferences.getInt("tr_float_ball_x", 0)
                            >= ScreenUtils.getScreenWidth(floatBallView.context) / 2
                            ? ScreenUtils.getScreenWidth(floatBallView.context) : 0;
                    int y = getInstance().spHelper.sharedPreferences.getInt("tr_float_ball_y",
                            ScreenUtils.getScreenHeight(floatBallView.context) / 2);
                    floatBallView.updateLogoStatus(2);
                    floatBallView.updateFloatBallLocation(x, y);
                }
            }
        }
    }

    /**
     * 用户注销
     */
    @Override
    public void userLogout() {
        // Ends the session: hides the float ball, stops polling, clears login and role data, and
        // sets needRelogin so the next userLogin opens the dialog. It then reports 2010.
        // floatWindowManager must exist, so init has to have run.
        floatWindowManager.hideFloatBall();
        PollingUtils.getInstance().stopService();
        LogUtils.d(OnlineTimeUtils.getInstance().tag, "stopService");
        OnlineTimeUtils.state = -1;
        isLogin = false;
        hasSession = false;
        needRelogin = true;
        UserManager.getInstance().roleData = null;
        if(callback != null) {
            CallbackDispatcher.dispatch(2010, null, "logout success", callback);
        }
    }

    @Override
    public void createRole(RoleData data) {
        // Stores the role for later calls and reports it to the tracking service.
        UserManager.getInstance().roleData = data;
        TrackManager.getInstance().trackToService(data);
    }

    /**
     * Replaces the role and rebuilds PayManager's PayInfo from it; an empty or null remark becomes
     * "a". The area name is not copied here, unlike in enterGame.
     */
    @Override
    public void upGradeRole(RoleData data) {
        UserManager.getInstance().roleData = data;
        LogUtils.d("upGradeRole  role -->" + data.toString());
        PayInfo info = new PayInfo();
        info.setRoleName(data.getName());
        info.setLevel(data.getLevel());
        info.setRoleId(data.getRoleId());
        info.setSid(data.getSid());
        info.setRemark("".equals(data.getRemark()) || TextUtils.isEmpty(data.getRemark()) ? "a" : data.getRemark());
        PayManager.getInstance().payInfo = info;
        TrackManager.getInstance().trackToService(data);
    }

    /**
     * Stores the role and forwards it to the Google LOGIN component when the factory provides one.
     * It then rebuilds the PayInfo including the area name, tracks the role and registers polling
     * runnable 2 for the daily VIP dialog check.
     */
    @Override
    public void enterGame(RoleData data) {
        UserManager.getInstance().roleData = data;
        LogUtils.d("enterGame  role -->" + data.toString());

        Activity activity = this.activity;
        TLSdkAbsLogin login = (TLSdkAbsLogin) TLComponentFactory.createComponent("Google", "LOGIN");
        if (login == null) {
            Log.d("sdkdemo","获取不了谷歌渠道的进入游戏方法");
        } else {
            login.enterGame(activity,data);
        }

        PayInfo info = new PayInfo();
        info.setSid(data.getSid());
        info.setAreaName(data.getAreaName());
        info.setRoleName(data.getName());
        info.setLevel(data.getLevel());
        info.setRoleId(data.getRoleId());
        info.setRemark("".equals(data.getRemark()) || TextUtils.isEmpty(data.getRemark()) ? "a" : data.getRemark());
        PayManager.getInstance().payInfo = info;
        TrackManager.getInstance().trackToService(data);
        PollingUtils.getInstance().addRunnable(2, new VipDialogTask(this, data));
    }

    /**
     * Rejects with 5002 and a toast when not logged in, or when all five SDKConfiguration flags
     * are false.
     */
    @Override
    public void pay(PayInfo info) {
        LogUtils.d("TSdkCore -->pay(),isLogin -->" + isLogin + ",PayInfo -->" + info.toString());
        if (!isLogin) {
            if (callback != null) {
                CallbackDispatcher.dispatch(5002, null, "please login first", callback);
            }
            ToastUtils.showShort("please login first");
            return;
        }
        if (!SDKConfiguration.payEnabled && !SDKConfiguration.floatButtonVisible
                && !SDKConfiguration.loginRequired && !SDKConfiguration.forceUpdate && !SDKConfiguration.autoLogin) {
            if (callback != null) {
                CallbackDispatcher.dispatch(5002, null, "没有支付方式，请联系运营", callback);
            }
            ToastUtils.showShort("没有支付方式，请联系运营");
            return;
        }
        PayManager.getInstance().payInfo = info;
        // The pay dialog is used only when payLevel is positive, the role level reaches it, and
        // loginRequired is set together with payEnabled or autoLogin. Example: payLevel 10 and
        // level 12 with payEnabled and loginRequired shows the dialog, while payLevel 0 always
        // goes straight to selectPay.
        if (info.getLevel() >= SDKConfiguration.payLevel && SDKConfiguration.payLevel > 0
                && ((SDKConfiguration.payEnabled && SDKConfiguration.loginRequired) ||
                        (SDKConfiguration.autoLogin && SDKConfiguration.loginRequired))) {
            PayDialog dialog = new PayDialog(activity);
            dialog.payInfo = info;
            dialog.show();
        } else {
            selectPay(info);
        }
    }

    /**
     * Shows or hides the float ball's VIP layout and sets SDKConfiguration.retryTimes to 1 or 0 to
     * match. Does nothing before the float ball exists.
     */
    @Override
    public void showFloatStore(boolean flag) {
        if (floatWindowManager != null) {
            if (floatWindowManager.floatBallView != null) {
                if (flag) {
                    SDKConfiguration.retryTimes = 1;
                    floatWindowManager.floatBallView.vipLayout.setVisibility(View.VISIBLE);
                } else {
                    SDKConfiguration.retryTimes = 0;
                    floatWindowManager.floatBallView.vipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For a logged-in user: reopens the float ball only if it was showing when disposed, and
     * restarts polling runnable 1 with the same badge logic as onSuccess. It also restarts the
     * online timer and forwards onResume to the Google CORE component.
     */
    @Override
    public void onResume() {
        if (isLogin) {
            //悬浮球显示
            if (floatWindowManager.floatBallView != null? floatWindowManager.ballWasShownOnDispose : false)
                openFloatBallView();
        }
        if (isLogin) {
            PollingUtils.getInstance().addRunnable(1, new Runnable() {
                @Override
                public void run() {
                    UserManager.getInstance().onFreshMsg(new ApiCallback() {
                        @Override
                        public void onSuccess(int statusCode, ResponseDate res) {
                            if (res.getRet() == 1) {
                                FloatWindowManager.getInstance(activity).refreshMsg(true);
                            } else {
                                if (res.getRet() == 10) {
                                   PollingUtils.getInstance().removeRunnable(1);
                                }
                                FloatWindowManager.getInstance(activity).refreshMsg(false);
                            }

                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }
                    });
                }
            });
            OnlineTimeUtils.getInstance().startService();

            SdkAbsCore core = (SdkAbsCore) TLComponentFactory.createComponent("Google", "CORE");
            if (core == null) {
                Log.d("sdkdemo","获取不了谷歌渠道的onResume方法");
            } else {
                core.onResume();
            }
        }

    }

    /**
     * With a login active, ends it as logout does, reports 2004, sets needRelogin and calls
     * userLogin, which therefore opens the login dialog. Without an active login it only reports
     * 2005.
     */
    @Override
    public void userSwitch(Activity activity) {
        if (isLogin) {
            PollingUtils.getInstance().stopService();
            LogUtils.d(OnlineTimeUtils.getInstance().tag, "stopService");
            OnlineTimeUtils.state = -1;
            hasSession = false;
            floatWindowManager.hideFloatBall();
            isLogin = false;
            if(callback != null) {
                CallbackDispatcher.dispatch(2004, null, "switch success", callback);
            }
            needRelogin = true;
            userLogin(activity);
        } else {
            if(callback != null) {
                CallbackDispatcher.dispatch(2005, null, "please login", callback);
            }
        }
    }

    /**
     * Stops polling for a logged-in user and sets the online timer state to 0, unlike the -1 used
     * by logout and failure. Login state is kept, so onResume can restart polling.
     */
    @Override
    public void onStop() {
        if (isLogin) {
            //取消轮询
            PollingUtils.getInstance().stopService();
            LogUtils.d(OnlineTimeUtils.getInstance().tag, "stopService");
            OnlineTimeUtils.state = 0;
        }
    }

    /**
     * Runs this class's dispose before the superclass teardown.
     */
    @Override
    public void onDestory() {
        dispose();
        super.onDestory();
    }

    /**
     * Clears isLogin, disposes the float window manager, and calls dispose on each channel's CORE
     * component obtained from the factory.
     */
    @Override
    public void dispose() {
        super.dispose();
        isLogin = false;
        if (floatWindowManager != null) {
            floatWindowManager.dispose();
        }

        TreeMap<String,TLComponent> components = getComponentsByType("CORE");
        for (String channelName : components.keySet()) {
            SdkAbsCore coreComponent = (SdkAbsCore) TLComponentFactory.createComponent(channelName, "CORE");
            if (coreComponent != null) {
                coreComponent.dispose();
            }
        }

    }

    /**
     * Needs the callback stored by init; without it, the query is skipped with a log line.
     */
    @Override
    public void querySkuDetails() {
        if (callback == null) {
            Log.d("sdkdemo","callback can not null");
            return;
        }
        PayManager.getInstance().onQueryProductInfo(pid, callback);
    }

    /**
     * The first enabled flag, in the order payEnabled, floatButtonVisible, forceUpdate, autoLogin,
     * picks the pay type, with the web type as fallback. The first two also need a non-empty
     * currency and cost; otherwise only a toast is shown.
     */
    public void selectPay(PayInfo payInfo) {
        if (SDKConfiguration.payEnabled) {
            if (!TextUtils.isEmpty(payInfo.getCurrency()) && !TextUtils.isEmpty(payInfo.getCost())) {
                PayManager.getInstance().addPayOrder(activity, payInfo, TRPayType.Google);
            } else {
                ToastUtils.showShort("please add the currency and product_name and cost in the PayInfo");
            }
        } else if (SDKConfiguration.floatButtonVisible) {
            if (!TextUtils.isEmpty(payInfo.getCurrency()) && !TextUtils.isEmpty(payInfo.getCost())) {
                PayManager.getInstance().addPayOrder(activity, payInfo, TRPayType.OneStore);
            } else {
                ToastUtils.showShort("please add the currency and product_name and cost in the PayInfo");
            }
        } else if (SDKConfiguration.forceUpdate) {
            PayManager.getInstance().addPayOrder(activity, payInfo, TRPayType.Oppo);
        } else if (SDKConfiguration.autoLogin) {
            PayManager.getInstance().addPayOrder(activity, payInfo, TRPayType.VIVO);
        } else {
            PayManager.getInstance().addPayOrder(activity, payInfo, TRPayType.Web);
        }
    }

    /**
     * sdk初始化请求
     * @param pid          游戏id
     * @param channel_mark 渠道标识
     */
    synchronized void init(int pid, String channel_mark) {
        // Package-private server init, called by AdIdResultCallback once the ad-id step ends. It
        // sends the pid, the channel mark and the game version read in init.
        InitManager.getInstance().init(pid, channel_mark, gameVersion, new InitResultListener(this));
    }
}
