/*
 * Runs the game-login step. It polls until the SDK reports its web engine is ready, then creates
 * one full-screen web view with a script bridge named "txApp" and loads the enter link from the
 * third-party layer. Calls from page script reach handlerJSEvent, which on the UI thread runs a
 * built-in action chosen by numeric key and then forwards the same key to any third-party method
 * registered for it. Native-to-page calls are "JavaScript:" URLs posted to the view through
 * executeJavaScript. Lifecycle callbacks for the main activity pause, resume and tear down the
 * view.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.webView.RaldenorWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGameController implements IStepHandler, Application.ActivityLifecycleCallbacks {

    /**
     * Step state read by the step runner through getState: 0 before start, 1 once doing() begins,
     * 2 when stepOver runs.
     */
    private int state = 0;
    /**
     * Counts engine-init polls and only varies the waiting text; it is reset to 0 once the engine
     * is ready.
     */
    private int waitTime = 0;
    private boolean isEnableLocalCacheChecked = false; //是否启用本地缓存的检测

    private RaldenorWebView mWebView;

    private Boolean isFirstLogin = true;

    /**
     * Last URL passed to showWebView, which refreshWebview loads again.
     */
    private String webUrl = "";

    public String mediaUrl;


    /**
     * Maps a script event key to a third-party method name, consulted after the built-in action
     * for that key has run.
     */
    public HashMap<Integer, String> methodMap = new HashMap<Integer, String>();

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void doing() {
        // State becomes 1 before polling starts, so the step reads as in progress even while it
        // waits for the engine.
        setState(1);
        addWebViewToStage();
    }

    private void stepOver() {
        setState(2);
        MyLogger.i("-----------------完成游戏登录----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }


    /**
     * 等待Webview 初始化
     */
    private void addWebViewToStage() {
        BaseController base = RaldenorSDK.ins().base;
        if (!RaldenorSDK.ins().isWebViewInit) {
            // waitTime is pre-incremented, so polls 1 and 2 show the short text and poll 3 shows
            // the long one; the pattern repeats every third poll.
            if (++waitTime % 3 == 0) {
                base.setTxUpdateText("Waiting engine init......");
            } else {
                base.setTxUpdateText("Waiting engine init...");
            }
            // Polls again every 1500 ms until isWebViewInit is true, with no retry limit.
            RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
                @Override
                public void onCallback(Object result) {
                    addWebViewToStage();
                }
            }, 1500);
            return;
        }
        waitTime = 0;

        // The view is created only once; later passes reuse it and only reload the link.
        if (mWebView == null) {
            mWebView = new RaldenorWebView(RaldenorSDK.ins().getActivity(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Index 0 places the view behind the layout's other children.
            RaldenorSDK.ins().base.relativeLayout.addView(mWebView, 0, params);

            RaldenorWebView.setWebContentsDebuggingEnabled(RaldenorSDK.ins().isDebug);

            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            TxJSInterface jsInterface = new TxJSInterface();
            // Page script reaches TxJSInterface through the name "txApp", so renaming it breaks
            // those calls.
            mWebView.addJavascriptInterface(jsInterface, "txApp");

            MyLogger.i("addXWalkView2Stage finished");
        }

        enterGame();
    }


    /**
     * Does nothing without a view, because clearCache and clearFormData need it; any exception is
     * logged, not thrown.
     */
    public void clearCacheHandler() {
        if (this.mWebView == null) {
            return;
        }
        Context context = RaldenorSDK.ins().base.context;
        MyLogger.w("cache path:" + context.getCacheDir().getPath());
        try {
            context.getCacheDir().delete();
            context.deleteDatabase("WebView.db");
            context.deleteDatabase("WebviewCache.db");
            mWebView.clearCache(true);
            mWebView.clearFormData();
        } catch (Exception e) {
            MyLogger.e("清除缓存错误" + e.getMessage());
        }
    }

    public void enterGame() {
        String url = RaldenorSDK.ins().third.getEnterLink();
        // An empty link means login has not finished, so nothing is loaded and a later call with a
        // non-empty link is needed to show the game.
        if (url.isEmpty()) {
            MyLogger.i("------> webview初始化成功,等待完成登录.");
            return;
        }
       if (null == mWebView) return;

        showWebView(url);
    }

    /**
     * The background image is hidden even when no view exists; resumeTimers undoes the pauseTimers
     * done by backToLogin or onActivityPaused.
     */
    public void showWebView(String url) {
        webUrl = url;
        final RaldenorSDK raldenorSDK = RaldenorSDK.ins();
        raldenorSDK.base.hideBgImage();
        if (null != mWebView) {
            MyLogger.i("showWebView:" + url);
            mWebView.loadUrl(url);
            mWebView.resumeTimers();
        }
        if (isFirstLogin) {
            isFirstLogin = false;
        }
    }

    public RaldenorWebView getWebView() {
        return null == mWebView ? null : mWebView;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Keys: 1 shows a wait dialog (login text when param is "login", otherwise pay text); 2 hides
     * it; 3 shows a long tip; 4 exits at once when param is "true", otherwise asks through
     * reqExit; 5 opens a browser; 6 saves a file; 7 returns to login, running preSDKLogin when
     * param is "true"; 8 logs out; 9 returns to login without preSDKLogin; 10 starts payment; 1000
     * stores the account and then sends device info. Other keys do nothing here.
     */
    private void apkMethodCall(int key, String param) {
        BaseController base = RaldenorSDK.ins().base;
        switch (key) {
            case 1: {
                base.showWaitDialog("login".equals(param) ? R.string.apk_login_tips_2 : R.string.apk_pay_wait);
                break;
            }
            case 2:
                base.hideWaitDialog();
                break;
            case 3:
                RaldenorSDK.ins().showTipsLong(param);
                break;
            case 4: {
                if ("true".equals(param)) {
                    RaldenorSDK.ins().exit();
                } else {
                    RaldenorSDK.ins().reqExit();
                }
                break;
            }
            case 5:
                txLinkToBrowserURL(param);
                break;
            case 6:
                txSaveFile(param);
                break;
            case 7: {
                MyLogger.i(" -  - --- -- - backtologin called");
                backToLogin("true".equals(param));
                break;
            }
            case 8:
                loginout();
                break;
            case 9:
                backToLogin(false);
                break;
            case 1000:
                initGameAccount(param);
                // Device info is pushed right after the account data is stored.
                setGameDevice();
                break;
            case 10: {
                startPay(param);
                break;
            }
            default:
                break;

        }

    }

    /**
     * 保存游戏的用户信息。
     */
    private void initGameAccount(String json) {
        MyLogger.i("玩家登录了游戏------");
        try {
            // All fields are read before anything is stored, so a missing key or a wrong type
            // throws before the Bundle or cdnUrl changes.
            JSONObject gameAccountData = new JSONObject(json);
            String account = gameAccountData.getString("account");
            int agent = gameAccountData.getInt("agent");
            String cdn = gameAccountData.getString("cdn");
            int channelId = gameAccountData.getInt("channel_id");
            Bundle data = TxGameData.getIns().account;
            data.putString("account", account);
            data.putInt("agent", agent);
            data.putString("cdn", cdn);
            // The value read from "channel_id" is stored under the key "channel".
            data.putInt("channel", channelId);
            RaldenorConfig.cdnUrl = cdn;
        } catch (JSONException e) {
            MyLogger.e("帐号数据解析失败");
        }
    }


    /**
     * 给游戏台发送本机的设备信息。（手机品牌）
     */
    public void setGameDevice() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("brand",Build.BRAND);
        jsonObject.addProperty("model",Build.MODEL);
        jsonObject.addProperty("device",Build.DEVICE);

        String json = jsonObject.toString();
        // Defines a fallback SDK_SetDeviceInfo only when the page has none; the fallback ignores
        // its argument and writes brand and model into TxGame.tparams directly.
        String method = "if(!TxGame.SDK_SetDeviceInfo)TxGame.SDK_SetDeviceInfo=function(){TxGame.tparams.brand='"+Build.BRAND+"',TxGame.tparams.model='"+Build.MODEL+"'};";
        String script = "TxGame.SDK_SetDeviceInfo(" + json + ")";

        String finalScript = "JavaScript:";
        finalScript += method;
        finalScript += script;

        MyLogger.i("" + finalScript);
        try{
            // executeJavaScript only posts the script, so this catch covers the Java side and not
            // errors raised later while the page runs it.
            executeJavaScript(finalScript);
        }catch (Exception e){
            MyLogger.e("设备信息赋值失败");
        }

    }

    public void showGameLock() {
        MyLogger.e("JavaScript:TxGame.SDK_showLockView()");
        try{
            executeJavaScript("JavaScript:TxGame.SDK_showLockView()");
        }catch (Exception e){
            MyLogger.e("游戏内未定义SDK_showLockView方法");
        }
    }

    public void hideGameLock() {
        MyLogger.e("JavaScript:TxGame.SDK_hideLockView()");
        try{
            executeJavaScript("JavaScript:TxGame.SDK_hideLockView()");
        }catch (Exception e){
            MyLogger.e("游戏内未定义SDK_hideLockView方法");
        }
    }



    public void startPay(String json) {
        MyLogger.i("调用第三方支付");
        RaldenorSDK.ins().third.thirdStartPay(json);
    }

    /**
     * 执行帐号注销功能。
     */
    public void loginout() {
        MyLogger.i("========= start login out ===========");
        RaldenorSDK.ins().loginOut();
        // The SDK logout runs on the calling thread; the return to login, which touches the view,
        // is queued on the UI thread.
        RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLogger.i("========= start back to login ===========");
                backToLogin(false);
            }
        });
    }

    public void refreshWebview(){
        RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = getWebUrl();
                showWebView(url);
            }
        });
    }

    /**
     * 完成以后重新登录
     */
    public void backToLogin(Boolean preSDKLogin) {
        // Without a view nothing happens, and preSDKLogin is skipped as well.
        if (mWebView == null) return;
        // The page stays loaded but its timers pause behind the background image until showWebView
        // resumes them.
        mWebView.pauseTimers();
        RaldenorSDK.ins().base.showBgImage();

        if (preSDKLogin) {
            RaldenorSDK.ins().third.proxy.preSDKLogin();
        }
    }

    /**
     * 给第三方传递分享，调起第三方分享界面
     */
    public void txPlayerShare(String param) {
        RaldenorSDK.ins().third.thirdMethodCall("playerShare", param);
    }

    /**
     * 分享以后，返回本地的处理信息.
     */
    public void playerShareCallBack(int index) {
        // For example, index 2 produces "JavaScript:TxGame.SDK_shareCallBack(2)".
        String param = "(" + index + ")";
        String execute = "JavaScript:TxGame.SDK_shareCallBack" + param;
        MyLogger.e(execute);
        executeJavaScript(execute);
    }


    /**
     * 将URL跳转到浏览器
     */
    public void txLinkToBrowserURL(String param) {
        Uri uri = Uri.parse(param);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        RaldenorSDK.ins().getActivity().startActivity(intent);
    }

    public void txSaveFile(String data) {   //{"path":"...","data":"<binary base64>"}
        try {
            // If "path" or "data" is missing, the JSONException is logged and nothing is written.
            JSONObject object = new JSONObject(data);
            String path = object.getString("path");
            String binaryData = object.getString("data");
            FileUtils.writeFileByString(path, binaryData);
        } catch (JSONException e) {
            MyLogger.e("写入BASE64文件报错");
        }
    }

    /**
     * 执行 js代码
     */
    public void executeJavaScript(final String code) {
        // Without a view the call is dropped. post() queues the load on the view's thread, so any
        // thread may call this and scripts run in the order they were posted.
        if (mWebView == null) return;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(code);
            }
        });
    }

    public String getPayFlag() {
        return RaldenorSDK.ins().third.proxy.getPayFlag();
    }

    /**
     * JS中 返回的处理
     */
    public void onBackPressed() {
        RaldenorWebView localWebView = getWebView();
        // With no view, back goes straight to the exit request; otherwise SDK_doWindowBack in the
        // page decides what back does.
        if (localWebView == null) {
            RaldenorSDK.ins().reqExit();
            return;
        }
        MyLogger.e("JavaScript:TxGame.SDK_doWindowBack()");
        executeJavaScript("JavaScript:TxGame.SDK_doWindowBack()");
    }

    public void audioRecord(int state) {

    }

    public void destroy() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the main activity held by base.main affects the view; resume reverses what
        // onActivityPaused did.
        if (activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.resumeTimers();
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == RaldenorSDK.ins().base.main) {
            if (mWebView != null) {
                mWebView.pauseTimers();
                // GONE hides the view and removes it from layout while timers are paused.
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == RaldenorSDK.ins().base.main) {
            // The cache is cleared before destroy, because clearCacheHandler returns early once
            // mWebView is null.
            clearCacheHandler();
            if (mWebView != null) {
                mWebView.destroy();
                // Clearing the field makes executeJavaScript and backToLogin no-ops, and
                // addWebViewToStage would create a new view.
                mWebView = null;
            }
        }
    }


    public void registJSEvent(int key,String methodName){
       // Registering the same key again replaces the earlier method name.
       methodMap.put(key,methodName);
    }

    /**
     * 事件传递. JS calls arrive on the WebView's bridge thread; the work runs on the UI thread.
     */
    public void handlerJSEvent(final int type,final String param){
        RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // The built-in action runs before the third-party forward, so one key can do both; for
        // example, key 10 starts payment and also calls any method registered for 10.
        apkMethodCall(type,param);
        MyLogger.i("收到JS事件，类型："+type);
        if(methodMap != null){
            String method = methodMap.get(type);
            if(method != null && !method.isEmpty()){
                RaldenorSDK.ins().third.thirdMethodCall(method,param);
            }
        }
            }
        });
    }
}
