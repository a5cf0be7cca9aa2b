/*
 * Base for advert views that own an inflated layout: the constructor inflates getLayoutId() into a
 * detached container, showAd displays it and dispose releases it.
 */
package com.talriria.sdk.oversea.core.advert;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TRAdvertBaseView {

    protected Context mContext;
    private View mContainer;

    public TRAdvertBaseView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId runs during the superclass constructor, before subclass fields are set, so
        // it must not read them.
        mContainer = inflater.inflate(getLayoutId(), null, false);
    }

    public View getContainer() {
        return mContainer;
    }

    /*
       展示Ad
     */
    public abstract void showAd(final Activity activity, final TRAdvertChannelCallback callback);

    /**
     * layout id
     *
     * @return id
     */
    public abstract int getLayoutId();

    /**
     * 释放view
     */
    public abstract void dispose();
}
