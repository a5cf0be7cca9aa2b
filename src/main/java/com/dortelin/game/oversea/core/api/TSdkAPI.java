/*
 * Gives the game one entry object whose methods each write a Log.d line under logTag and then
 * forward their arguments to the TSdkCore singleton, or, for onActivityResult, to CallbackManager.
 * The object keeps no state beyond the shared instance and the tag, so login, payment, permission,
 * role, advert and share state all live behind TSdkCore. Lifecycle and system events reach the
 * core through onResume, onStop, onDestory, onActivityResult, handleOnRequestPermissionsResult and
 * onKeyDown. Results come back through the TSdkCallback or TSdkFileCallback passed in, or as the
 * boolean returned by isLogin, onActivityResult and onKeyDown.
 */
package com.dortelin.game.oversea.core.api;

import app.config.TSdkCore;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.dortelin.game.oversea.core.advert.AdvertCallBack;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;
import com.dortelin.game.oversea.core.share.model.TRShareContent;

import java.util.Map;

/**
 * TSdk对外暴露的入口类，通过{@link #getInstance()}获取实例
 */
public class TSdkAPI {
    /**
     * The single shared instance, created lazily by getInstance; it is public and static, so it
     * can be read directly, and it is null until the first getInstance call.
     */
    public static TSdkAPI instance;
    /**
     * Tag for every log line in this class; each entry method logs a fixed message under it before
     * forwarding.
     */
    public String logTag = "shyx";

    public static TSdkAPI getInstance() {
        // Locking on the class object makes the null check and construction one step, so
        // concurrent first calls still create only one instance; every later call also takes the
        // lock.
        synchronized (TSdkAPI.class) {
            if (instance == null) {
                instance = new TSdkAPI();
            }
            return instance;
        }
    }

    /**
     * 添加研发权限数组
     *
     * @param sw 权限集合
     */
    public void addGameInitPermission(PermissionWrapper... sw) {
        Log.d(logTag, "研发调用添加权限接口");
        // The permissions arrive as a varargs array; when none are given, sw is an empty array
        // rather than null.
        TSdkCore.getInstance().addPermissions(sw);
    }

    /**
     * 检测权限
     *
     * @param sw       自定义权限
     * @param callback 回调
     */
    public void checkSelfPermissions(Activity activity, TSdkCallback callback, PermissionWrapper... sw) {
        Log.d(logTag, "研发调用检查权限接口");
        // Unlike addGameInitPermission, this needs the activity and reports its outcome through
        // callback instead of returning it.
        TSdkCore.getInstance().requestPermissions2(activity, callback, sw);
    }

    /**
     * 创建角色
     *
     * @param roleData 角色数据集合
     */
    public void createRole(RoleData roleData) {
        Log.d(logTag, "研发调用创建角色接口");
        TSdkCore.getInstance().createRole(roleData);
    }

    /**
     * 删除角色
     */
    public void deleteAccount(String roleId, String roleName) {
        Log.d(logTag, "研发调用删除角色接口");
        TSdkCore.getInstance().deleteAccount(roleId, roleName);
    }

    /**
     * 进入游戏
     *
     * @param roleData 角色数据集合
     */
    public void enterGame(RoleData roleData) {
        Log.d(logTag, "研发调用进入游戏接口");
        TSdkCore.getInstance().enterGame(roleData);
    }

    /**
     * 统计事件上报
     */
    public void eventTracking(String eventname, Map<String, Object> param) {
        Log.d(logTag, "研发调用上报数据接口" + eventname);
        // The map is forwarded as given; this layer does not check it.
        TSdkCore.getInstance().trackEvent(eventname, param);
    }

    /**
     * 退出游戏
     */
    public void exitGame(Activity ac) {
        Log.d(logTag, "研发调用退出游戏接口");
        // The activity is handed to TSdkCore.initAdvert2, and nothing else happens in this method.
        TSdkCore.getInstance().initAdvert2(ac);
    }

    public void getArea(TSdkCallback callback) {
        Log.d(logTag, "研发调用谷歌的支付地区接口");
        // Returns nothing; it only registers callback through TSdkCore.setPayCallback.
        TSdkCore.getInstance().setPayCallback(callback);
    }

    /**
     * 获取头像图片
     *
     * @param ac     Activity
     * @param _callb 回调接口
     */
    public void getHeadBitmap(Activity ac, int _code, String _param, TSdkFileCallback _callb) {
        Log.d(logTag, "研发调用下载头像接口");
        // _code and _param go unchanged to uploadFileWithPid, and results come back on _callb.
        TSdkCore.getInstance().uploadFileWithPid(ac, _code, _param, _callb);
    }

    /**
     * 获取角色图片
     *
     * @param ac     Activity
     * @param _callb 回调接口
     */
    public void getRoleImg(Activity ac, int _code, String _param, TSdkFileCallback _callb) {
        Log.d(logTag, "研发调用获取角色图片接口");
        // Takes the same arguments as getHeadBitmap but routes them to TSdkCore.uploadFile instead
        // of uploadFileWithPid.
        TSdkCore.getInstance().uploadFile(ac, _code, _param, _callb);
    }

