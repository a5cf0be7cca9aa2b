/*
 * Gives the Google Play sign-in flow to the SDK's abstract login contract by delegating login,
 * logout and game entry to the GoogleLoginImpl singleton.
 */
package com.dortelin.game.oversea.google.login;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.login.SdkAbsLogin;

public class GoogleLogin extends SdkAbsLogin {

    /**
     * 登录.
     *
     * @param activity 用户登录的 Activity
     * @param callback 回调
     */
    @Override
    public void login(Activity activity, TSdkCallback callback) {
        // Fails at once with "init first please" if GoogleCore.init has not created the sign-in
        // client.
        GoogleLoginImpl.getInstance().login(activity, callback);
    }

    /**
     * 登出.
     *
     * @param callback 回调
     */
    @Override
    public void loginOut(TSdkCallback callback) {
        GoogleLoginImpl.getInstance().loginOut(callback);
    }

    /**
     * 进游戏.
     *
     * @param activity 用户登录的 Activity
     * @param roleData 角色数据
     */
    @Override
    public void enterGame(Activity activity, RoleData roleData) {
        // Entering the game does no login work. The singleton uses it to refresh Google Play
        // purchases for the role.
        GoogleLoginImpl.getInstance().enterGame(activity, roleData);
    }

}
