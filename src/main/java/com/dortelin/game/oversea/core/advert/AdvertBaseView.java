/*
 * Base class for an ad view that inflates its layout once, when it is built, and exposes it as a
 * container. The constructor calls getLayoutId before the subclass's fields are set, so
 * getLayoutId must not depend on them.
 */
package com.dortelin.game.oversea.core.advert;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AdvertBaseView {

    // current context
    protected Context mContext;

    // view container
    private View mContainer;


    public AdvertBaseView(Context context) {
        mContext = context;
        mContainer = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
    }

    /**
     * Returns the layout id of the view.
     */
    public abstract int getLayoutId();

    /**
     * Display Ads.
     */
    public abstract void showAd(Activity activity, AdvertChannelCallback callback);

    /**
     * Dispose ad.
     */
    public abstract void dispose();


    public View getContainer() {
        return mContainer;
    }

}
