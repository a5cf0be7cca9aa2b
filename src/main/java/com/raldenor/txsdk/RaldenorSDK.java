/*
 * Holds the shared SDK state and drives app start-up. initApplication stores the Application
 * context and loads InitConfig. initActivity then captures the host's views, installs the crash
 * handler and builds the StepController with nine numbered controllers. A step advances when
 * MSG_STEP_OVER reaches the internal Handler, which calls StepController.doStep. initApplication
 * must run before initActivity, because base is created in the former and used almost everywhere
 * else. The class also handles exit, posts error and watch reports to URLs from InitConfig, shows
 * toasts, reports package details and offers a language picker that restarts the activity.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.controller.CpiAbiController;
import com.raldenor.txsdk.controller.OBBController;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.controller.StepController;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.RaldenorLoginController;
import com.raldenor.txsdk.controller.TxGameData;
import com.raldenor.txsdk.controller.UpdateController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.lang.LangType;
import com.raldenor.txsdk.net.NetRequestListener;
import com.raldenor.txsdk.utils.CrashDialog;
import com.raldenor.txsdk.utils.CrashHandler;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.utils.RaldenorHelper;
import com.raldenor.txsdk.utils.ToastUtil;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.utils.UniqueIdUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

public class RaldenorSDK {
    /**
     * Shared holder for the context, the main activity and the host views; it stays null until
     * initApplication runs.
     */
    public BaseController base;
    // 程序信息
    public String appId = "";
    public int versionCode = 0;
    public String versionName = "";
    public Boolean isDebug = false;
    // 登录回调对象
    public RaldenorLoginController loginController;
    public WebGameController gameController;
    // 是否已经初始化过webView
    public boolean isWebViewInit = true;
    // 标识第三方是否有退出界面
    public boolean useThirdExit = false;

    // obb下载控制类
    public OBBController obb;

    // abi-CPU处理类
    public CpiAbiController abi;

    // 权限设置
    public PermissionController permission;

    // 用户协议
    public AgreementController agreement;

    // 第三方SDK
    public ThirdSDKController third;

    public ResourceController res;

    // 流程管理对象
    public StepController step;

    public UpdateController updateController;

    public int curLangTag;// 当前语言tag 1~N

    public static final int MSG_STEP_OVER = 1;

    /**
     * Built with the no-argument Handler constructor when the singleton is created, so it posts to
     * the Looper of the thread that first calls ins().
     */
    private Handler mySDKHandler = new MySDKHandle();
    /**
     * Only MSG_STEP_OVER has an effect, and it advances the step flow; any other what value is
     * dropped.
     */
    private static class MySDKHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_STEP_OVER:
                    ins().stepOver();
                    break;
                default:

            }
        }
    }

    private static RaldenorSDK _ins;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static RaldenorSDK ins() {
        if (_ins == null) {
            _ins = new RaldenorSDK();
        }
        return _ins;
    }

    /**
     * Runs as the InitConfig.load callback and only logs whether the configuration reports itself
     * as initialised.
     */
    private void init() {
        MyLogger.i("初始化完成");
        MyLogger.i("is init config :" + InitConfig.isInit);
    }

    /*
     * @param context Application的context
     *
     * @param appId 登录的appId
     *
     * @param versionCode 版本code
     *
     * @param versionName 版本名
     *
     * @param isDebug 是否是debug
     */
    public void initApplication(Context context, String appId, int versionCode,String versionName, Boolean isDebug) {
        MyLogger.i("initApplication");
        // Replaces any earlier BaseController, which drops the views and activity stored by a
        // previous initActivity.
        base = new BaseController();
        // 获取要求的参数
        base.context = context;
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.isDebug = isDebug;
        // 初始化配置信息
        try {
            InitConfig.load(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void vo) {
                    ins().init();

                }
            });
        } catch (IOException e) {
            // A failed config load is only logged; the toast helper below is still initialised.
            MyLogger.e("未正确加载init");
        }
        // context must be the Application itself, because it is cast here and again in
        // initActivity; an Activity context would throw ClassCastException.
        ToastUtil.initialize((Application) context);

    }

    public void preInitActivity(Activity activity) {
        MyLogger.i("preInitActivity");
        initWebView(activity);
    }

    /**
     * views is read by position: 0 status text, 1 background image, 2 progress bar, 3 login
     * button, 4 video, 5 relative layout, 6 age icon. A shorter array leaves the later slots null,
     * and a view of the wrong type at a slot throws ClassCastException.
     */
    public void initActivity(final Activity activity, View[] views, FrameLayout contentView) {
        MyLogger.i("initActivity");
        // 保存activity
        base.main = activity;
        base.txUpdate = (TextView) (views.length > 0 ? views[0] : null);
        base.bgImage = (ImageView) (views.length > 1 ? views[1] : null);
        base.updateProgress = (ProgressBar) (views.length > 2 ? views[2] : null);
        base.loginBtn = (Button) (views.length > 3 ? views[3] : null);
        base.video = (VideoView) (views.length > 4 ? views[4] : null);
        base.relativeLayout = (RelativeLayout) (views.length > 5 ? views[5] : null);
        base.ageIcon = (ImageView) (views.length > 6 ? views[6] : null);
        // 崩溃时直接显示出报错内容，而不需要使用adb logcat
        CrashHandler crashHandler = CrashHandler.getInstance();
        // On an uncaught crash the listener starts CrashDialog in a new task with the stack text
        // as errMsg, finishes the host activity and then ends the process.
        crashHandler.init(
                ((Application) base.context).getApplicationContext(),
                ((Application) base.context),
                new CrashHandler.UpdataErrorInfoLinster() {

                    @Override
                    public void onUpdataErrorinfo(String error) {
                        Intent intent = new Intent(activity, CrashDialog.class);
                        // 把错误的堆栈信息发送到错误处理类
                        intent.putExtra("errMsg", error);
                        MyLogger.e("crash by:" + error);
                        // 启动在崩溃处理类中生成的错误提示对话框
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        // 初始化碎片界面
        FragmentManager.getIns().setMainContent(contentView.getId());

        // The step controllers are built last, so base.main and the views are already set when
        // they are created.
        this.initStep();
    }

    // 流程初始化
    public void initStep() {
        step = new StepController();
        step.init();

        // 注册步骤
        // 步骤3：更新检查
        updateController = new UpdateController();
        ins().step.registStep(3, updateController);
        // 步骤1：协议确权
        agreement = new AgreementController();
        ins().step.registStep(1, agreement);
        //步骤2：权限设置
        permission = new PermissionController();
        ins().step.registStep(2, permission);
        //步骤4：abi-CPU处理器
        abi = new CpiAbiController();
        ins().step.registStep(4, abi);
        //步骤5：obb数据包
        obb = new OBBController();
        ins().step.registStep(5, obb);
        //步骤6：收尾检查的资源控制器
        res = new ResourceController();
        ins().step.registStep(6, res);
        //步骤7：第三方SDK的集成
        third = new ThirdSDKController();
        ins().step.registStep(7, third);
        //步骤8：账号登录
        loginController = new RaldenorLoginController();
        ins().step.registStep(8, loginController);
        //步骤9：webView加载
        gameController = new WebGameController();
        ins().step.registStep(9, gameController);

    }

    /**
     * Reached only through MSG_STEP_OVER on mySDKHandler, so each step advance runs on that
     * handler's thread.
     */
    private void stepOver() {
        step.doStep();
    }

    public Activity getActivity() {
        return base.main;
    }

    /**
     * When useThirdExit is set, exit is left to the third-party proxy's exitApp and no dialog
     * appears. Otherwise a confirm dialog is built on the main activity: its confirm button calls
     * exit and its cancel button only dismisses it.
     */
    public void reqExit() {
        if (this.useThirdExit) {
            third.proxy.methodInvoke("exitApp", "");
            return;
        }
        Activity MainActivity = RaldenorSDK.ins().getActivity();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity);
        String title = MainActivity.getString(R.string.apk_exit_title);
        String msg = MainActivity.getString(R.string.apk_exit_msg);
        String text = MainActivity.getString(R.string.apk_exit_confirm);
        String cancel = MainActivity.getString(R.string.apk_exit_cancel);
        builder.setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RaldenorSDK.this.exit();
                    }
                })
        ;
        builder.create().show();
    }

    /**
     * Order matters: the game controller is destroyed before the activity finishes, and
     * System.exit then ends the process, so this call never returns.
     */
    public void exit() {
        destroy();
        RaldenorSDK.ins().base.main.finish();
        System.exit(0);
    }

    /**
     * 销毁webView
     */
    private void destroy() {
        if (this.gameController != null) {
            this.gameController.destroy();
        }
    }

    /**
     * 关闭进度条
     */
    public void hideWaitDialog() {
        RaldenorSDK.ins().base.hideWaitDialog();
    }


    /**
     * 注销登录
     */
    public void loginOut() {
        // Logout goes straight to the third-party proxy, so initStep must already have created
        // third.
        RaldenorSDK.ins().third.proxy.loginOut("");
    }

    // 上报php后台服务器
    public void postError(String name, String data) {
        // Reports are sent only when GAME_COLLECT_ERROR is exactly "1" and GAME_REPORT_ERROR_URL
        // is not empty; otherwise the method returns without a report.
        if (!Boolean.valueOf("1".equals(InitConfig.getSetting("GAME_COLLECT_ERROR")))) {
            return;
        }
        String postUrl = InitConfig.getSetting("GAME_REPORT_ERROR_URL");
        if (postUrl.isEmpty()) {
            return;
        }

        String ccid = UniqueIdUtil.getUniqueId(base.context);
        JsonObject jsonObj = new JsonObject();
        String projName = InitConfig.getSetting("GAME_PROJ_NAME");
        String plat = InitConfig.getSetting("GAME_PLAT_NAME");
        jsonObj.addProperty("proj", projName);
        jsonObj.addProperty("plat", plat);
        jsonObj.addProperty("chan", RaldenorSDK.ins().third.proxy.getPayFlag());
        jsonObj.addProperty("ccid", ccid);
        jsonObj.addProperty("name", name);
        Bundle bundle = TxGameData.getIns().hero;
        // Bundle.getInt gives 0 for a missing key, so pid and sid are added only once a role and a
        // server with positive ids have been stored.
        int roleId = bundle.getInt("roleId");
        if (roleId > 0) {
            jsonObj.addProperty("pid", roleId);
        }
        int serverId = bundle.getInt("serverId");
        if (serverId > 0) {
            jsonObj.addProperty("sid", serverId);
        }
        // data is a hand-built brace string, not JSON: account abc with data oops gives
        // {acc:abc,msg:oops}, and with no logged-in user it gives {msg:oops}.
        String loginData = "{";
        ThirdSDKController ctrl = RaldenorSDK.ins().third;
        if (ctrl != null && ctrl.loginUser != null) {
            String account = ctrl.loginUser.getString("account");
            jsonObj.addProperty("acc", account);
            loginData += "acc:" + account + ",";
        }
        loginData += "msg:" + data;
        loginData += "}";
        jsonObj.addProperty("data", loginData);
        MyLogger.e(">>>>>游戏报错上报:" + name + loginData);
        RequestBody body = RaldenorHelper.getPhpReuest(jsonObj);
        // The server's answer is only logged; a failed request is neither retried nor reported to
        // the caller.
        NetRequestListener listener = new NetRequestListener() {
            @Override
            public void OnCallBack(int requestCode, String resp)
            {
                MyLogger.d("错误上报返回: code=" + requestCode + "reson=" + resp);
                return;
            }
        };
        RaldenorHelper.sendPhpPost(postUrl, listener, body);
    }
    // 上报php后台服务器
    public void postWatch(String name, String data) {
        // Sends the same payload as postError plus ccty fixed at 1, but without the
        // GAME_COLLECT_ERROR gate; only an empty GAME_REPORT_WATCH_URL stops it.
        String postUrl = InitConfig.getSetting("GAME_REPORT_WATCH_URL");
        if (postUrl.isEmpty()) {
            return;
        }

        String ccid = UniqueIdUtil.getUniqueId(base.context);
        JsonObject jsonObj = new JsonObject();
        String projName = InitConfig.getSetting("GAME_PROJ_NAME");
        String plat = InitConfig.getSetting("GAME_PLAT_NAME");
        jsonObj.addProperty("proj", projName);
        jsonObj.addProperty("plat", plat);
        jsonObj.addProperty("chan", RaldenorSDK.ins().third.proxy.getPayFlag());
        jsonObj.addProperty("ccid", ccid);
        int ccty = 1;
        jsonObj.addProperty("ccty", ccty);
        Bundle bundle = TxGameData.getIns().hero;
        int roleId = bundle.getInt("roleId");
        if (roleId > 0) {
            jsonObj.addProperty("pid", roleId);
        }
        int serverId = bundle.getInt("serverId");
        if (serverId > 0) {
            jsonObj.addProperty("sid", serverId);
        }
        jsonObj.addProperty("name", name);
        String loginData = "{";
        ThirdSDKController ctrl = RaldenorSDK.ins().third;
        if (ctrl.loginUser != null) {
            String account = ctrl.loginUser.getString("account");
            jsonObj.addProperty("acc", account);
            loginData += "acc:" + account + ",";
        }
        loginData += "msg:" + data;
        loginData += "}";
        jsonObj.addProperty("data", loginData);
        MyLogger.i(">>>>>游戏监测上报:" + name + " " + loginData);
        RequestBody body = RaldenorHelper.getPhpReuest(jsonObj);
        NetRequestListener listener = new NetRequestListener() {
            @Override
            public void OnCallBack(int requestCode, String resp)
            {
                MyLogger.d("成功上报返回: code=" + requestCode + "reson=" + resp);
                return;
            }
        };
        RaldenorHelper.sendPhpPost(postUrl, listener, body);
    }

    /**
     * 显示toast
     *
     * @param tips
     */
    public void showTips(final String tips) {
        // Toasts are skipped until initActivity has set an activity.
        if (RaldenorSDK.ins().getActivity() != null) {
            ToastUtil.show(tips);
        }
    }

    public void showTipsLong(final String tips) {
        Activity activity = RaldenorSDK.ins().getActivity();
        if (activity != null) {
            // The toast is posted through runOnUiThread, so this method can be called from a
            // worker thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.show(tips, true);
                }
            });
        }
    }

    /**
     * 是否打开网络
     *
     * @param context
     * @return
     */
    public boolean isOpenNetwork(Context context) {
        // 获得手机所有连接管理对象
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives false.
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }

        return false;
    }

    public String getPackageName() {
        return ins().base.context.getPackageName();
    }

    public String getPackageSize() {
        PackageManager pm = ins().base.context.getPackageManager();
        try {
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            long length = file.length();
            // Converts bytes to megabytes, floored to two decimals: 10,000,000 bytes is 9.5367 MB,
            // times 100 floored is 953, which gives 9.53M.
            return Math.floor((length / (1024.0 * 1024)) * 100) / 100 + "M";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This text is returned when the package lookup throws NameNotFoundException.
        return "check error";
    }

    public String getPackageInfo() {
        String info = "package info :";
        info += "\npack_name : " + this.getPackageName();
        info += "\npack_size : " + this.getPackageSize();
        info += "\ndevice : " + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE;
        info += "\ntsDate : " + InitConfig.getSetting("GAME_TS_DATE");
        info += "\nversionDate : " + InitConfig.getSetting("GAME_VERSION_DATE");
        info += "\nupdateUrl : " + InitConfig.getSetting("AUTO_UPDATE_URL");
        return info;
    }

    /**
     * Lazily filled caches built from LANGUAGE_SETTING. Once set they are never reloaded, so later
     * changes to the setting go unseen for the life of the process.
     */
    private String[] langs, langIds;
    /**
     * The first entry of LANGUAGE_SETTING is the default, and a missing setting gives 0. Entries
     * must be plain integer strings, because Integer.valueOf throws NumberFormatException on
     * anything else.
     */
    public int getDefaultLocaleId() {
        if (this.langIds == null) {
            String langIdStrs = InitConfig.getSetting("LANGUAGE_SETTING");
            if (langIdStrs == null) {
                langIdStrs = "0";
            }
            this.langIds = langIdStrs.split(",");
        }
        return Integer.valueOf(this.langIds[0]);
    }
    /**
     * Maps each 1-based id to a LangType name, keeping the order: "2,1" gives LangType.langs[1]
     * then LangType.langs[0]. An id of 0, or one past the end of the table, falls back to
     * LangType.langs[0].
     */
    public String[] getLangs() {
        if (this.langIds == null) {
            String langIdStrs = InitConfig.getSetting("LANGUAGE_SETTING");
            if (langIdStrs == null) {
                langIdStrs = "0";
            }
            this.langIds = langIdStrs.split(",");
        }
        if (this.langs == null) {
            this.langs = new String[this.langIds.length];
            for (int i = 0;i < this.langIds.length;i++) {
                int idx = Integer.valueOf(this.langIds[i]) - 1;
                if (idx >= 0 && idx <= LangType.langs.length - 1) {
                    this.langs[i] = LangType.langs[idx];
                } else {
                    this.langs[i] = LangType.langs[0];
                }
            }
        }
        return  this.langs;
    }
    /**
     * langIds must already be loaded; the method returns the position of shareVal, or -1 when it
     * is not listed.
     */
    private int findLangIdx(String shareVal) {
        for (int i = 0; i < this.langIds.length; i++) {
            if (shareVal.equals(this.langIds[i])) {
                return i;
            }
        }
        return -1;
    }
    public void switchLanguage() {
        // Fills both caches first; with only one language there is nothing to switch to, so no
        // dialog appears.
        this.getLangs();
        if (this.langs.length <= 1) {
            return;
        }
        // The choice is stored under <package>_language. No stored value means the first id, and a
        // stored id that is no longer listed selects position 0.
        String shareVal = TxSharedPreference.get(RaldenorSDK.ins().getPackageName() + "_language");
        if (shareVal == null) {
            shareVal = this.langIds[0];
        }
        int selected = findLangIdx(shareVal);
        if (selected == -1) {
            selected = 0;
        }
        MyLogger.i("shareVal:" + shareVal + " | selected:" + selected + " | langIds:" + String.join(",", this.langIds));
        final Activity activity = RaldenorSDK.ins().getActivity();
        final Context context = RaldenorSDK.ins().base.context;
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).
            setSingleChoiceItems(this.langs, selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (RaldenorSDK.this.langIds == null) {
                        return;
                    }
                    String changedVal = RaldenorSDK.this.langIds[i];
                    TxSharedPreference.set(RaldenorSDK.ins().getPackageName() + "_language", changedVal);
                    dialogInterface.dismiss();
                    ins().step.curr = -1;
                    FragmentManager.getIns().clearFragment();
                    activity.finish();
                    Intent intent = new Intent(context, activity.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        ).create();
        dialog.show();
    }
    public void delayCall(final RaldeNorCallBackListener listener, int ms) {
        // The Handler is tied to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread; after ms milliseconds the listener receives null.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                listener.onCallback(null);
            }
        }, ms);
    }

    /**
     * These helpers only queue messages on mySDKHandler; only MSG_STEP_OVER has an effect, and the
     * handler ignores obj.
     */
    public void sendMessage2SDK(int what) {
        mySDKHandler.sendMessage(mySDKHandler.obtainMessage(what));
    }

    public void sendMessage2SDK(int what, Object obj) {
        mySDKHandler.sendMessage(mySDKHandler.obtainMessage(what, obj));
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        mySDKHandler.sendMessageDelayed(mySDKHandler.obtainMessage(what, obj), delayMillis);
    }

    public void sendEmptyMessage2SDK(int what) {
        mySDKHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        mySDKHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private void initWebView(Activity activity) {
    }
}
