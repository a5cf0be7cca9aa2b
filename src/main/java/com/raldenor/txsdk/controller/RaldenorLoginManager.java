/*
 * Sends login and registration requests to the game door server and keeps the sign-in flag and the
 * current user Bundle in static fields that RaldenorLoginController reads. signIn posts account
 * and password as JSON. On code 0 with is_verify 2, or on code -4, it stores a user, sets
 * signInState and calls controller.txLogin; other codes show a mapped tip. regist posts the
 * real-name fields and holds the input Bundle as the current user while the request runs. On
 * success it chains straight into signIn with that Bundle, and it drops the Bundle on any failure.
 * logout clears both fields.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.NetRequestListener;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RaldenorLoginManager {
    /**
     * Read once when the class is first loaded, so later changes to the setting are not picked up.
     */
    private static String httpReqRoot = InitConfig.getSetting("GAME_DOOR_URL");
    public static String api_regist="/api/door/register";
    public static String api_login="/api/door/login";

    public static boolean signInState;//登陆状态
    private static Bundle _currUser;//当前登陆用户信息
    /**
     * Taken at class load and fetched again at the start of signIn and regist, so the callbacks
     * use the controller that is current when the request is made.
     */
    private static RaldenorLoginController controller= RaldenorSDK.ins().loginController;

    /**
     * Only set and read through setAgreeState and getAgreeState.
     */
    private static boolean _agreeState=false;

    public static Bundle getCurrUser(){
        return _currUser;
    }

    /**
     * 统一登陆方法
     * @param load
     * @param activity
     */
    public static void signIn(Bundle load,Activity activity) {
        controller = RaldenorSDK.ins().loginController;
        String url = httpReqRoot + api_login;
        String name = load.getString("account");
        String pwd = load.getString("password");
        // 日志中不输出密码
        String args="account="+name+"&passwd=***";
        MyLogger.i("login request :", url+"?"+args);
        JsonObject data=new JsonObject();
        data.addProperty("account",name);
        data.addProperty("passwd",pwd);

        // The listener runs when the POST completes. Only type 0 is examined for a server code,
        // and any other type is only logged.
        RequestBody request=RaldenorHelper.getPhpReuest(data);
        RaldenorHelper.sendPhpPost(url, new NetRequestListener() {
            @Override
            public void OnCallBack(int type, String result) {
                try {
                    // Parsed before the type is checked, so a result that is not JSON throws into
                    // the catch and is only logged, whatever the type.
                    JSONObject msg = new JSONObject(result);
                    if (type == 0) {
                        String code = msg.getString("code");
                        String message = msg.getString("msg");
                        // Code "0" with is_verify other than 2 is still rejected and shows the
                        // -999 message.
                        if ("0".equals(code)) {
                            MyLogger.i("login--succes--","reson:"+result);
                            // 处理 data 字段中的信息
                            String jsonData = msg.getString("data");
                            // 解析 data 字段
                            JSONObject dataObject = new JSONObject(jsonData);
                            String account = dataObject.getString("account");
                            int isVerify = dataObject.getInt("is_verify");
                            String lastLoginTime = dataObject.getString("last_login_time");
                            if (isVerify == 2) {
                                _currUser = new Bundle();
                                _currUser.putString("account", account);
                                _currUser.putInt("is_verify", isVerify);
                                // last_login_time must be numeric text. Otherwise the Long
                                // constructor throws NumberFormatException, which is caught below,
                                // leaving a partly filled _currUser and signInState unchanged.
                                _currUser.putLong("timestamp", new Long(lastLoginTime));
                                signInState = true;
                                // txLogin now sees is_verify 2 and produces the signed login args.
                                controller.txLogin(load);
                                RaldenorSDK.ins().hideWaitDialog();
                            } else {
                                showLoginFailMsg("-999");
                            }
                        } else if ("-4".equals(code)) {
                            // 服务响应-4时,以匿名账号 "" 登陆
                            _currUser = new Bundle();
                            _currUser.putString("account", "");
                            // is_verify 0 makes txLogin show the underage tip instead of signing.
                            _currUser.putInt("is_verify", 0);
                            _currUser.putLong("timestamp", new Long("0"));
                            signInState = true;
                            controller.txLogin(load);
                            RaldenorSDK.ins().hideWaitDialog();
                            //关闭登陆页面
                            activity.finish();
                        } else {
                            MyLogger.i("login--fail--","reson:"+result);
                            showLoginFailMsg(code);
                        }
                    } else {
                        MyLogger.i("login--error--","reson:"+result);
                    }
                } catch (Exception e) {
                    MyLogger.i("login--error--","e:"+e);
                }
            }
        },request);
    }

    public static void showLoginFailMsg(String err){
        String msg="";
        // Maps login codes to tips. -999 is not sent by the server but raised locally for
        // unverified accounts, and a code with no case leaves msg empty, so an empty tip is shown.
        switch (err) {
            case "-1":
                msg="参数错误!";
                break;
            case "-2":
                msg="中宣部实名结果查询异常!";
                break;
            case "-3":
                msg="帐号或密码错误!";
                break;
            case "-7":
                msg="帐号不存在!";
                break;
            case "-999":
                msg="未成年人或未实名认证无法登陆游戏,请填写您的实名信息";
                break;
            case "-4":
                msg="未成年人无法登陆游戏";
                break;
        }
        RaldenorSDK.ins().showTips(msg);
    }

    /**
     * 统一注册方法
     * @param load
     * @param activity
     */
    public static void regist(Bundle load, Activity activity) {
        controller = RaldenorSDK.ins().loginController;
        String url = httpReqRoot + api_regist;
        String username = load.getString("account");
        String password = load.getString("password");
        String cname = load.getString("cname");
        String cid = load.getString("cid");

        // 日志中不输出密码
        String args="account="+username+"&passwd=***&cname="+cname+"&cid="+cid;
        MyLogger.i("regist request --", url+"?"+args);

        JsonObject data=new JsonObject();
        data.addProperty("account",username);
        data.addProperty("passwd",password);
        data.addProperty("cname",cname);
        data.addProperty("cid",cid);

        RequestBody request=RaldenorHelper.getPhpReuest(data);
        // The raw input Bundle, password included, is kept so that the success callback can sign
        // in with the same account and password keys that signIn reads.
        _currUser=load;
        RaldenorHelper.sendPhpPost(url, new NetRequestListener() {
            @Override
            public void OnCallBack(int type, String result) {
                try {
                    JSONObject msg = new JSONObject(result);
                    if (type == 0) {
                        String code = msg.getString("code");
                        String message = msg.getString("msg");
                        // On success the UI switches back to the login screen, and signIn starts
                        // with the saved Bundle.
                        if (code.equals("0")) {
                            MyLogger.i("regist--succes--","reson:"+result);
                            // 处理 data 字段中的信息
                            String jsonData = msg.getString("data");
                            // 解析 data 字段
                            JSONObject dataObject = new JSONObject(jsonData);
                            String account = dataObject.getString("account");
                            String onSuccess =activity.getString(R.string.apk_regist_success);
                            RaldenorSDK.ins().showTips(onSuccess);
                            controller.toLogin();
                            // signIn replaces _currUser with the server's user data once its own
                            // response arrives.
                            signIn(_currUser,activity);
                        }else{
                            // Every failure path below drops the saved input Bundle.
                            _currUser=null;
                            showRegistFailMsg(code);
                            MyLogger.i("regist--fail--","reson:"+result);
                        }

                        // Runs for both code outcomes of a type-0 response, but not for another
                        // type or an exception.
                        RaldenorSDK.ins().hideWaitDialog();
                    } else {
                        _currUser=null;
                        MyLogger.i("regist--error--","reson:"+result);
                    }
                } catch (Exception e) {
                    _currUser=null;
                    MyLogger.e("regist--error--");
                    e.printStackTrace();
                }
            }
        },request);
    }

    private static void showRegistFailMsg(String err){
        String msg="";
        // The codes reuse numbers from login with other meanings; for example, -4 here is an ID
        // card error, while in showLoginFailMsg it is the underage message.
        switch (err) {
            case "-1":
                msg="参数错误,请检查您的实名信息!";
                break;
            case "-2":
                msg="身份证错误!";
                break;
            case "-3":
                msg="名字填写错误!";
                break;
            case "-4":
                msg="身份证信息错误, 请重新填写!";
                break;
            case "-5":
                msg="上报异常,请检查您的实名信息!";
                break;
            case "-6":
                msg="帐号已存在!";
                break;
            case "-7":
                msg="网络异常!";
                break;
        }
        RaldenorSDK.ins().showTips(msg);
    }

    /**
     * 登出统一处理
     */
    public static void logout() {
        // Resets only this manager's state; the controller's loginArgs and loginSign keep their
        // values.
        signInState = false;
        _currUser = null;
    }

    public static void setAgreeState(boolean b) {
        _agreeState=b;
    }

    public static boolean getAgreeState(){
        return _agreeState;
    }
}
