/*
 * Abstract login component: subclasses implement login and loginOut, reporting results through
 * TSdkCallback, and may override enterGame.
 */
package com.dortelin.game.oversea.core.login;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.RoleData;

/**
 * Base of the LOGIN channel components (created by ComponentFactory from the channel config).
 */
public abstract class SdkAbsLogin {

    public abstract void login(Activity activity, TSdkCallback callback);

    public abstract void loginOut(TSdkCallback callback);

    /**
     * Empty default, so subclasses with nothing to do on entering the game need not override it.
     */
    public void enterGame(Activity activity, RoleData roleData) {
    }
}
