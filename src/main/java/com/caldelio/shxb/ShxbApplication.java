/*
 * After the base application's setup, initializes the SDK with this app's package name and version
 * values.
 */
package com.caldelio.shxb;

import com.dortelin.game.oversea.core.api.TSDKApplication;
import com.raldenor.txsdk.RaldenorSDK;

public class ShxbApplication extends TSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        RaldenorSDK.ins().initApplication(this, "com.caldelio.shxb", 1, "1.0", false);
    }
}
