/*
 * Singleton SDK core that the game drives through the SdkAbsCore lifecycle. init posts its work to
 * the main thread. That work loads the channel XML configs from assets, builds the float ball and
 * the per-channel cores, obtains an advertising ID (cached or fresh), and then runs the server
 * init through InitManager. Login starts in loginByType and comes back through the
 * LoginManager.OnLoginListener methods. On success these set loggedIn and start polling task 1 and
 * the extra-service controller; onStop, logout, switch and login failure halt them again.
 * enterGame stores role and pay data and schedules task 2, the VIP recharge dialog chain. Most
 * outcomes reach the game through the single sdkCallback field.
 */
package app.config;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import channel.component.ChannelComponent;
import channel.component.ChannelConfig;
import channel.component.ChannelConfigParser;
import channel.component.ComponentFactory;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dortelin.game.oversea.core.advert.AbsAdvert;
import com.dortelin.game.oversea.core.advert.AdvertCallBack;
import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.api.TSdkFileCallback;
import com.dortelin.game.oversea.core.billing.TRBillingType;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.channel.ChannelType;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.common.entity.InitData;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.SDKChannelConfig;
import com.dortelin.game.oversea.core.core.SdkAbsCore;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.CropActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;
import com.dortelin.game.oversea.core.manager.InitManager;
import com.dortelin.game.oversea.core.manager.LoginManager;
import com.dortelin.game.oversea.core.manager.PayManager;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.permission.PermissionManager;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;
import com.dortelin.game.oversea.core.share.SdkShare;
import com.dortelin.game.oversea.core.share.model.TRShareContent;
import com.dortelin.game.oversea.core.utils.AppUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.PhotoPickUtils;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import app.account2.AccountManager;
import app.account2.FileUploader;
import app.account2.FloatWindowManager;
import app.account2.NoticeManager;
import app.dialog.SmileDialog;
import app.dialog.UpdateDialog;
import app.http.HttpClient;
import app.util.PreferenceStore;
import app.util.ServiceController;
import state.SdkState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class TSdkCore extends SdkAbsCore implements LoginManager.OnLoginListener {

    /**
     * Log tag, also set as the LogUtils tag in initComponents and used by isDebuggable.
     */
    public static final String SDK_NAME = "sdkcore";
    /**
     * Time in milliseconds of the last isFastClick call. It is static, so the one-second window is
     * shared by every caller.
     */
    public static long lastClickTime;
    /**
     * 上次SDK初始化时的Activity
     */
    public Activity activity;
    /**
     * 回调客户端
     */
    public TSdkCallback sdkCallback;

    /**
     * Read and written only through getChannelConfig and setChannelConfig.
     */
    public SDKChannelConfig channelConfig = null;

    /**
     * app 版本号
     */
    public String appVersion;
    /**
     * 游戏p_id 对应的 产品中心 的pid
     */
    public int platformId;
    /**
     * 游戏 channelMark 标记
     */
    public String channelMark;
    /**
     * Created in initComponents under the store name "shyx_config". userLogin treats null as
     * "components not set up yet"; the store also keeps "login_type" and the "install" flag.
     */
    public PreferenceStore prefs = null;
    /**
     * The outer key is a class id, used as the component name passed to ComponentFactory; the
     * inner key is a config kind such as "CORE". loadChannelConfigs fills it with putAll, so a
     * later file with the same class id replaces that id's whole inner map.
     */
    public final SortedMap<String, SortedMap<String, ChannelComponent>> channelConfigs = new TreeMap<>();
    /**
     * Set by onLoginSuccess. Cleared by login failure, switch, logout, the exit dialog and
     * dispose. It gates pay, showAd, queryAuthStatus, onResume, onStop and hideFloatWindow.
     */
    public boolean loggedIn = false;
    /**
     * Set together with loggedIn on success, and cleared on switch and logout.
     */
    public boolean loginSucceeded = false;
    /**
     * Set by userSwitch and userLogout so that the next userLogin opens the account dialog (type
     * 0) instead of the saved login type. Nothing shown here clears it again.
     */
    public boolean needRelogin = false;
    /**
     * Bound to the main looper, so postOnMainThread can be called from any thread, including the
     * ad-ID worker thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public InitData initData = null;
    /**
     * Reset to false at the start of every userLogin.
     */
    public boolean pendingLogin = false;
    /**
     * True once the asset folder "t" could be listed, even if single files failed to parse.
     * requestPermissions2 refuses with SDK_NOT_INIT until then.
     */
    public boolean sdkInitialized = false;

    /**
     * Assigned by initFloatWindow during init. onResume and releaseFloatWindow dereference it
     * without a null check.
     */
    public FloatWindowManager floatWindow;
    public SmileDialog loadingDialog;
    public LoginDialog loginDialog;
    public ComeBackDialog vipDialog;
    public LocalBroadcastManager broadcastManager;
    /**
     * Unregistered from broadcastManager in dispose, but only when broadcastManager is non-null.
     */
    public CountdownReceiver countdownReceiver;
    /**
     * Holds the last runnable handed to postOnMainThread.
     */
    public Runnable pendingRunnable;
    public boolean adsLoaded = false;
    public boolean vipDialogShowing = false;
    /**
     * Set true by an ad's onCompleted and reset on every onClosed. A close that arrives while it
     * is still false is tracked as a break.
     */
    public boolean advertCompleted = false;
    /**
     * Filled by initAdvert from the SdkState ad flags. Entries are appended and never reset, so
     * each initAdvert call adds to the list. showAd does nothing while the list is empty.
     */
    public ArrayList<String> advertChannels = new ArrayList<>();

    public static TSdkCore instance;

    /**
     * Creates the shared instance on the first call while holding the class lock, and returns that
     * same object on every later call.
     */
    public static TSdkCore getInstance() {
        synchronized (TSdkCore.class) {
            if (instance == null)
                instance = new TSdkCore();
        }
        return instance;
    }

    /**
     * 1 初始化SDK
     */
    @Override
    public void init(final Activity activity, final TSdkCallback callback) {
        // All setup runs in one posted runnable so that it happens on the main thread in a fixed
        // order. Components come first, because initChannelApi reads prefs. Next come the version,
        // pid and channel mark, which initWithPid and the later initApi read from the fields.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                sdkCallback = callback;
                TSdkCore.this.activity = activity;
                initComponents(activity);
                appVersion = getVersionName(activity);
                // The "turing_pid" string resource must hold a decimal integer, or Integer.valueOf
                // throws inside the runnable and init stops there.
                platformId = Integer.valueOf(ResourcesUtils.getString("turing_pid", activity));
                channelMark = ResourcesUtils.getString("turing_channel", activity);
                //http交互 目前主要是初始化流程（获取必要数据）
                initWithPid(platformId, channelMark, activity);
            }
        });
    }

    /**
     * Passes the stored sdkCallback, so share results reach the game through the same callback as
     * login and init.
     */
    public void share2(Activity activity, String channel, TRShareContent content) {
        SdkShare.getInstance().share(activity, channel, content, sdkCallback);
    }

    /**
     * Sends the event to every tracking channel at once through ChannelType.AllChannel.
     */
    public void trackEvent(String eventName, Map<String, Object> properties) {
        TrackManager.getInstance().eventTracking(ChannelType.AllChannel, eventName, properties);
    }

    @Override
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Before init has loaded configs, reports SDK_NOT_INIT (when a callback is given) and returns.
     * Otherwise it clears PermissionManager's earlier wrappers, including those added via
     * addPermissions, before adding these. Only this call's permissions are requested.
     */
    public void requestPermissions2(final Activity activity, final TSdkCallback callback, final PermissionWrapper... permissionWarppers) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isSdkInitialized(TSdkCore.this)) {
                    if (callback != null)
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_NOT_INIT, null, "Sdk not initialized"));
                    return;
                }
                PermissionManager.getInstance().clearCache();
                PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(permissionWarppers));
                PermissionManager.getInstance().requestPermissions(activity, callback);
            }
        });
    }

    /**
     * 2 用户登录
     */
    @Override
    public void userLogin(Activity activity) {
        // Chooses the login route. After a switch or logout (needRelogin) it always uses the
        // account dialog, type 0. Otherwise it uses the type saved under "login_type", defaulting
        // to 0. Example: a saved 6 leads loginByType to the Google third-party login, while a
        // saved 4 matches no branch and nothing opens.
        this.activity = activity;
        // prefs is still null when init's runnable has not run yet, so components are created here
        // first, or loginByType would have no loading dialog or prefs.
        if (prefs == null) {
            //1 初始化操作
            initComponents(activity);
        }
        pendingLogin = false;
        if (needRelogin) {
            loginByType(0);
        } else {
            if (prefs != null) {
                int savedType = prefs.getInt("login_type", 0);
                loginByType(savedType);
            } else {
                loginByType(0);
            }
        }
    }

    @Override
    public void onSuccess(String token, int loginType) {
        if (loginType == LoginManager.TYPE_ACCOUNT)
            onLoginSuccess(ComeBackDialog.TYPE_DEFAULT, token, sdkCallback);
        else if (loginType == LoginManager.TYPE_FACEBOOK)
            onLoginSuccess(ComeBackDialog.TYPE_BIND_ACCOUNT, token, sdkCallback);
        else if (loginType == LoginManager.TYPE_GOOGLE)
            onLoginSuccess(ComeBackDialog.TYPE_BIND_EMAIL, token, sdkCallback);
        else if (loginType == LoginManager.TYPE_ONE_KEY)
            onLoginSuccess(ComeBackDialog.TYPE_SET_PASSWORD, token, sdkCallback);

        // 启动轮询任务
        TaskPollingUtils.getInstance().addTask(1, new Runnable() {
            @Override
            public void run() {
                // Task 1 refreshes messages on each poll. Ret 1 enables the float window. Ret 10
                // disables it and removes task 1, so this poll stays off until onResume or the
                // next login adds it again. Any other ret disables it. A failed request leaves the
                // window as it was.
                AccountManager.getInstance().refreshMessages(new ApiCallback() {
                    @Override
                    public void onSuccess(int code, ResponseDate date) {
                        if (date.getRet() == 1) {
                            FloatWindowManager.getInstance(activity).setEnabled(true);
                        } else if (date.getRet() == 10) {
                            TaskPollingUtils.getInstance().removeTask(1);
                            FloatWindowManager.getInstance(activity).setEnabled(false);
                        } else {
                            FloatWindowManager.getInstance(activity).setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }
        });
        //启动额外功能服务
        ServiceController.getInstance().start();
    }

    @Override
    public void onFail(String message) {
        // Rolls back what a login attempt started: stops polling, sets the service status to -1
        // (the same value as logout and switch), hides the loading dialog, clears loggedIn, and
        // reports SDK_LOGIN_FAIL with "login fail " plus the message.
        TaskPollingUtils.getInstance().stopTasks();
        ServiceController.getInstance().setStatus(-1);
        dismissLoadingDialog();
        loggedIn = false;
        if (sdkCallback != null)
            sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, "", "login fail " + message));
    }

    @Override
    public void onResume() {
        // The ball is put back only while logged in, and only if it was showing when disposed;
        // floatWindow must be non-null here, and it is set in initChannelApi.
        if (loggedIn) {
            if (floatWindow.isRestorable()) hideFloatWindow();
        }
        // Re-adds the same task-1 poll and restarts the service that onStop halted, then forwards
        // resume to the Google channel core. Nothing here runs while logged out.
        if (loggedIn) {
            // 启动轮询任务
            TaskPollingUtils.getInstance().addTask(1, new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().refreshMessages(new ApiCallback() {
                        @Override
                        public void onSuccess(int code, ResponseDate date) {
                            if (date.getRet() == 1) {
                                FloatWindowManager.getInstance(activity).setEnabled(true);
                            } else if (date.getRet() == 10) {
                                TaskPollingUtils.getInstance().removeTask(1);
                                FloatWindowManager.getInstance(activity).setEnabled(false);
                            } else {
                                FloatWindowManager.getInstance(activity).setEnabled(false);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            });
            //启动额外功能服务
            ServiceController.getInstance().start();

            onGoogleResume();
        }
    }

    @Override
    public void onStop() {
        // Only acts while logged in. Status 0 here differs from the -1 that logout, switch and
        // login failure set.
        if (loggedIn) {
            TaskPollingUtils.getInstance().stopTasks();
            ServiceController.getInstance().setStatus(0);
        }
    }

    /**
     * Maps the verifyUser ret: 1 gives SDK_OLD_USER, 2 gives SDK_NEW_USER, anything else
     * SDK_REQUEST_FAIL, each carrying the response text. While logged out, only a toast appears
     * and the callback is never called.
     */
    public void queryAuthStatus(final TSdkCallback callback) {
        if (!loggedIn) {
            ToastUtils.showShort("please login first");
            return;
        }
        AccountManager.getInstance().verifyUser(new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("data -->" + date.toString());
                if (callback != null) {
                    if (date.getRet() == 1) {
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_OLD_USER, date.toString(), date.getMsg()));
                    } else if (date.getRet() == 2) {
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_NEW_USER, date.toString(), date.getMsg()));
                    } else {
                        callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_FAIL, date.toString(), date.getMsg()));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_REQUEST_FAIL, "", t.getMessage()));
                }
            }
        });
    }

    /**
     * 用户切换账号
     */
    @Override
    public void userSwitch(Activity activity) {
        // Clears login state, reports SDK_SWITCH_ACCOUNT_SUCCESS and then calls userLogin with
        // needRelogin set, so the account dialog opens rather than the saved login type. While
        // logged out it only reports SDK_SWITCH_ACCOUNT_FAIL.
        if (loggedIn) {
            TaskPollingUtils.getInstance().stopTasks();
            ServiceController.getInstance().setStatus(-1);
            loginSucceeded = false;
            releaseFloatWindow();
            loggedIn = false;
            if (sdkCallback != null) {
                sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_SWITCH_ACCOUNT_SUCCESS, null, "switch success"));
            }
            needRelogin = true;
            //登出成功 则直接调起登录
            userLogin(activity);
        } else {
            if (sdkCallback != null) {
                sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_SWITCH_ACCOUNT_FAIL, null, "please login"));
            }
        }
    }

    /**
     * 用户登出
     */
    @Override
    public void userLogout() {
        // Unlike userSwitch, this runs whether or not a user is logged in, also clears the stored
        // role, and does not reopen login. needRelogin makes the next userLogin start from the
        // account dialog.
        releaseFloatWindow();
        TaskPollingUtils.getInstance().stopTasks();
        ServiceController.getInstance().setStatus(-1);
        loggedIn = false;
        loginSucceeded = false;
        needRelogin = true;
        AccountManager.getInstance().setRoleData(null);
        if (sdkCallback != null) {
            sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_LOGOUT, null, "logout success"));
        }
    }

    /**
     * 4 进入游戏
     *
     * @param role
     */
    @Override
    public void enterGame(RoleData role) {
        // Stores the role and forwards it to the Google login channel. It then builds the PayInfo
        // that later purchases start from, reports the role to tracking, and schedules polling
        // task 2, which asks the server whether to show the VIP recharge dialog.
        AccountManager.getInstance().setRoleData(role);
        LogUtils.d("enterGame  role -->" + role.toString());
        enterGameWithChannel(activity, "Google", role);
        PayInfo payInfo = new PayInfo();
        payInfo.setSid(role.getSid());
        payInfo.setAreaName(role.getAreaName());
        payInfo.setRoleName(role.getName());
        payInfo.setLevel(role.getLevel());
        payInfo.setRoleId(role.getRoleId());
        // A null or empty remark is replaced by "a", so this PayInfo always carries a non-empty
        // remark.
        if ("".equals(role.getRemark()) || TextUtils.isEmpty(role.getRemark())) {
            payInfo.setRemark("a");
        } else {
            payInfo.setRemark(role.getRemark());
        }
        PayManager.getInstance().setPayInfo(payInfo);
        TrackManager.getInstance().trackToService(role);


        // VipDataCallback removes task 2 once the dialog has been shown today, or when the server
        // answers -2.
        TaskPollingUtils.getInstance().addTask(2, new VipRechargeTask(this, role));
    }

    /**
     * 5 已玩/创建的角色
     *
     * @param role
     */
    @Override
    public void createRole(RoleData role) {
        // Only stores and tracks the role; unlike enterGame, it builds no PayInfo and schedules no
        // task.
        AccountManager.getInstance().setRoleData(role);
        TrackManager.getInstance().trackToService(role);
    }

    /**
     * 6 角色升级
     *
     * @param role
     */
    @Override
    public void upGradeRole(RoleData role) {
        // Builds the same PayInfo as enterGame except that the area name is not set. Because a new
        // PayInfo replaces the stored one, the area name from enterGame is dropped after an
        // upgrade.
        AccountManager.getInstance().setRoleData(role);
        LogUtils.d("upGradeRole  role -->" + role.toString());
        PayInfo payInfo = new PayInfo();
        payInfo.setSid(role.getSid());
        payInfo.setRoleName(role.getName());
        payInfo.setLevel(role.getLevel());
        payInfo.setRoleId(role.getRoleId());
        if ("".equals(role.getRemark()) || TextUtils.isEmpty(role.getRemark())) {
            payInfo.setRemark("a");
        } else {
            payInfo.setRemark(role.getRemark());
        }
        PayManager.getInstance().setPayInfo(payInfo);
        TrackManager.getInstance().trackToService(role);
    }

    /**
     * 查询商品信息
     */
    @Override
    public void querySkuDetails() {
        // The SKU list is delivered through sdkCallback, so without one only a log line is written
        // and nothing is loaded.
        if (sdkCallback != null) {
            PayManager.getInstance().loadSkuList(platformId, sdkCallback);
        } else {
            Log.d("playhub", "callback can not null");
        }
    }

    /**
     * 调用计费接口充值
     */
    @Override
    public void pay(PayInfo payInfo) {
        // While logged out, reports SDK_PAY_FAIL and shows a toast. Otherwise the passed info
        // replaces the one stored by enterGame or upGradeRole, and payWithGoogle checks currency
        // and cost before billing.
        LogUtils.d("TSdkCore -->pay()" + ",isLogin -->" + loggedIn + ",PayInfo -->" + payInfo.toString());
        if (!loggedIn) {
            if (sdkCallback != null) {
                sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "please login first"));
            }
            ToastUtils.showShort("please login first");
            return;
        }
        //存储购买信息
        PayManager.getInstance().setPayInfo(payInfo);
        payWithGoogle(payInfo);
    }

    /**
     * Hands the callback to PayManager.getArea; nothing is kept on this core.
     */
    public void setPayCallback(TSdkCallback payCallback) {
        PayManager.getInstance().getArea(payCallback);
    }

    @Override
    public void dispose() {
        // After the base dispose, it clears loggedIn, destroys the float ball, unregisters the
        // countdown receiver, and asks ComponentFactory for each "CORE" class id so that each one
        // is disposed. This mirrors initCores; ids the factory can't create are skipped.
        super.dispose();
        loggedIn = false;
        if (floatWindow != null) floatWindow.destroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(countdownReceiver);
        }
        SortedMap<String, ChannelComponent> configs = getChannelsByKey("CORE");
        for (String key : configs.keySet()) {
            SdkAbsCore absCore = (SdkAbsCore) ComponentFactory.createComponent(key, "CORE");
            if (absCore != null) {
                absCore.dispose();
            }
        }
    }

    /**
     * Sets up app utilities, logging, the "shyx_config" prefs and the loading dialog. init and
     * userLogin both call it; a second call replaces prefs and loadingDialog with new objects
     * bound to the given activity.
     */
    public final void initComponents(Activity context) {
        AppUtils.init(context);
        //设置log开关
        LogUtils.d(new LogUtils.Builder()
                .setThreadInfo(true)
                .setTag(SDK_NAME)
                .setBorder(false)
                .setStackTrace(true)
                .setEnabled(true)
                .toString());
        //创建SharedPreferences
        prefs = new PreferenceStore(context, "shyx_config");
        loadingDialog = new SmileDialog(context);
    }

    /**
     * Stores the FloatWindowManager for this activity and builds its ball. hideFloatWindow,
     * releaseFloatWindow and onResume use the floatWindow set here.
     */
    public final void initFloatWindow(Activity context) {
        floatWindow = FloatWindowManager.getInstance(context);
        floatWindow.initFloatBall(context);
    }

    /**
     * Thin entry that passes straight to initChannelApi; the static overload further down forwards
     * here.
     */
    public final void initWithPid(int productId, String channelMark, Activity context) {
        initChannelApi(context, productId, channelMark);
    }

    /**
     * Synchronized on the core. It uses the stored activity and appVersion, so init must have set
     * both. On success it refreshes the float window, may show the update dialog, sets up ads,
     * starts fetching notices and loads the exit image URL, and only after all that reports
     * SDK_INIT_SUCCESS. On failure it reports SDK_INIT_FAIL with the server message.
     */
    public final synchronized void initApi(final int p_id, final String channelMark) {
        InitManager.getInstance().init(activity, p_id, channelMark, appVersion, new InitManager.OnInitListener() {
            @Override
            public void onSuccess() {
                LogUtils.d("initApi  --->onSuccess");
                LogUtils.d(new LogUtils.Builder().setThreadInfo(SdkState.debugEnabled).toString());
                //初始化悬浮窗视图
                FloatWindowManager.getInstance(activity).refresh();
                // A non-zero updateType shows the update dialog; showFloatMenu passes the same
                // value to setCancelVisibility.
                if (SdkState.updateType != 0) {
                    showFloatDialog(TSdkCore.this);
                }
                //初始化广告功能
                initAdvertFor(TSdkCore.this, activity);
                //公告内容轮询启动
                NoticeManager.getInstance().fetchNotices(String.valueOf(p_id), channelMark);
                //加载退出界面图片
                loadExitImage();
                if (sdkCallback != null) {
                    sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_INIT_SUCCESS, null, "init success"));
                }
            }

            @Override
            public void onFail(String message) {
                if (sdkCallback != null) {
                    sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_INIT_FAIL, null, message));
                }
            }
        });

    }

    /**
     * 加载退出获取真人图片的地址
     */
    public final void loadExitImage() {
        // Posts the pid and channel mark. Only ret 1 with non-empty data is read. optString yields
        // "" when back_img is absent, and that empty string is stored. Parse errors are only
        // printed and request failures ignored, so in those cases exitImageUrl keeps its previous
        // value.
        Map<String, String> map = new HashMap<>();
        map.put("p_id", "" + platformId);
        map.put("channel_mark", channelMark);
        HttpClient.getInstance().post(ApiUrl.API_EXIT_IMAGE, map, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    //获取到返回地址
                    if (!TextUtils.isEmpty(date.getDate())) {
                        try {
                            JSONObject jsonObject = new JSONObject(date.getDate());
                            String img = jsonObject.optString("back_img");
                            LogUtils.d("加载图片" + img);
                            // The back_img URL is stored in SdkState.exitImageUrl.
                            SdkState.exitImageUrl = img;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 初始化广告功能
     *
     * @param activity
     */
    public final void initAdvert(Activity activity) {
        // Collects names from the three SdkState ad flags, then creates the "Advert" component and
        // initialises it with the whole list. With no flag set, nothing is created and showAd
        // later does nothing. Example: two flags on gives a two-entry list passed in one init
        // call.
        if (SdkState.facebookAdsEnabled) {
            advertChannels.add("Facebook");
        }
        if (SdkState.googleAdsEnabled) {
            advertChannels.add("Google");
        }
        if (SdkState.mintegralAdsEnabled) {
            advertChannels.add("Mintegral");
        }
        if (advertChannels.size() > 0) {
            AbsAdvert absAdvert = (AbsAdvert) ComponentFactory.createComponent("Advert", "ADVERT");
            if (absAdvert != null) {
                absAdvert.init(activity, advertChannels);
            }
        }
    }


    /**
     * Initialises every class id listed under "CORE" with the same activity and callback; ids the
     * factory can't create are skipped. Configs must already be loaded, or the map is empty and no
     * channel core starts.
     */
    public final void initCores(Activity activity, TSdkCallback callback) {
        final SortedMap<String, ChannelComponent> configs = getChannelsByKey("CORE");
        for (final String key : configs.keySet()) {
            SdkAbsCore absCore = (SdkAbsCore) ComponentFactory.createComponent(key, "CORE");
            if (absCore != null) {
                absCore.init(activity, callback);
            }
        }
    }


    /**
     * 加载渠道配置并初始化各渠道SDK
     */
    public final void initChannelApi(Activity activity, final int ProductId, final String channelMark) {
        // Order matters. Configs load before initCores, and before the "CORE" lookups in dispose.
        // The language is set before any server call. The server init waits for the advertising-ID
        // lookup and runs whether that lookup succeeded or not. "App Installs" is sent only while
        // the "install" flag is unset, and the flag is saved right after, so it goes out once per
        // prefs store; "ad_open" is sent on every init.
        loadChannelConfigs(activity);
        initLanguage();
        //显示浮动按钮
        initFloatWindow(this.activity);
        //初始化激活By 对应channel的SDK
        initCores(this.activity, sdkCallback);
        getAdvertisingId(activity, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                LogUtils.d("获取AID结束 :" + result.data);
                initApi(TSdkCore.this, ProductId, channelMark);
            }
        });
        if (!prefs.getBoolean("install", false)) {
            TrackManager.getInstance().trackAllChannelEvent("App Installs", new HashMap<String, Object>());
            prefs.putBoolean("install", true);
        }
        //上报广告打开事件
        TrackManager.getInstance().trackAllChannelEvent("ad_open", new HashMap<String, Object>());
    }


    /**
     * 初始化系统语言
     */
    public final void initLanguage() {
        // Examples: an en_GB locale gives "en", zh_CN gives "zh", and fr_FR gives "fr".
        Locale locale = Locale.getDefault();
        LogUtils.d("本地语言 locale.getLanguage() -->" + locale.getLanguage() + ",locale.getCountry()-->" + locale.getCountry());
        // Chinese in Taiwan is sent as "zh-Hant"; any other locale sends its language code as it
        // stands.
        if ("en".equals(locale.getLanguage())) {
            SDKConstants.SDK_LANGUAGE = "en";
        } else if ("TW".equals(locale.getCountry()) && "zh".equals(locale.getLanguage())) {
            SDKConstants.SDK_LANGUAGE = "zh-Hant";
        } else {
            SDKConstants.SDK_LANGUAGE = locale.getLanguage();
        }
        LogUtils.d("本地语言 -->" + SDKConstants.SDK_LANGUAGE);
    }

    /**
     * Acts only while the stored activity is neither finishing nor destroyed and the dialog is
     * showing, so repeated calls, as on success and failure paths, are harmless.
     */
    public void dismissLoadingDialog() {
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Shows only when it is not already showing, so repeated login attempts don't stack dialogs.
     * The text is set after show, from the "shyx_login_ing" string resource.
     */
    public void showLoadingDialog() {
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.setMessage(ResourcesUtils.getString("shyx_login_ing", activity));
            }
        }
    }

    /**
     * True when the application info has FLAG_DEBUGGABLE set, which reflects the manifest's
     * debuggable attribute; false when the info is null.
     */
    public boolean isDebuggable(Context context) {
        boolean debuggable = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Log.d(TSdkCore.SDK_NAME, "是否为debug -->" + debuggable);
        return debuggable;
    }

    /**
     * Only logs countdown broadcasts. For "action_count_down", status 1 (also the default when the
     * extra is absent) logs the start message; any other status logs the remaining time from the
     * "time" extra. Other actions are ignored.
     */
    public class CountdownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("CountdownService", "action -->" + intent.getAction());
            switch (intent.getAction()) {
                case "action_count_down":
                    int status = intent.getIntExtra("status", 1);
                    String time = intent.getStringExtra("time");
                    LogUtils.d("CountdownService", "status -->" + status + ",time -->" + time);
                    if (status == 1) {
                        LogUtils.d("CountdownService", "开始开服" + time);
                    } else {
                        LogUtils.d("CountdownService", "还剩下时间 ：" + time);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This and the two wrappers below add the stored platformId to each FileUploader call. Before
     * init has read the pid, the field is still 0 and 0 is sent.
     */
    public void uploadFile(Activity activity, int type, String url, TSdkFileCallback fileCallback) {
        FileUploader.getInstance().loadRoleImage(activity, platformId, type, url, fileCallback);
    }

    public void uploadFileWithPid(Activity activity,
                                  int uploadType, String tips, TSdkFileCallback callback) {
        FileUploader.getInstance().downloadRoleImage(activity, platformId, uploadType, tips, callback);
    }

    public void uploadImage(Activity activity, int type, String url, TSdkFileCallback fileCallback) {
        FileUploader.getInstance().fetchRoleImageCached(activity, platformId, type, url, fileCallback);
    }

    /**
     * Registers the camera, album and crop result callbacks before showing the picker, so each
     * later activity result finds its handler. Camera and album results open CropActivity. The
     * crop result, if it has result code 1000 and a non-empty path, is announced to the media
     * scanner and uploaded with this call's type, URL and callback. Storage and camera permissions
     * are requested only when either is missing, and the picker is shown right away without
     * waiting for the answer.
     */
    public void pickAndUploadImage(final Activity activity, final int type, final String url,
                                   final TSdkFileCallback fileCallback) {
        // The permission request uses the UpLoadImg offset's request code, which is also handed to
        // the picker dialog.
        int requestCode = RequestCodeOffset.UpLoadImg.toRequestCode();
        CallbackManager.getInstance().registerCallbackImpl(PhotoPickUtils.REQUEST_CAMERA, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // On API 26 and later, the camera photo is checked through photoUri, and below
                    // that through currentPhotoPath. The path extra sent to the cropper is always
                    // currentPhotoPath.
                    if (!TextUtils.isEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            PhotoPickUtils.photoUri.toString() : PhotoPickUtils.currentPhotoPath)) {
                        Intent intent = new Intent(activity, CropActivity.class);
                        intent.putExtra("path", PhotoPickUtils.currentPhotoPath);
                        TSdkCore.this.activity.startActivityForResult(intent, PhotoPickUtils.REQUEST_CROP);
                    }
                }
                return true;
            }
        });
        CallbackManager.getInstance().registerCallbackImpl(PhotoPickUtils.REQUEST_ALBUM, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data != null) {
                    Uri mPath = data.getData();
                    if (mPath != null) {
                        // On API 26 and later, the content URI string itself is sent to the
                        // cropper and kept in photoUri. Older versions resolve the URI to a file
                        // path first and skip cropping when that yields nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PhotoPickUtils.photoUri = mPath;
                            Intent intent = new Intent(activity, CropActivity.class);
                            intent.putExtra("path", mPath.toString());
                            TSdkCore.this.activity.startActivityForResult(intent, PhotoPickUtils.REQUEST_CROP);
                        } else {
                            String realPathFromURI = PhotoPickUtils.getRealPath(TSdkCore.this.activity, mPath);
                            LogUtils.d("相册path ->" + realPathFromURI);
                            if (!TextUtils.isEmpty(realPathFromURI)) {
                                Intent intent = new Intent(activity, CropActivity.class);
                                intent.putExtra("path", realPathFromURI);
                                TSdkCore.this.activity.startActivityForResult(intent, PhotoPickUtils.REQUEST_CROP);
                            }
                        }

                    }
                }
                return true;
            }
        });
        CallbackManager.getInstance().registerCallbackImpl(PhotoPickUtils.REQUEST_CROP, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Only result code 1000 with a path leads to an upload. Every other result is
                // still consumed, because true is returned.
                if (resultCode == 1000) {
                    String path = data.getStringExtra("path");
                    LogUtils.d("path ->" + path);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        // The scan broadcast makes the cropped file visible to media queries
                        // before it is uploaded.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        activity.sendBroadcast(intent);
                        FileUploader.getInstance().uploadRoleImage(activity, platformId, type, url, file, fileCallback);
                    }
                }
                return true;
            }
        });
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    requestCode);
        }
        PhotoPickUtils.showPickDialog(this.activity, requestCode);
    }

    /**
     * Only clears FileUploader's image cache for the given activity.
     */
    public void showFloatWindow(Activity activity) {
        FileUploader.getInstance().clearImageCache(activity);
    }

    /**
     * Expands the ball, and only while logged in. onLoginSuccess calls it after setting loggedIn,
     * and onResume calls it when the window is restorable.
     */
    public void hideFloatWindow() {
        if (loggedIn) {
            if (floatWindow != null) floatWindow.expandBall();
        }
    }

    /**
     * Collapses the ball. Called from userSwitch and userLogout; it needs floatWindow to have been
     * set by init.
     */
    public void releaseFloatWindow() {
        floatWindow.collapseBall();
    }

    /**
     * 显示广告
     */
    public void showAd(final Activity activity, final String productId, final String channelMark,
                       final String buttonName, final AdvertCallBack callBack) {
        // Refuses within one second of the previous call (see isFastClick) or while logged out,
        // each time with a toast posted to the UI thread. Otherwise it tracks the request and
        // button name, then shows ads through the "Advert" component. The wrapper calls the game's
        // callback for every event and also tracks show, completion, click and break.
        if (isFastClick()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong("Click too fast !!");
                }
            });
            return;
        }
        //判断是否登录
        if (!loggedIn) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("请先登录");
                }
            });
            return;
        }
        TrackManager.getInstance().trackAdRequest(channelMark, productId);
        TrackManager.getInstance().trackAdButtonName(channelMark, productId, buttonName);
        //显示广告
        LogUtils.d("显示广告的渠道 ===" + advertChannels);
        if (advertChannels.size() > 0) {
            AbsAdvert absAdvert = (AbsAdvert) ComponentFactory.createComponent("Advert", "ADVERT");
            absAdvert.showAds(activity, 1, new AdvertCallBack() {

                @Override
                public void onShow() {
                    if (callBack != null) {
                        callBack.onShow();
                    }
                    TrackManager.getInstance().trackAdOnShow(channelMark, productId);
                }

                @Override
                public void onClosed() {
                    if (callBack != null) {
                        callBack.onClosed();
                    }
                    //当广告关闭时，广告不完整
                    if (!isAdCompleted(TSdkCore.this)) {
                        TrackManager.getInstance().trackAdOnbBreak(channelMark, productId);
                    }
                    // Reset so that the next ad starts as incomplete. For example, complete and
                    // then close tracks only a completion, while a close without completion tracks
                    // a break.
                    setAdCompleted(TSdkCore.this, false);
                }

                @Override
                public void onCompleted() {
                    if (callBack != null) {
                        callBack.onCompleted();
                    }
                    setAdCompleted(TSdkCore.this, true);
                    TrackManager.getInstance().trackAdOnComplete(channelMark, productId);
                    //广告显示完成
                }

                @Override
                public void onClick() {
                    if (callBack != null) {
                        callBack.onClick();
                    }
                    TrackManager.getInstance().trackAdOnClick(channelMark, productId);
                }

                @Override
                public void onError(String errorMessage) {
                    LogUtils.d(errorMessage);
                    if (callBack != null) {
                        callBack.onError(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Looks up the component under a different key from showAd, and does nothing when the factory
     * has none.
     */
    public void hideAds(int adLocation) {
        AbsAdvert absAdvert = (AbsAdvert) ComponentFactory.createComponent("Mintegral", "ADVERT");
        if (absAdvert != null) {
            absAdvert.hideAds(adLocation);
        }
    }

    /**
     * On the back key it opens the exit dialog and returns false; every other key returns true
     * without acting.
     */
    public boolean handleBackKey(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initAdvert2(activity);
            return false;
        }
        return true;
    }

    /**
     * The left button clears loggedIn, reports SDK_EXIT_SUCCESS, finishes the stored activity and
     * ends the process with System.exit(0). The right button's handler does nothing.
     */
    public void initAdvert2(final Activity activity) {
        ExitDialog exitDialog = new ExitDialog(activity);
        exitDialog.setListener(new ExitDialog.OnClickListener() {
            @Override
            public void onLeft() {
                loggedIn = false;
                if (sdkCallback != null) {
                    sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_EXIT_SUCCESS, null, "exit Game"));
                }
                if (TSdkCore.this.activity != null) {
                    TSdkCore.this.activity.finish();
                }
                System.exit(0);
            }

            @Override
            public void onRight() {

            }
        });
        exitDialog.show();
    }

    /**
     * Appends to PermissionManager's list without clearing it. requestPermissions2, by contrast,
     * clears the list first, so wrappers added here are lost if that is called later.
     */
    public void addPermissions(PermissionWrapper... permissionWarppers) {
        PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(permissionWarppers));
    }

    /**
     * Static, so it keeps no reference to the core. doInBackground reads the advertising ID
     * through Play services. onPostExecute reports 200 with the ID, or 400 with empty data when
     * Play services is missing or needs repair, the read fails with an I/O error, or the ID is
     * empty.
     */
    public static class GoogleAdIdTask extends AsyncTask<Void, Void, String> {

        public Context context;
        public TSdkCallback callback;

        public GoogleAdIdTask(Context ctx, TSdkCallback callback) {
            LogUtils.d("GetGoogleAdvertisingIdTask");
            context = ctx;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... params) {

            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
                Log.e("playhub", "没有安装谷歌框架");
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Every failure path leaves this at "", which is why onPostExecute tests for emptiness
            // rather than null.
            String advertId = "";
            if (adInfo != null) {
                try {
                    advertId = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();

                }
            }
            return advertId;
        }

        @Override
        public void onPostExecute(String advertId) {
            LogUtils.d("advertId :" + advertId);
            if (callback != null) {
                if (TextUtils.isEmpty(advertId)) {
                    callback.onResult(new SDKResult(400, "", "Get advertising id failed"));
                } else {
                    callback.onResult(new SDKResult(200, advertId, "Get advertising id success"));
                }
            }


        }
    }

    /**
     * Sends the singleton's pid plus the channel uid and login type held in SDKConstants. Only ret
     * 1 reports SDK_ACCOUNT_DELETE_SUCCESS. Other rets are only logged, and request failures are
     * ignored, so the game hears nothing unless the delete succeeds.
     */
    public void deleteAccount(String UID, String account) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id", "" + TSdkCore.getInstance().platformId);
        map.put("uid", UID);
        map.put("account", account);
        map.put("third_account", SDKConstants.CHANNEL_UID);
        map.put("type", SDKConstants.LOGIN_TYPE);
        HttpClient.getInstance().post(ApiUrl.API_DELETE_ACCOUNT, map, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    sdkCallback.onResult(new SDKResult(SDKStatusCode.SDK_ACCOUNT_DELETE_SUCCESS, "", "account delete success"));
                } else {
                    LogUtils.e(date.getMsg());
                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Type 0 opens the account LoginDialog, whose success opens a ComeBackDialog with the returned
     * bundle and keeps it in vipDialog. Types 1, 2, 3 and 6 show the loading dialog and start,
     * respectively, the account, one-key, first third-party and Google logins. These report back
     * through onSuccess and onFail on this object. Any other value does nothing.
     */
    public final void loginByType(int loginType) {
        if (loginType == 0) {
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.setListener(new LoginDialog.LoginListener() {
                @Override
                public void onSuccess(int loginType, Bundle bundle) {
                    vipDialog = new ComeBackDialog(activity, bundle);
                    vipDialog.show();
                }

                @Override
                public void onFail(String message) {
                }
            });
            loginDialog.show();
        } else if (loginType == 1) {
            showLoadingDialog();
            LoginManager.getInstance().userLogin(this);
        } else if (loginType == 2) {
            showLoadingDialog();
            LoginManager.getInstance().oneKeyLogin(activity, this);
        } else if (loginType == 3) {
            showLoadingDialog();
            LoginManager.getInstance().loginWithThirdParty(activity, "Facebook", this);
        } else if (loginType == 6) {
            showLoadingDialog();
            LoginManager.getInstance().loginWithThirdParty(activity, "Google", this);
        }
    }

    /**
     * loginType here is the ComeBackDialog type chosen in onSuccess, not a LoginManager type. Both
     * login flags are set before hideFloatWindow, because that method acts only when loggedIn is
     * true.
     */
    public void onLoginSuccess(int loginType, String data, TSdkCallback callback) {
        dismissLoadingDialog();
        loggedIn = true;
        loginSucceeded = true;
        Bundle bundle = new Bundle();
        bundle.putInt("type", loginType);
        new ComeBackDialog(activity, bundle).show();
        hideFloatWindow();
        if (callback != null) {
            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, data, "login success"));
        }
    }

    public SDKChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public PreferenceStore getPrefs() {
        return prefs;
    }

    public void setChannelConfig(SDKChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }

    /**
     * Looks up the LOGIN component for the channel. An unknown channel gets SDK_LOGIN_FAIL with
     * its name in the message, for example "Unsupported login channel: X".
     */
    public void loginWithChannel(Activity activity, String channel, TSdkCallback callback) {
        SdkAbsLogin absLogin = (SdkAbsLogin) ComponentFactory.createComponent(channel, "LOGIN");
        if (absLogin == null) {
            if (callback != null) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, String.format("Unsupported login channel: %s", channel)));
            }
            return;
        }
        absLogin.login(activity, callback);

    }
    /**
     * Creates the Google "CORE" component on each resume and forwards onResume; when there is
     * none, it only logs.
     */
    public void onGoogleResume() {
        final SdkAbsCore absCore = (SdkAbsCore) ComponentFactory.createComponent("Google", "CORE");
        if (absCore == null) {
            Log.d("playhub", "获取不了谷歌渠道的onResume方法");
            return;
        }
        absCore.onResume();
    }

    /**
     * Forwards the role to the channel's LOGIN component; when there is none, it only logs and
     * returns.
     */
    public void enterGameWithChannel(Activity activity, String channel, RoleData role) {
        SdkAbsLogin absLogin = (SdkAbsLogin) ComponentFactory.createComponent(channel, "LOGIN");
        if (absLogin == null) {
            Log.d("playhub", "获取不了谷歌渠道的进入游戏方法");
            return;
        }
        absLogin.enterGame(activity, role);
    }

    /**
     * Currency and cost must both be non-empty. Otherwise only a toast appears, and the game's
     * callback is not told.
     */
    public final void payWithGoogle(PayInfo payInfo) {
        if (TextUtils.isEmpty(payInfo.getCurrency()) || TextUtils.isEmpty(payInfo.getCost())) {
            ToastUtils.showShort("please add the currency and product_name and cost in the PayInfo");
            return;
        }
        PayManager.getInstance().pay(activity, payInfo, TRBillingType.Google);
    }

    /**
     * Holds both the core lock and the map lock. Empty arguments, or an unknown class id, give
     * false without reading further.
     */
    public synchronized boolean hasChannelConfig(String classId, String coreConfig) {
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(coreConfig))
            return false;
        synchronized (channelConfigs) {
            if (channelConfigs.containsKey(classId)) {
                return channelConfigs.get(classId).containsKey(coreConfig);
            }
        }
        return false;
    }

    /**
     * Returns null for empty arguments, an unknown class id, or a class id with no entry of that
     * kind.
     */
    public synchronized ChannelComponent findChannelConfig(String classId, String coreConfig) {
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(coreConfig))
            return null;

        synchronized (channelConfigs) {
            if (channelConfigs.containsKey(classId)) {
                return channelConfigs.get(classId).get(coreConfig);
            }
        }

        return null;
    }

    /**
     * Builds a new sorted map from class id to that id's entry of the given kind. Example: ids "A"
     * and "B" both with a "CORE" entry give {A, B} in key order. Callers get a fresh map, so
     * changing it leaves channelConfigs untouched.
     */
    public synchronized SortedMap<String, ChannelComponent> getChannelsByKey(String coreConfig) {
        if (TextUtils.isEmpty(coreConfig))
            return new TreeMap<>();

        synchronized (channelConfigs) {
            SortedMap<String, ChannelComponent> channels = new TreeMap<>();

            for (String s : channelConfigs.keySet()) {
                SortedMap<String, ChannelComponent> configs = channelConfigs.get(s);
                if (configs.containsKey(coreConfig)) {
                    channels.put(s, configs.get(coreConfig));
                }
            }

            return channels;
        }
    }

    /**
     * Parses every asset under "t" whose name matches \w*.xml; for example, "core.xml" matches,
     * while "a-b.xml" does not because \w excludes the hyphen. A file that fails to open or parse
     * is logged and skipped. sdkInitialized becomes true whenever the folder listing works, and
     * false only when the listing itself fails.
     */
    public final void loadChannelConfigs(Context context) {
        try {
            String[] fileNames = context.getAssets().list("t");
            for (String fileName : fileNames) {
                try {
                    if (fileName.matches("\\w*.xml")) {
                        ChannelConfig channelConfig = ChannelConfigParser.parse(context.getAssets().open("t"
                                + File.separator + fileName));
                        if (channelConfig != null) {
                            channelConfigs.putAll(channelConfig.getComponents());
                        }
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                    LogUtils.e("sdkcore", String.format("Parse channel config file '%s' error: %s", fileName, e.getMessage()));
                }
            }
            sdkInitialized = true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("sdkcore", "Load channel config error: " + e.getMessage());
            sdkInitialized = false;
        }
    }

    /**
     * Handler.post always queues, even on the main thread, so the runnable runs after the current
     * message finishes. The last one queued is kept in pendingRunnable.
     */
    public void postOnMainThread(Runnable runnable) {
        pendingRunnable = runnable;
        mainHandler.post(runnable);
    }

    /**
     * Returns the manifest versionName, or null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Starts the notice chain. The reply goes to ActivityNoticeCallback, which loads the image and
     * finally shows NoticeImageDialog on this activity.
     */
    public void fetchActivityNotice(final Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id", "" + TSdkCore.getInstance().platformId);
        map.put("channel_mark", TSdkCore.getInstance().channelMark);
        HttpClient.getInstance().post(ApiUrl.API_ACTIVITY_NOTICE, map, new ActivityNoticeCallback(this, activity));

    }

    /**
     * A cached "mobile_aid" is returned at once with code 200. Otherwise a new thread starts
     * GoogleAdIdTask, and only a non-empty ID is cached, so a failure (400) makes the next call
     * try again. The store name is the same "shyx_config" as prefs.
     */
    public void getAdvertisingId(final Context context, final TSdkCallback callback) {
        final PreferenceStore store = new PreferenceStore(context, "shyx_config");
        String cachedId = store.getString("mobile_aid", "");
        LogUtils.d("adID ==" + cachedId);
        if (TextUtils.isEmpty(cachedId)) {
            // 无缓存时在子线程中获取广告ID并缓存
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    new GoogleAdIdTask(context, new TSdkCallback() {
                        @Override
                        public void onResult(SDKResult result) {
                            if (TextUtils.isEmpty(result.data)) {
                                if (callback != null) {
                                    callback.onResult(new SDKResult(400, null, "error"));
                                }
                                return;
                            }
                            LogUtils.e("deviceID GetGoogleAdvertisingIdTask ==" + result.data);
                            store.putString("mobile_aid", result.data);
                            if (callback != null) {
                                callback.onResult(new SDKResult(200, result.data, "success"));
                            }
                        }
                    }).execute(new Void[0]);
                }
            };
            new Thread(task).start();
            return;
        }
        if (callback != null) {
            callback.onResult(new SDKResult(200, cachedId, "Get adId success from shared preference cache"));
        }
    }

    /**
     * Opens UpdateDialog on the stored activity; initApi reaches it through showFloatDialog.
     */
    public final void showFloatMenu() {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.show();
        dialog.setCancelVisibility(SdkState.updateType);
    }

    /**
     * True when called less than 1000 ms after the previous call. The current time is recorded
     * either way. Example: calls at t, t+1500 and t+2000 ms give false, false, true; the first
     * call is false because lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if ((currentTime - lastClickTime) >= 1000) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * Static accessors for the instance fields below; each setter returns the value it has just
     * written.
     */
    public static boolean setAdCompleted(TSdkCore core, boolean completed) {
        return core.advertCompleted = completed;
    }

    public static boolean isAdCompleted(TSdkCore core) {
        return core.advertCompleted;
    }

    public static boolean isSdkInitialized(TSdkCore core) {
        return core.sdkInitialized;
    }

    public static ComeBackDialog getVipDialog(TSdkCore core) {
        return core.vipDialog;
    }

    public static ComeBackDialog setVipDialog(TSdkCore core, ComeBackDialog dialog) {
        return core.vipDialog = dialog;
    }

    public static boolean isVipDialogShowing(TSdkCore core) {
        return core.vipDialogShowing;
    }

    public static boolean setVipDialogShowing(TSdkCore core, boolean showing) {
        return core.vipDialogShowing = showing;
    }

    /**
     * Static forwarders to the instance methods of the same name. The anonymous init callbacks go
     * through them with TSdkCore.this.
     */
    public static void initWithPid(TSdkCore core, int platformId, String channelMark, Activity context) {
        core.initWithPid(platformId, channelMark, context);
    }

    public static void initApi(TSdkCore core, int platformId, String channelMark) {
        core.initApi(platformId, channelMark);
    }

    public static void initAdvertFor(TSdkCore core, Activity activity) {
        core.initAdvert(activity);
    }

    public static void initComponents(TSdkCore core, Activity context) {
        core.initComponents(context);
    }

    public static void loadExitImage(TSdkCore core) {
        core.loadExitImage();
    }

    public static void showFloatDialog(TSdkCore core) {
        core.showFloatMenu();
    }

    /**
     * Runs this core's dispose, including per-channel disposal, before the base class's onDestory.
     */
    @Override
    public void onDestory() {
        dispose();
        super.onDestory();
    }
}