    /**
     * 权限运行时授权结果
     *
     * @param requestCode 权限请求编号
     * @param permissions 权限集合
     * @param grantResult 授权结果集合
     */
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        Log.d(logTag, "研发调用权限运行时授权结果接口");
        // The Activity's runtime permission result is forwarded unchanged to TSdkCore.
        TSdkCore.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    /**
     * 游戏初始化
     *
     * @param activity 游戏入口Activity
     * @param callback 回调接口
     */
    public void init(Activity activity, TSdkCallback callback) {
        Log.d(logTag, "研发调用初始化接口");
        TSdkCore.getInstance().init(activity, callback);
    }

    /**
     * 返回用户是否登录
     * @return boolean 登录状态
     */
    public boolean isLogin() {
        Log.d(logTag, "研发调用判断是否登录接口");
        // Reads the core's loggedIn field on every call, so the answer is the state at that moment
        // and nothing is cached here.
        if (TSdkCore.getInstance().loggedIn) {
            return true;
        }
        return false;
    }

    /**
     * 用户登录
     */
    public void login(Activity activity) {
        Log.d(logTag, "研发调用登录接口");
        TSdkCore.getInstance().userLogin(activity);
    }

    /**
     * 转发Activity结果
     *
     * @param requestCode 请求编号
     * @param resultCode  结果编号
     * @param data        数据
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "研发调用onActivityResult接口");
        // Unlike the other entry points, this goes to CallbackManager rather than TSdkCore, and
        // its boolean is returned unchanged.
        return CallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onDestory() {
        Log.d(logTag, "研发调用onDestory接口");
        TSdkCore.getInstance().onDestory();
    }

    /**
     * 按键处理
     *
     * @param activity Activity
     * @param code     按键编码
     * @param action   按键事件
     */
    public boolean onKeyDown(Activity activity, int code, KeyEvent action) {
        Log.d(logTag, "研发调用onKeyDown接口");
        // Returns whatever TSdkCore.handleBackKey reports for this key code and event.
        return TSdkCore.getInstance().handleBackKey(activity, code, action);
    }

    public void onResume() {
        Log.d(logTag, "研发调用onResume接口");
        TSdkCore.getInstance().onResume();
    }

    public void onStop() {
        Log.d(logTag, "研发调用onStop接口");
        TSdkCore.getInstance().onStop();
    }

    /**
     * 支付接口
     *
     * @param payInfo 支付数据对象
     */
    public void pay(PayInfo payInfo) {
        // payInfo is concatenated into the message, so its toString output, or "null", appears in
        // the log.
        Log.d(logTag, "研发调用支付接口" + payInfo);
        TSdkCore.getInstance().pay(payInfo);
    }

    /**
     * 查询商品
     */
    public void querySkuDetails() {
        Log.d(logTag, "研发调用查询商品接口");
        TSdkCore.getInstance().querySkuDetails();
    }

    /**
     * 刷新头像
     *
     * @param activity Activity
     */
    public void refreshRoleImg(Activity activity) {
        Log.d(logTag, "研发调用刷新头像接口");
        TSdkCore.getInstance().showFloatWindow(activity);
    }

    /**
     * 分享接口
     *
     * @param activity        Activity
     * @param share_type      分享类型
     * @param shareObjectBean 分享对象
     */
    public void share(Activity activity, String share_type, TRShareContent shareObjectBean) {
        Log.d(logTag, "研发调用分享接口");
        TSdkCore.getInstance().share2(activity, share_type, shareObjectBean);
    }

    /**
     * 广告启动接口 type->启动类型 posId->启动页id appId->appId
     */
    public void showAdvert(Activity activity, String type, String posId, String appId, AdvertCallBack cb) {
        Log.d(logTag, "研发调用启动广告接口 type-->");
        // type, posId and appId go to showAd unchanged; the log line itself does not include type.
        TSdkCore.getInstance().showAd(activity, type, posId, appId, cb);
    }

    public void showNoticeDialog(Activity activity) {
        Log.d(logTag, "研发调用活动接口");
        TSdkCore.getInstance().fetchActivityNotice(activity);
    }

    public void upGradeRole(RoleData data) {
        Log.d(logTag, "研发调用升级角色接口");
        TSdkCore.getInstance().upGradeRole(data);
    }

    public void upLoadImg(Activity ac, int _code, String _param, TSdkFileCallback _callb) {
        Log.d(logTag, "研发调用上传头像接口");
        // Delegates to pickAndUploadImage, whereas getRoleImg and getHeadBitmap call the upload
        // methods directly.
        TSdkCore.getInstance().pickAndUploadImage(ac, _code, _param, _callb);
    }

    public void userLogout() {
        Log.d(logTag, "研发调用退出账号接口");
        TSdkCore.getInstance().userLogout();
    }

    public void userSwitch(Activity activity) {
        Log.d(logTag, "研发调用切换账号接口");
        TSdkCore.getInstance().userSwitch(activity);
    }

    public void verifyUserStatus(TSdkCallback callback) {
        Log.d(logTag, "研发调用新旧角色接口");
        TSdkCore.getInstance().queryAuthStatus(callback);
    }

}
