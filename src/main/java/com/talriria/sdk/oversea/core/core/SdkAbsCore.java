/*
 * Base class for an SDK backend in which init is the only abstract method. Login, payment, role
 * events and Activity lifecycle hooks default to doing nothing, so a subclass overrides only the
 * calls it supports.
 */
package com.talriria.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.common.entity.RoleData;

/**
 * sdk 实现基础类
 */
public abstract class SdkAbsCore {
	public abstract void init(Activity context,  TSdkCallback sdkCallback);

	/**
	 * 获取地区信息
	 *
	 * @param sdkCallback 地区信息
	 */
	public void getRegion(TSdkCallback sdkCallback) {

	}

	/**
	 * 用户登录
	 */
	public void userLogin(Activity context) {
	}

	/**
	 * 用户登出
	 */
	public void userLogout() {
	}

	/**
	 * 支付
	 */
	public void pay(PayInfo payInfo) {
	}

	/**
	 * 进入游戏
	 */
	public void enterGame(RoleData roleData) {
	}

	/**
	 * 创建角色
	 */
	public void createRole(RoleData roleData) {
	}

	/**
	 * 提升角色
	 */
	public void upGradeRole(RoleData roleData) {

	}

	/**
	 * No-op by default, so the flag has no effect unless a subclass overrides this method.
	 */
	public void showFloatStore(boolean show){

	}

	/**
	 * 用户切换
	 */
	public  void userSwitch(Activity context){

	}

	/**
	 * 在 onActivityResult 中调用
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false by default, marking the activity result as not handled here.
		return false;
	}

	/**
	 * Empty default, so permission results are dropped unless a subclass overrides this method.
	 */
	public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
	}


	public void onDestory() {

	}

	public void onPause() {

	}
	public void onResume() {

	}
	public void onStart(){}

	public void onRestart() {
	}
	public void onNewIntent(Intent intent) {
	}
	public void onStop() {

	};
	/**
	 * Returns false unless overridden, so on a backend that does not override it, callers always
	 * see Play services as unavailable.
	 */
	public boolean isGooglePlayServiceAvailable(Context context){
		return false;
	}
	public void dispose(){

	}
	public void querySkuDetails(){

	}
}
