package com.talriria.sdk.oversea.facebook.ads;

import android.app.Activity;

import com.talriria.sdk.oversea.core.advert.TRAbsAdvert;
import com.talriria.sdk.oversea.core.advert.TRAdvertCallBack;

/**
 * Thin adapter: each call goes to the shared FacebookAdvertDelegate instance, which holds all ad
 * state for this network.
 */
public class TRFacebookAds extends TRAbsAdvert {
    @Override
    public void init(Activity activity) {
        FacebookAdvertDelegate.getInstance().init(activity);
    }

    @Override
    public void showAds(Activity activity, int adType, TRAdvertCallBack callBack) {
        FacebookAdvertDelegate.getInstance().showAds(activity, adType, callBack);
    }

    @Override
    public void hideAds(int adType) {
        // Unlike the Google adapter, hiding is forwarded to the delegate.
        FacebookAdvertDelegate.getInstance().hideAds(adType);
    }
}
