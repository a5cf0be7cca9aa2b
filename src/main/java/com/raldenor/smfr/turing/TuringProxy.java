/*
 * Connects the host web-game framework reached through RaldenorSDK to the Turing TSdkAPI, and also
 * serves as the SDK's result callback. initSDK registers lifecycle forwarding, a storage
 * permission and three JS events, then starts TSdkAPI.init with this object as listener. Every
 * asynchronous outcome (init, login, logout, share, pay) comes back through onResult, which
 * updates shared state and notifies the framework. A successful login fills the user bundle, and
 * getEnterLink, eventTracking and the create-role handler read it afterwards. JS calls arrive in
 * methodInvoke, which turns role JSON into RoleData through parseRoleData and reports it to the
 * SDK.
 */
package com.raldenor.smfr.turing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caldelio.shxb.R;
import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkAPI;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.channel.ChannelType;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;
import com.dortelin.game.oversea.core.share.model.ShareLinkBuilder;
import com.dortelin.game.oversea.core.share.model.TRShareContent;
import com.dortelin.game.oversea.core.share.model.TRShareLinkContent;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turing SDK thirdsdk 接入需要实现 IThirdProxy
 */
class TuringProxy implements IThirdProxy, TSdkCallback {

    //Turing SDK 支付所需参数
    private PayInfo payInfo;
    /**
     * Holds account, uid and token from the last successful login. onResult creates it and
     * loginOut sets it back to null. getEnterLink returns an empty string while it is null, but
     * eventTracking and the create-role branch read it directly.
     */
    private Bundle user;
    /**
     * Stored by initSDK so that onResult can fire it later, when SDK_INIT_SUCCESS arrives
     * asynchronously.
     */
    private RaldeNorCallBackListener<Void> initCallback;
    /**
     * Set in preSDKLogin and cleared on login success, failure or cancel, so only one login
     * request is outstanding at a time. It starts as false, so unboxing it in the if test does not
     * meet a null.
     */
    private Boolean isLoginRunning = false;
    /**
     * Becomes true on SDK_INIT_SUCCESS, so a later initSDK call fires its callback at once instead
     * of initialising again.
     */
    private Boolean isSDKInit = false;
    private boolean show;

    /**
     * Labels for showShareSelectDialog; item index 0 is the only entry and maps to the "Facebook"
     * share platform.
     */
    private String[] mmSharePlatforms = {"分享到Facebook"};

    @Override
    public void onActivityNewIntent(Intent data) {
    }

