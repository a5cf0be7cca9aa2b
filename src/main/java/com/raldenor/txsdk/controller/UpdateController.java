/*
 * Performs the APK update check step. When the AUTO_UPDATE_APK setting is exactly "1" and the
 * network is available, an AutoUpdateAPK is built with a callback. That callback ends the step on
 * result 1; on any other result it shows an error and finishes the activity. Any other setting
 * value ends the step at once. Without a network, a tip is shown and a dialog offers to open the
 * wireless settings or to close the activity, and the step stays at state 1.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.ValueCallback;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.update.AutoUpdateAPK;
import com.raldenor.txsdk.utils.MyLogger;

public class UpdateController implements IStepHandler {
    /**
     * Has the same value as the request code 1 that checkApkUpdate passes to settingNetwork.
     */
    public static final int AR_CHECK_UPDATE = 0x01;
    private int _state=0;

    public int getState(){
        return _state;
    }

    public void setState(int state){
        this._state=state;
    }

    public void doing(){
        setState(1);
        checkApkUpdate();
    }

    /**
     * 流程结束
     */
    private void stepOver(){
        setState(2);
        MyLogger.i("-----------------完成检查更新检查----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    private void checkApkUpdate() {
        //判断是否开启了自动更新
        String autoUpdate = InitConfig.getSetting("AUTO_UPDATE_APK");
        // Any value other than "1", including null, skips the update and ends the step.
        Boolean isAutoUpdateApk = "1".equals(autoUpdate);
        if(isAutoUpdateApk){
            Context ctx= RaldenorSDK.ins().base.context;
            AutoUpdateAPK au = null;
            final Activity activity= RaldenorSDK.ins().getActivity();
            Boolean isOpenNetwork= RaldenorSDK.ins().isOpenNetwork(ctx);
            if (isOpenNetwork) {
                //联网的情况下才会去检测更新
                au=new AutoUpdateAPK(
                        activity,
                        // 自动更新结束后用于回调方法
                        new ValueCallback<Integer>() {

                            // Any result other than 1 is treated as failure and closes the
                            // activity instead of continuing the sequence.
                            @Override
                            public void onReceiveValue(Integer result) {
                                // 自动更新返回结果为成功，则进入下一步
                                if(result == 1){
                                    stepOver();
                                } else {
                                    // 弹提示，更新失败，退出游戏
                                    String notice = activity.getString(R.string.apk_update_err_tips_0);
                                    RaldenorSDK.ins().showTipsLong(notice);
                                    activity.finish();
                                }
                            }
                        }
                );
            } else {
                //没有联网的话,弹提示，请连接网络
                String err = activity.getString(R.string.apk_update_err_tips_1);
                // The step is not ended on this path, so it stays at state 1.
                RaldenorSDK.ins().showTipsLong(err);
                //弹出设置窗口
                settingNetwork(activity,1);
            }
        }else{
            stepOver();
        }
    }

    /**
     * Builds a yes/no dialog: YES opens the wireless settings through startActivityForResult with
     * the given request code, and NO finishes the activity. Both buttons cast the context to
     * Activity, so it must be one.
     */
    private void settingNetwork(Context context,int resquest){
        // 弹出Dialog,确认是否打开网络设置
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final Activity activity= RaldenorSDK.ins().getActivity();
        String no_net = activity.getString(R.string.apk_update_err_tips_3);
        String tip = activity.getString(R.string.apk_update_err_tips_4);
        builder.setTitle(no_net).setMessage(tip);

        final Context ctx = context;
        final int rqc=resquest;
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // 跳转到网络设置界面
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string. Above 10 the public settings
                    // action is used; on 10 and below, the WirelessSettings component is named
                    // directly.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) ctx).startActivityForResult(intent, rqc);
                } catch (Exception e) {
                    // A failure to open settings is only printed, and the step stays unfinished.
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("NO",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // 退出主界面
                    ((Activity) ctx).finish();
                }
            });

        AlertDialog ad = builder.create();
        // A touch outside does not dismiss the dialog, but the back key still can, because
        // setCancelable is left at its default.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }
}
