/*
 * Adapts the Mintegral ad channel to AbsAdvert by driving MintegralAdvertDelegate through its
 * static instance field rather than a getter. Both init and showAds create that instance when the
 * field is null and then forward the call, so neither needs the other to have run first to have an
 * object to call.
 */
package com.dortelin.game.oversea.mintegral.ads;

import sdk.oversea.mintegral.ads.internal.delegate.MintegralAdvertDelegate;

import android.app.Activity;

import com.dortelin.game.oversea.core.advert.AbsAdvert;
import com.dortelin.game.oversea.core.advert.AdvertCallBack;

import java.util.ArrayList;

public class TRMintegralAds extends AbsAdvert {
    @Override
    public void init(Activity activity, ArrayList<String> ids) {
        // lazily create the shared delegate
        if (MintegralAdvertDelegate.instance == null) {
            synchronized (MintegralAdvertDelegate.class) {
                MintegralAdvertDelegate.instance = new MintegralAdvertDelegate();
            }
        }
        // The field is non-null here on both paths, because it was assigned just above whenever it
        // was null.
        MintegralAdvertDelegate.instance.init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, AdvertCallBack callBack) {
        if (MintegralAdvertDelegate.instance == null) {
            synchronized (MintegralAdvertDelegate.class) {
                // Same creation step as in init, repeated so a showAds call made before init still
                // finds an object.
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