    //这里处理所有SDK可能用到的回调接口
    @Override
    public void onResult(SDKResult result) {


        MyLogger.i("result -->" + result);

        // Both are fetched once per result so the individual cases below can share them.
        Activity activity = RaldenorSDK.ins().getActivity();
        WebGameController gameController = RaldenorSDK.ins().gameController;
        switch (result.code) {
            case SDKStatusCode.SDK_INIT_SUCCESS:
                MyLogger.i("SDK初始化成功");
                // Recorded before the callback runs, so a nested initSDK call made from inside the
                // callback takes the already-initialised path.
                isSDKInit = true;
                if (initCallback != null) {
                    MyLogger.i("SDK初始化成功，直接回调----");
                    initCallback.onCallback(null);
                }

                break;
            case SDKStatusCode.SDK_INIT_FAIL:
                MyLogger.e("SDK初始化失败 -->" + result);
                break;
            case SDKStatusCode.SDK_EXIT_SUCCESS:
                RaldenorSDK.ins().exit();
                break;
            case SDKStatusCode.SDK_LOGIN_SUCCESS:
                MyLogger.i("登录成功:" + result.data);
                isLoginRunning = false;
                try {
                    // result.data is expected to be a JSON object. optString yields an empty
                    // string for a missing key instead of throwing. Example:
                    // {"uid":"42","token":"abc"} gives account=42, uid=42, token=abc.
                    JSONObject obj = new JSONObject(result.data);
                    String uid = obj.optString("uid");
                    String token = obj.optString("token");
                    // The bundle is reused across logins and only recreated after loginOut has
                    // nulled it, so any extra keys from earlier logins stay in it.
                    if (user == null) {
                        user = new Bundle();
                    }
                    user.putString("account", uid);
                    user.putString("token", token);
                    user.putString("uid", uid);
                    // Hands the bundle to the framework's third-party controller, which continues
                    // the game login. getEnterLink later builds its URL from these same values.
                    RaldenorSDK.ins().third.thirdSDKLoginResult(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case SDKStatusCode.SDK_LOGIN_FAIL:
                MyLogger.e("登录失败" + result.msg);
                isLoginRunning = false;
                break;
            case SDKStatusCode.SDK_LOGIN_CANCEL:
                MyLogger.e("取消登录");
                isLoginRunning = false;
                break;
            case SDKStatusCode.SDK_SWITCH_ACCOUNT_SUCCESS:
            case SDKStatusCode.SDK_SWITCH_ACCOUNT_FAIL:
                break;
            // On logout, the SDK session is ended if one is still active, the game returns to its
            // login screen, and a fresh SDK login is started. That login is still subject to the
            // isLoginRunning guard.
            case SDKStatusCode.SDK_LOGOUT:
                if (TSdkAPI.getInstance().isLogin()) {
                    TSdkAPI.getInstance().userLogout();
                }
                MyLogger.i("退出帐号，返回登录页");
                gameController.loginout();
                //预登录
                preSDKLogin();
                break;

            // Share outcomes reach the game as a numeric code: 1 means success, 0 means failure,
            // -1 means cancel.
            case SDKStatusCode.SDK_SHARE_SUCCESS:
                MyLogger.i("分享成功");
                gameController.playerShareCallBack(1);
                break;
            case SDKStatusCode.SDK_SHARE_FAILED:
                MyLogger.i("分享失败");
                gameController.playerShareCallBack(0);
                break;
            case SDKStatusCode.SDK_SHARE_CANCEL:
                MyLogger.i("分享取消");
                gameController.playerShareCallBack(-1);
                break;


            case SDKStatusCode.SDK_ACCOUNT_DELETE_SUCCESS:
                // Calls TSdkAPI.login directly, not preSDKLogin, so isLoginRunning is neither
                // checked nor set for this login.
                TSdkAPI.getInstance().login(activity);
                break;
            case SDKStatusCode.SDK_REQUEST_PERMISSION_FAIL:
                MyLogger.e("拒绝权限 -->" + result);
                break;

            // Each final pay outcome closes the framework's wait dialog. Busy and consume results
            // leave it unchanged.
            case SDKStatusCode.SDK_PAY_SUCCESS:
                MyLogger.i("支付成功");
                RaldenorSDK.ins().hideWaitDialog();
                break;
            case SDKStatusCode.SDK_PAY_FAIL:
                RaldenorSDK.ins().hideWaitDialog();
                break;
            case SDKStatusCode.SDK_PAY_CANCEL:
                RaldenorSDK.ins().hideWaitDialog();
                break;

            case SDKStatusCode.SDK_PAY_OPERATE_BUSY:
                break;
            case SDKStatusCode.SDK_PAY_CONSUME_FAILED:
                break;
            case SDKStatusCode.SDK_PAY_CONSUME_SUCCESS:
                MyLogger.i("发货成功");
                break;
            default:
                MyLogger.i(result.toString());
                break;
        }

    }


    @Override
    public void initSDK(RaldeNorCallBackListener<Void> success) {
        // Assigned first, so that both the immediate path and the later onResult path use the same
        // listener.
        this.initCallback = success;

        Activity activity = RaldenorSDK.ins().getActivity();
        // Hooks the main activity's resume, stop and destroy events so they are forwarded to
        // TSdkAPI.
        registActivityCallBack(activity);

        //外部存储权限描述
        String mode = activity.getString(R.string.app_name);
        // Inserts the app name into the "shyx_permission_storage_desc" resource text to describe
        // why storage access is requested.
        String permissionDesc = String.format(
                ResourcesUtils.getString("shyx_permission_storage_desc", activity), mode);
        PermissionWrapper storagePermission = new PermissionWrapper(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        permissionDesc,
                ResourcesUtils.getString("shyx_permission_storage_usage", activity),
        true);
        // Registers the permission with the SDK before init is called, so it is part of the SDK's
        // init-time permission handling.
        TSdkAPI.getInstance()
                .addGameInitPermission(storagePermission);

        WebGameController gameController = RaldenorSDK.ins().gameController;
        // The event names must match the branches in methodInvoke, which dispatches on the same
        // strings when the page sends them.
        gameController.registJSEvent(1002, "TuringEnterGame");
        gameController.registJSEvent(1004, "TuringLogRoleLevel");
        gameController.registJSEvent(1003, "TuringLogCreateRole");
        // Init already finished, so the callback fires synchronously. Otherwise the callback waits
        // for SDK_INIT_SUCCESS in onResult.
        if (isSDKInit) {
            initCallback.onCallback(null);
        } else {
            MyLogger.i("开始初始化第三方SDK----");
            TSdkAPI.getInstance().init(activity, this);
        }
    }

    /**
     * Looks up a static int field named name on cls, for example a generated resource class, by
     * reflection. For a static field the object passed to getInt is ignored. Any failure, such as
     * an unknown name, is logged and yields -1.
     */
    public int getResourceId(String name, Class<?> cls){
        try {
            Field field = cls.getDeclaredField(name);
            return field.getInt(field);
        } catch (Exception e) {
          MyLogger.d("undefined string :"+name);
          return -1;
        }
    }

    @Override
    public void preSDKLogin() {
        MyLogger.i("开始第三方SDK登录----");

        // A second call while a login is pending returns without contacting the SDK. The flag is
        // cleared again by the login result cases in onResult.
        if (isLoginRunning) {
            return;
        }
        isLoginRunning = true;
        Activity activity = RaldenorSDK.ins().getActivity();
        TSdkAPI.getInstance().login(activity);

    }

    @Override
    public void startPay(String payInfoJson) {
        Activity activity = RaldenorSDK.ins().getActivity();
        Integer.parseInt(activity.getString(R.string.turing_pid));
        activity.getString(R.string.turing_channel);
        // Defaults used for any key that payInfoJson leaves out: server 1, level 1, price "0", and
        // empty strings elsewhere.
        int servid = 1;
        String remark = "";
        String roleid = "";
        String rolename = "";
        String money = "0";
        String dimondName = "";
        String pid = "";
        String orderid = "";
        int rolelevel = 1;
        String serverName = "";
        Bundle userData = RaldenorSDK.ins().third.loginUser;

        //解析支付结构体
        try {
            // Each key is optional. A key that is present with the wrong type, such as
            // "roleLevel":"abc", throws, is caught below, shows the pay error tip and aborts the
            // payment. getString also accepts numbers and returns their text.
            JSONObject jpayInfo = new JSONObject(payInfoJson);
            if (jpayInfo.has("itemId")) {
                pid = jpayInfo.getString("itemId");
            }
            if (jpayInfo.has("itemPrice")) {
                money = jpayInfo.getString("itemPrice");
            }
            if (jpayInfo.has("itemName")) {
                dimondName = jpayInfo.getString("itemName");
            }
            if (jpayInfo.has("roleId")) {
                roleid = jpayInfo.getString("roleId");
            }
            if (jpayInfo.has("roleName")) {
                rolename = jpayInfo.getString("roleName");
            }
            if (jpayInfo.has("roleLevel")) {
                rolelevel = jpayInfo.getInt("roleLevel");
            }
            if (jpayInfo.has("serverId")) {
                servid = jpayInfo.getInt("serverId");
            }
            if (jpayInfo.has("serverName")) {
                serverName = jpayInfo.getString("serverName");
            }
            if (jpayInfo.has("account")) {
                remark = jpayInfo.getString("account");
            }
            if (jpayInfo.has("order_id")) {
                orderid = jpayInfo.getString("order_id");
            }

        } catch (Exception e) {
            String err = activity.getString(com.raldenor.txsdk.R.string.apk_pay_err_0);
            RaldenorSDK.ins().showTipsLong(err);
            return;
        }

        //remark 字段格式: 账号,,CP订单号
        remark = remark + ","
                + ","
                + orderid;
        // remark has the form account,,orderId, with an empty middle field. For example, account
        // "acc1" and order_id "ORD9" give "acc1,,ORD9".
        MyLogger.i(String.format("支付参数:%s|%s|%s|%s|%s|%s|%s|%s|%s", servid, remark, roleid, rolename, pid, money, dimondName, rolelevel, serverName));

        //传入支付要求的参数，调用支付
        payInfo = new PayInfo();
        payInfo.setSid(servid);
        payInfo.setRemark(remark);
        payInfo.setRoleId(roleid);
        // The role name gets the same "1_" prefix as in parseRoleData, so pay and role reports
        // carry matching names.
        payInfo.setRoleName("1_" + rolename);
        payInfo.setProductId(pid);
        // Currency is always USD, and the cost is the itemPrice text passed on without conversion.
        payInfo.setCurrency("USD");
        payInfo.setCost(money);
        payInfo.setProductName(dimondName);
        payInfo.setLevel(rolelevel);
        payInfo.setAreaName(serverName);
        // The pay outcome comes back asynchronously as one of the SDK_PAY_* codes in onResult.
        TSdkAPI.getInstance().pay(payInfo);

    }

    @Override
    public String getEnterLink() {
        ThirdSDKController third = RaldenorSDK.ins().third;
        // The link needs the credentials saved on login success. Before login, or after loginOut,
        // callers get an empty string.
        if (user == null) {
            MyLogger.e("还没有登录成功,不能生成链接 ........");
            return "";
        }

        // The review-server flag wins over the debug flag. Only when both are false is the
        // production GAME_DOOR_URL used.
        Boolean isTS = RaldenorConfig.isTSTag;
        Boolean isDebug = RaldenorConfig.isDebugSvrLink;
        MyLogger.i(isTS ? "连提审服" : (isDebug ? "连测试服" : "连正式服"));
        String enterUrl = isTS ? InitConfig.getSetting("GAME_DOOR_URL_TS") : (isDebug ? InitConfig.getSetting("GAME_DOOR_URL_TEST") : InitConfig.getSetting("GAME_DOOR_URL"));
        enterUrl += InitConfig.getSetting("GAME_LOGIN_API");
        // Unix time in whole seconds, for example 1700000000123 ms gives "1700000000".
        String time = (System.currentTimeMillis() / 1000) + "";
        // Produces a query string of the form
        // ?account=42&uid=42&accessToken=abc&time=T&fcm=1&channel=google, with the values inserted
        // as they are.
        enterUrl += "?" + String.format("account=%s&uid=%s&accessToken=%s&time=%s&fcm=1&channel=%s",user.getString("account"),user.getString("uid"),user.getString("token"),time,getPayFlag());
        return enterUrl;
    }

    @Override
    public String getPayFlag() {
        // The channel value used in the enter link is "google" when FlavorUtils.isGoogle() is
        // true, and "android" otherwise.
        return FlavorUtils.isGoogle() ? "google" : "android";
    }

    //这里是js发给java的消息处理
    @Override
    public void methodInvoke(String methodName, String params) {
        // The method names are the JS events registered in initSDK plus the share and exit
        // messages. Unknown names are ignored.
        if (methodName.equals("selectArea")) {
            //不做处理
        } else if (methodName.equals("TuringEnterGame")) {
            // Entering the game shows the SDK notice dialog first, then reports the role and
            // records an event.
            showNoticeDialog();
            RoleData rd = parseRoleData(params);
            TSdkAPI.getInstance().enterGame(rd);
            eventTracking("enterGameMainActivity", null);
        } else if (methodName.equals("TuringLogRoleLevel")) {
            RoleData rd = parseRoleData(params);
            TSdkAPI.getInstance().upGradeRole(rd);
            // The event name is built from the parsed level. Level 15 gives "level15", and a
            // failed parse uses the RoleData default level.
            eventTracking("level" + rd.getLevel(), null);
        } else if (methodName.equals("TuringLogCreateRole")) {
            RoleData rd = parseRoleData(params);
            TSdkAPI.getInstance().createRole(rd);
            Map<String, Object> properties = new HashMap<>();
            // Needs a prior login, because user is read here. The whole params string is stored as
            // "gender".
            String account = user.getString("account");
            properties.put("gender", params);
            properties.put("account", account);
            eventTracking("custom_Create_Character", properties);
            eventTracking("custom_Connect_World", null);
        } else if (methodName.equals("txPlayerShare") || methodName.equals("playerShare")) {
            // For sharing, params is used directly as the link URI.
            TRShareLinkContent shareLink = new ShareLinkBuilder().setLinkUri(Uri.parse(params)).build();
            TSdkAPI.getInstance().share(RaldenorSDK.ins().getActivity(), "Facebook", shareLink);
        } else if (methodName.equals("exitApp")) {
            MyLogger.i("req exit app");
        }

    }

    /**
     * With null properties, a map containing only the current account is created. Otherwise the
     * caller's map is sent unchanged.
     */
    public void eventTracking(String type, Map<String, Object> properties) {
        if (properties == null) {
            properties = new HashMap<String, Object>();
            properties.put("account",user.getString("account"));
        }
        ChannelType channelType = ChannelType.AllChannel;
        TSdkAPI.getInstance().eventTracking(type,properties);
    }

    /**
     * 解析角色数据
     */
    private RoleData parseRoleData(String roleDataJson) {
        // If parsing fails, this object is returned without any of the setters below having been
        // called.
        RoleData rd = new RoleData();

        String account = "";
        String roleid = "";
        String rolename = "";
        int rolelevel = 1;
        int serverid = 1;
        String serverName = "";

        try {
            JSONObject job = new JSONObject(roleDataJson);
            if (job.has("account")) {
                account = job.getString("account");
            }
            // A missing serverId or roleLevel falls back to 1, matching the defaults in startPay.
            if (job.has("serverId")) {
                serverid = job.getInt("serverId");
            }else {
                serverid = 1;
            }

            if (job.has("roleId")) {
                roleid = job.getString("roleId");
            }
            if (job.has("roleName")) {
                rolename = job.getString("roleName");
            }
            if (job.has("roleLevel")) {
                rolelevel = job.getInt("roleLevel");
            }else {
                rolelevel = 1;
            }
            if (job.has("serverName")) {
                serverName = job.getString("serverName");
            }

        } catch (Exception e) {
            String err = RaldenorSDK.ins().getActivity().getString(R.string.apk_upload_err_0);
            RaldenorSDK.ins().showTipsLong(err);
            return rd;
        }

        RaldenorSDK.ins().getActivity();
        // roleid is used both as the role id and as the remark, and the account becomes the SDK
        // uid.
        rd.setUid(account);
        rd.setName("1_"+rolename);
        rd.setRemark(roleid);
        rd.setSid(serverid);
        rd.setRoleId(roleid);
        rd.setLevel(rolelevel);
        rd.setAreaName(serverName);
        return rd;

    }

    /**
     * Does nothing unless the SDK reports an active login. Otherwise it asks the SDK to switch
     * users and sends the game back to its login screen.
     */
    private void loginSwitch(String params) {
        Activity activity = RaldenorSDK.ins().getActivity();
        WebGameController gameController = RaldenorSDK.ins().gameController;

        if (TSdkAPI.getInstance().isLogin()) {
            TSdkAPI.getInstance().userSwitch(activity);
            gameController.backToLogin(true);

        }
    }


    @Override
    public void loginOut(String params) {
        if (TSdkAPI.getInstance().isLogin()) {
            TSdkAPI.getInstance().userLogout();
        }
        // Both the framework's copy and the local bundle are cleared, so getEnterLink stops
        // producing links until the next login.
        RaldenorSDK.ins().third.loginUser = null;
        user = null;
        FragmentManager.getIns().clearFragment();

    }

    private void exitGame() {
        Activity activity = RaldenorSDK.ins().getActivity();
        // The SDK's exit outcome returns through onResult, where SDK_EXIT_SUCCESS calls
        // RaldenorSDK exit.
        TSdkAPI.getInstance().exitGame(activity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLogger.i("on ActivityResult :" + requestCode);
        // Every activity result is forwarded so that the SDK can finish flows it started from the
        // activity.
        TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityBackPress() {
    }

    /**
     * Only the back key is passed to the SDK, which decides whether it is consumed. Every other
     * key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity activity = RaldenorSDK.ins().getActivity();
            return TSdkAPI.getInstance().onKeyDown(activity, keyCode, event);
        }
        return false;
    }

    @Override
    public void onMainActivityCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results so the SDK can finish the request for the storage permission
        // registered in initSDK.
        TSdkAPI.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void registActivityCallBack(final Activity main) {
        // The callbacks fire for every activity in the application, so each one first compares
        // against the captured main activity.
        main.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity == main) {
                    MyLogger.i("main activity created");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity == main) {
                    MyLogger.i("main activity started");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

                if (activity == main) {
                    MyLogger.i("main activity resumed");
                    TSdkAPI.getInstance().onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == main) {
                    MyLogger.i("main activity paused");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == main) {
                    MyLogger.i("main activity stopped");
                    TSdkAPI.getInstance().onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (activity == main) {
                    MyLogger.i("main activity save instance state");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == main) {
                    TSdkAPI.getInstance().onDestory();
                    MyLogger.i("main activity destroyed");
                }
            }
        });
    }


    /**
     * Offers a one-item platform list. Choosing index 0 shares to Facebook, and a null
     * shareContent makes the choice do nothing.
     */
    private void showShareSelectDialog(final TRShareContent shareContent) {
        final Activity activity = RaldenorSDK.ins().getActivity();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_menu_share)
                .setTitle("分享")
                .setItems(mmSharePlatforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (shareContent == null) {
                            return;
                        }
                        if (which == 0) {
                            TSdkAPI.getInstance().share(activity, "Facebook", shareContent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                }).create();
        dialog.show();
    }


    /**
     * Called on entering the game, before the role data is reported.
     */
    public void showNoticeDialog() {
        Activity activity = RaldenorSDK.ins().getActivity();
        TSdkAPI.getInstance().showNoticeDialog(activity);
    }

    /**
     * 删除账号
     *
     */
    public void deleteAccount(String userId, String userToken) {
        // On success the SDK reports SDK_ACCOUNT_DELETE_SUCCESS, and onResult then opens a new
        // login directly.
        TSdkAPI.getInstance().deleteAccount(userId, userToken);
    }

}
