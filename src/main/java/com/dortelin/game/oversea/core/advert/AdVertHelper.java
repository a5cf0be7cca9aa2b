/*
 * Passes advert work to channel components that ComponentFactory builds from a list of channel
 * names. init stores the list and initialises one component per channel. Each showAds call then
 * uses the next channel in the list, going back to the first after the last. The list and the
 * counter are static, so all instances share them, and showAds needs init to have run first.
 */
package com.dortelin.game.oversea.core.advert;

import android.app.Activity;

import channel.component.ComponentFactory;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.ArrayList;

public class AdVertHelper extends AbsAdvert {

    @Override
    public void init(Activity activity, ArrayList<String> adlist) {
        mAdComponentList = adlist;
        for (String channel : adlist) {
            AbsAdvert advert = (AbsAdvert) ComponentFactory.createComponent(channel, "ADVERT");
            if (advert != null) advert.init(activity, adlist);
        }
    }

    private static ArrayList<String> mAdComponentList;

    private static int count = 0;

    @Override
    public void showAds(Activity activity, int id, AdvertCallBack callBack) {
        if (mAdComponentList.size() == 0) {
            return;
        }
        // Resets the index when it has passed the end, for example after init sets a shorter list;
        // with three channels, calls use indices 0, 1, 2, 0.
        if (count >= mAdComponentList.size()) count = 0;
        AbsAdvert adComponent = (AbsAdvert) ComponentFactory.createComponent(mAdComponentList.get(count), "ADVERT");
        LogUtils.d("显示广告的渠道 ==="+mAdComponentList.get(count));
        if (adComponent != null) {
            adComponent.showAds(activity, id, callBack);
        }
        count++;
    }
}
