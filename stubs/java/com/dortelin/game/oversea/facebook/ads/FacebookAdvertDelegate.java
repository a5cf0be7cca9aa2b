// Stand-in for the SDK's missing Facebook ad delegate (the ad network code behind it is not rebuilt here). It plays
// a plain full-screen placeholder ad (layout shyx_facebook_reward_view) in a dialog and answers through the
// callback as the network does: onShow when shown, onClick on a tap, onCompleted when the reward time has run,
// onClosed when the ad is closed, onError when asked before init.
package com.dortelin.game.oversea.facebook.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dortelin.game.oversea.core.advert.AdvertCallBack;
import com.dortelin.game.oversea.facebook.R;

public class FacebookAdvertDelegate {
    public static final long REWARD_MILLIS = 5000;
    private static FacebookAdvertDelegate instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private Dialog dialog;

    public static synchronized FacebookAdvertDelegate getInstance() {
        if (instance == null) {
            instance = new FacebookAdvertDelegate();
        }
        return instance;
    }

    public void init(Activity activity) {
        initialized = true;
    }

    public void showAds(final Activity activity, int adType, final AdvertCallBack callBack) {
        if (!initialized) {
            callBack.onError("Facebook ads: not initialized");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.shyx_facebook_reward_view);
                dialog.findViewById(R.id.loading).setVisibility(View.GONE);
                dialog.findViewById(R.id.fb_banner_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onClick();
                    }
                });
                final Runnable completed = new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompleted();
                    }
                };
                dialog.setOnDismissListener(d -> {
                    handler.removeCallbacks(completed);
                    callBack.onClosed();
                });
                dialog.show();
                callBack.onShow();
                handler.postDelayed(completed, REWARD_MILLIS);
            }
        });
    }

    public void hideAds(int adType) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
