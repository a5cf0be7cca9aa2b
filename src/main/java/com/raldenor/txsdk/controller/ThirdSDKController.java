/*
 * Connects the startup sequence to an IThirdProxy supplied by the host app. The step's doing calls
 * thirdSDKInit, which asks the proxy to initialise if one is set and then ends the step at once,
 * without waiting for the init callback; that callback later triggers preSDKLogin. If the proxy is
 * set only after the step has started, setProxy runs the same init and pre-login itself. The proxy
 * reports the login through thirdSDKLoginResult, which records the user and enters the game.
 * Payment, generic method calls and the enter link are forwarded to the proxy when one is present.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public class ThirdSDKController implements IStepHandler{
    private int _state=0;
    public boolean isSignIn=false;
    public Bundle loginUser=null;

    public IThirdProxy proxy;

    public int getState(){
        return _state;
    }

    public void setState(int state){
        this._state=state;
    }

    public void doing(){
        setState(1);
        thirdSDKInit();
    }

    private void stepOver(){
        setState(2);
        MyLogger.i("-----------------完成第三方SDK初始化----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    /**
     * @param p
     * 接入方第三方SDK适配器
     */
    public void setProxy(IThirdProxy p){
        proxy=p;
        // State 1 or 2 means thirdSDKInit has already run, possibly without a proxy, so init would
        // otherwise never reach this proxy.
        if(getState()>=1){
            proxy.initSDK(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void result) {
                    thirdSDKLogin();
                }
            });
        }
    };

    // region SDK接入方回调方法

    /**
     * 第三方SDK初始化
     */
    public void thirdSDKInit(){
        if(proxy!=null){
            proxy.initSDK(new RaldeNorCallBackListener<Void>() {
                @Override
                public void onCallback(Void result) {
                    thirdSDKLogin();
                }
            });
        }
        stepOver();
    }

    /**
     * 第三方SDK预登陆动作
     */
    public void thirdSDKLogin(){
        if(proxy!=null){
            proxy.preSDKLogin();
        }
    }

    /**
     * 第三方SDK登陆回调
     * @param bundle
     */
    public void thirdSDKLoginResult(Bundle bundle){
        // A null bundle marks a failed or cleared login and resets both fields without entering
        // the game.
        if(bundle!=null){
            isSignIn=true;
            loginUser=bundle;
            MyLogger.i("Welcome back,account: "+ bundle.getString("account"));
            RaldenorSDK.ins().gameController.enterGame();
        }else{
            isSignIn=false;
            loginUser=null;
        }
    }

    /**
     * 第三方SDK唤起支付界面
     * @param payInfo
     */
    public void thirdStartPay(String payInfo){
        if(proxy!=null){
            proxy.startPay(payInfo);
        }
    }

    /**
     * 第三方SDK方法调用
     * @param method
     * @param args
     */
    public void thirdMethodCall(String method,String args){
        if(proxy!=null){
            proxy.methodInvoke(method,args);
        }
    }

    /**
     * 获取第三方SDK进入游戏链接
     * @return
     */
    public String getEnterLink(){
        if(proxy!=null){
            return proxy.getEnterLink();
        }else {
            MyLogger.e("未获取登陆链接");
        }
        return "";
    }

    // endregion
}
