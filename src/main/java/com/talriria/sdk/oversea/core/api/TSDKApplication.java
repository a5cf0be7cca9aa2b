/*
 * Application base that installs MultiDex as soon as the base context is attached; the method is
 * final, so subclasses cannot skip that step.
 */
package com.talriria.sdk.oversea.core.api;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/*
项目Application
 */

public class TSDKApplication extends Application {


    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
