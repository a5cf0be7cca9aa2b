/*
 * Exposes Facebook login through TLSdkAbsLogin by passing login and logout requests, with their
 * callbacks, to the object from FacebookLoginDelegate.getInstance().
 */
package com.talriria.sdk.oversea.facebook.login;

import android.app.Activity;

import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.login.TLSdkAbsLogin;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public class TRFacebookLogin extends TLSdkAbsLogin {
    @Override
    public void login(Activity activity, TSdkCallback callback) {
        LogUtils.e("TRFacebookLogin---->login");
        FacebookLoginDelegate.getInstance().login(activity, callback);
    }

    @Override
    public void loginOut(TSdkCallback callback) {
        // Logout needs no Activity, so only the callback is handed on.
        FacebookLoginDelegate.getInstance().loginOut(callback);
    }
}
