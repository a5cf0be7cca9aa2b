package com.talriria.sdk.oversea.google.ads;

import android.app.Activity;

import com.talriria.sdk.oversea.core.advert.TRAbsAdvert;
import com.talriria.sdk.oversea.core.advert.TRAdvertCallBack;

/**
 * Init and showing go to GoogleAdvertDelegate; hideAds does nothing, so Google ads cannot be
 * hidden through this class.
 */
public class TRGoogleAds extends TRAbsAdvert {
    @Override
    public void init(Activity activity) {
        GoogleAdvertDelegate.getInstance().init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, TRAdvertCallBack callBack) {
        GoogleAdvertDelegate.getInstance().showAds(activity, adType, callBack);
    }

    @Override
    public void hideAds(int adType) {
        //无隐藏广告实现
    }
}
