/*
 * Adapts the Google ad channel to the AbsAdvert contract by forwarding init and showAds to the
 * object from GoogleAdvertDelegate.getInstance(); hideAds does nothing.
 */
package com.dortelin.game.oversea.google.ads;

import android.app.Activity;

import com.dortelin.game.oversea.core.advert.AbsAdvert;
import com.dortelin.game.oversea.core.advert.AdvertCallBack;

import java.util.ArrayList;

public class TRGoogleAds extends AbsAdvert {
    @Override
    public void init(Activity activity, ArrayList<String> ids) {
        GoogleAdvertDelegate.getInstance().init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, AdvertCallBack callBack) {
        // callBack is handed on unchanged, so any result reaches the caller through the delegate's
        // use of it.
        GoogleAdvertDelegate.getInstance().showAds(activity, adType, callBack);
    }

    @Override
    public void hideAds(int adType) {
        //无隐藏广告实现
    }
}
