// Stand-in for the listener interface of Xiaomi's GetApps install-referrer library, which no registry serves.
// AppsFlyer 6.9.0 implements it in a class of its own; the JVM (unlike a device) must load it to verify AppsFlyer's
// init. The library's client class is left out on purpose, so AppsFlyer finds the library missing and skips the
// Xiaomi referrer, as on a device without it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
