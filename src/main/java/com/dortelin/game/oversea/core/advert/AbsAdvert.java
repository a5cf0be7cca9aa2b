/*
 * Base class for ad providers with empty default methods, so a subclass overrides only the calls
 * it supports.
 */
package com.dortelin.game.oversea.core.advert;

import android.app.Activity;

import java.util.ArrayList;

public abstract class AbsAdvert {

    public void init(Activity activity, ArrayList<String> ids) {

    }

    public void showAds(Activity activity, int adType, AdvertCallBack callBack) {

    }

    public void hideAds(int adType) {

    }
}
