package com.talriria.sdk.oversea.mintegral.ads;

import sdk.oversea.mintegral.ads.internal.delegate.MintegralAdvertDelegate;

import android.app.Activity;

import com.talriria.sdk.oversea.core.advert.TRAbsAdvert;
import com.talriria.sdk.oversea.core.advert.TRAdvertCallBack;

/**
 * Both init and showAds create the shared delegate when it is absent, so showAds works even if
 * init never ran.
 */
public class TRMintegralAds extends TRAbsAdvert {
    @Override
    public void init(Activity activity) {
        // lazily create the shared delegate
        if (MintegralAdvertDelegate.instance == null) {
            synchronized (MintegralAdvertDelegate.class) {
                MintegralAdvertDelegate.instance = new MintegralAdvertDelegate();
            }
        }
        // Init is forwarded on every call, even when the delegate already existed.
        MintegralAdvertDelegate.instance.init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, TRAdvertCallBack callBack) {
        if (MintegralAdvertDelegate.instance == null) {
            synchronized (MintegralAdvertDelegate.class) {
                MintegralAdvertDelegate.instance = new MintegralAdvertDelegate();
            }
        }
        MintegralAdvertDelegate.instance.showAds(activity, adType, callBack);
    }

    @Override
    public void hideAds(int adType) {
        //无隐藏广告实现
    }
}
