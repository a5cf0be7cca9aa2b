/*
 * Advert channel base whose init, showAds and hideAds do nothing unless a subclass overrides them.
 */
package com.talriria.sdk.oversea.core.advert;

import android.app.Activity;

public abstract class TRAbsAdvert {

    public void hideAds(int id) {
    }

    public void showAds(Activity activity, int id, TRAdvertCallBack callback){
    }

    public void init(Activity activity) {

    }
}
