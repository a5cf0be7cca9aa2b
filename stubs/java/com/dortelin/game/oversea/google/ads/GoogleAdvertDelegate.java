// Stand-in for the SDK's missing Google (AdMob) ad delegate (the ad network code behind it is not rebuilt here): a
// plain placeholder ad (sdk.oversea.ads.PlaceholderAdDelegate).
package com.dortelin.game.oversea.google.ads;

import sdk.oversea.ads.PlaceholderAdDelegate;

public class GoogleAdvertDelegate extends PlaceholderAdDelegate {
    private static GoogleAdvertDelegate instance;

    private GoogleAdvertDelegate() {
        super("Google");
    }

    public static synchronized GoogleAdvertDelegate getInstance() {
        if (instance == null) {
            instance = new GoogleAdvertDelegate();
        }
        return instance;
    }
}
