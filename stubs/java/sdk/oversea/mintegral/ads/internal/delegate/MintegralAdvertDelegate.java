// Stand-in for the SDK's missing Mintegral ad delegate (the ad network code behind it is not rebuilt here). It
// plays a plain full-screen placeholder ad in a dialog and answers through the callback as the network does: onShow
// when shown, onClick on a tap, onCompleted when the reward time has run, onClosed when the ad is closed, onError
// when asked before init.
package sdk.oversea.mintegral.ads.internal.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dortelin.game.oversea.core.advert.AdvertCallBack;

public class MintegralAdvertDelegate {
    public static final long REWARD_MILLIS = 5000;
    public static MintegralAdvertDelegate instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public void init(Activity activity) {
        initialized = true;
    }

    public void showAds(final Activity activity, int adType, final AdvertCallBack callBack) {
        if (!initialized) {
            callBack.onError("Mintegral ads: not initialized");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                View ad = new View(activity);
                ad.setBackgroundColor(Color.DKGRAY);
                ad.setOnClickListener(v -> callBack.onClick());
                dialog.setContentView(ad);
                final Runnable completed = callBack::onCompleted;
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
}
