/*
 * Contract for a third-party platform adapter. It covers initialisation reported through a
 * callback, login preparation, and payment and logout driven by string arguments. It also covers
 * link and pay-flag queries, a generic key/text call, and hooks for the host activity's events.
 */
package com.raldenor.txsdk.controller;

import android.content.Intent;
import android.os.Bundle;

import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

/**
 * Android 第三方接入点统一接口
 */
public  interface IThirdProxy {

    /**
     * 1.1 initSDK : 初始化SDK
     */
    void initSDK(RaldeNorCallBackListener<Void> callBack);

    /**
     * 1.2 preSDKLogin : 登录预处理
     */
    void preSDKLogin();

    /**
     * 1.3 startPay : 游戏内支付
     */
    void startPay(String args);

    /**
     * 1.4 loginOut : 登录退出
     */
    void loginOut(String args);
    /**
     * 1.5 getEnterLink : 获取引导链接
     */
    String getEnterLink();
    /**
     * 1.6 getPayFlag : 获取支付标识
     */
    String getPayFlag();
    /**
     * 1.7 methodInvoke : 方法调用
     */
    void methodInvoke(String key, String txt);


    /**
     * These hooks take the same parameter types as the matching Android activity callbacks.
     */
    void onActivityNewIntent(Intent data);

    void onActivityRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityBackPress();

    void onMainActivityCreate(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
