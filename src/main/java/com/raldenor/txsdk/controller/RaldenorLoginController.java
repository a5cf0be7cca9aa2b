/*
 * Drives the login step of the startup sequence: doing marks the step in progress and shows the
 * login screen, and applyLogin or the login manager later call txLogin. txLogin reads the sign-in
 * flag and user Bundle that RaldenorLoginManager keeps in static fields. A signed-in user with
 * is_verify 2 gets a query string and MD5 signature stored in loginArgs and loginSign. That case,
 * and the case with no sign-in at all, end the step through loginOver. A signed-in user with any
 * other value only sees a tip, and the step stays in progress.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.os.Bundle;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

public class RaldenorLoginController implements IStepHandler {
    /**
     * Step state read by StepController: 0 not started, 1 in progress, 2 done.
     */
    private int _state = 0;
    /**
     * Filled by onSDKSignedIn together with loginArgs, and null until a verified user has signed
     * in.
     */
    public String loginSign;
    public String loginArgs;

    public void doing(){
        setState(1);
        toLogin();
    }

    public int getState(){
        return _state;
    }

    public void setState(int state){
        this._state=state;
    }

    private Long lastClickTime;

    /**
     * 登陆按钮单击
     */
    public synchronized void applyLogin() {
        lastClickTime = System.currentTimeMillis();
        txLogin(null);
    }

    public void toLogin(){
        String ui= FragmentClassName.LOGIN;
        FragmentManager.getIns().switchFragment(ui);
    }

    public void toRegist(){
        String ui=FragmentClassName.REGIST;
        FragmentManager.getIns().switchFragment(ui);
    }

    public void txLogin(Bundle bundle){
        MyLogger.i("txLogin");
        // When the flag is false, the step is finished with no user data and no signature.
        boolean signState= RaldenorLoginManager.signInState;
        MyLogger.i("txLogin", "SignInState:" + signState);
        if (signState) {
            Bundle user= RaldenorLoginManager.getCurrUser();
            MyLogger.i("txLogin", "currUser: " + (user != null ? user.getString("account") : "null"));
            // A null user while signInState is true neither signs nor ends the step.
            if (user != null) {
                int is_verify = user.getInt("is_verify");

                // The anonymous user that the manager builds on server code -4 has is_verify 0, so
                // it lands in the tip branch.
                if (is_verify == 2) {
                    onSDKSignedIn(user);
                } else {
                    showForceExit("-1");
                }

            }
        } else loginOver();
    }

    public void showForceExit(String errCode){
        Activity act=RaldenorSDK.ins().getActivity();
        String tip=act.getString(R.string.apk_login_young);
        RaldenorSDK.ins().showTips(tip);
    }

    public void onSDKSignedIn(Bundle user){
        // Seconds since the epoch, for example 1700000000123 ms becomes "1700000000".
        String timeNow=""+System.currentTimeMillis()/1000;
        String key="YOUR_SIGN_KEY";
        String args= String.format("account=%s&extend=&fcm=1&server_id=1&time=%s",user.getString("account"),timeNow);
        // The key is appended directly after the query string with no separator, and the same args
        // string is kept so it can be paired with its signature.
        String sgin= MyMD5Util.getStrMD5(args+key);
        loginArgs=args;
        loginSign=sgin;
        loginOver();
    }

    /**
     * 注册面板登陆动作完成
     */
    private void loginOver(){
        setState(2);
        MyLogger.i("-----------------完成登陆注册----------------");
        MyLogger.i("                               ");
        // Tells the SDK that this step is finished so the sequence can advance.
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }
}
