/*
 * Application base class that installs MultiDex right after the base context is attached, which is
 * before onCreate runs.
 */
package com.dortelin.game.oversea.core.api;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class TSDKApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
