/*
 * Provides a base SDK core whose role, account, payment, permission and Activity lifecycle hooks
 * all do nothing by default, so a subclass overrides only what it supports; init is the one method
 * each subclass must implement.
 */
package com.dortelin.game.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortelin.game.oversea.core.api.PayInfo;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.RoleData;

public abstract class SdkAbsCore {

    public void createRole(RoleData roleData) {
    }

    public void enterGame(RoleData roleData) {
    }

    public void upGradeRole(RoleData roleData) {
    }

    /**
     * Default returns false, so the base core handles no activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public abstract void init(Activity activity, TSdkCallback callback);

    public void onResume() {
    }

    public void userLogin(Activity activity) {
    }

    public void userSwitch(Activity activity) {
    }

    public void userLogout() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void dispose() {
    }

    public void onDestory() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void pay(PayInfo payInfo) {
    }

    public void querySkuDetails() {
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The default never invokes tSdkCallback, so a caller waiting for a region gets no reply
     * unless a subclass overrides this.
     */
    public void getRegion(TSdkCallback tSdkCallback) {
    }

    /**
     * Returns false unless overridden, whatever the context.
     */
    public boolean isGooglePlayServiceAvailable(Context context) {
        return false;
    }
}
