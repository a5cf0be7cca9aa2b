/*
 * Adapts the Facebook ad channel to the AbsAdvert contract. Each of init, showAds and hideAds
 * forwards its call to the object returned by FacebookAdvertDelegate.getInstance().
 */
package com.dortelin.game.oversea.facebook.ads;

import android.app.Activity;

import com.dortelin.game.oversea.core.advert.AbsAdvert;
import com.dortelin.game.oversea.core.advert.AdvertCallBack;

import java.util.ArrayList;

public class TRFacebookAds extends AbsAdvert {
    @Override
    public void init(Activity activity, ArrayList<String> ids) {
        // Only the Activity is handed on to the delegate.
        FacebookAdvertDelegate.getInstance().init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, AdvertCallBack callBack) {
        // adType and callBack pass through unchanged, and this method returns nothing of its own.
        FacebookAdvertDelegate.getInstance().showAds(activity, adType, callBack);
    }

    @Override
    public void hideAds(int adType) {
        FacebookAdvertDelegate.getInstance().hideAds(adType);
    }
}
