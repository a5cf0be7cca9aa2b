// Stand-in for the SDK's missing Facebook ad delegate (the ad network code behind it is not rebuilt here): a plain
// placeholder ad (sdk.oversea.ads.PlaceholderAdDelegate) in the layout shyx_facebook_reward_view.
package com.dortelin.game.oversea.facebook.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dortelin.game.oversea.facebook.R;

import sdk.oversea.ads.PlaceholderAdDelegate;

public class FacebookAdvertDelegate extends PlaceholderAdDelegate {
    private static FacebookAdvertDelegate instance;

    private FacebookAdvertDelegate() {
        super("Facebook");
    }

    public static synchronized FacebookAdvertDelegate getInstance() {
        if (instance == null) {
            instance = new FacebookAdvertDelegate();
        }
        return instance;
    }

    @Override
    protected View showContent(Activity activity, Dialog dialog) {
        dialog.setContentView(R.layout.shyx_facebook_reward_view);
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        return dialog.findViewById(R.id.fb_banner_container);
    }

    public void hideAds(int adType) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
