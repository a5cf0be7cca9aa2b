package com.talriria.sdk.oversea.core.advert;

import android.app.Activity;

import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;

public class AdVertHelper {

    public AdVertHelper(ArrayList<String> adlist) {
        mAdComponentList = adlist;
    }

    private ArrayList<String> mAdComponentList;

    private int count = 0;

    public void showAd(Activity activity, int id, TRAdvertCallBack callBack) {
        // An empty list shows nothing and invokes no callback.
        if (mAdComponentList.size() == 0) {
            return;
        }
        if (count >= mAdComponentList.size()) count = 0;
        // Round robin: count picks the next channel name, wrapping to 0 when it reaches the list
        // size, so a shrunk list never indexes past its end.
        TRAbsAdvert adComponent = (TRAbsAdvert) TLComponentFactory.createComponent(mAdComponentList.get(count), "ADVERT");
        LogUtils.d("显示广告的渠道 ==="+mAdComponentList.get(count));
        // The factory may return null for an unknown channel; the ad is skipped but count still
        // advances to the next channel.
        if (adComponent != null) {
            adComponent.showAds(activity, id, callBack);
        }
        count++;
    }
}
