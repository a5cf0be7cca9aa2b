/*
 * Adapts the host SDK's login interface to Facebook by forwarding login and log-out to the
 * FacebookLoginImpl singleton, which reports each outcome through the given callback.
 */
package com.dortelin.game.oversea.facebook.login;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;
import com.dortelin.game.oversea.core.utils.LogUtils;

public class FacebookLogin extends SdkAbsLogin {
    @Override
    public void login(Activity activity, TSdkCallback loginCallback) {
        LogUtils.e("FacebookLogin---->login");
        // Creating the singleton here on first login also registers its activity-result route.
        FacebookLoginImpl.getInstance().login(activity, loginCallback);
    }

    @Override
    public void loginOut(TSdkCallback tSdkCallback) {
        // logOut2 calls the callback back once Facebook's log-out is done.
        FacebookLoginImpl.getInstance().logOut2(tSdkCallback);
    }
}
