// Shared by the ad network stand-ins (FacebookAdvertDelegate, GoogleAdvertDelegate, MintegralAdvertDelegate); stands
// for no network of its own. It plays a plain full-screen placeholder ad in a dialog and answers through the callback
// as an ad network does: onShow when shown, onClick on a tap, onCompleted when the reward time has run, onClosed when
// the ad is closed, onError when asked before init.
package sdk.oversea.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dortelin.game.oversea.core.advert.AdvertCallBack;

public abstract class PlaceholderAdDelegate {
    public static final long REWARD_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String network;
    private boolean initialized;
    protected Dialog dialog;

    protected PlaceholderAdDelegate(String network) {
        this.network = network;
    }

    public void init(Activity activity) {
        initialized = true;
    }

    /** Fills the dialog and gives the view whose tap is the ad's click. */
    protected View showContent(Activity activity, Dialog dialog) {
        View ad = new View(activity);
        ad.setBackgroundColor(Color.DKGRAY);
        dialog.setContentView(ad);
        return ad;
    }

    public void showAds(final Activity activity, int adType, final AdvertCallBack callBack) {
        if (!initialized) {
            callBack.onError(network + " ads: not initialized");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                showContent(activity, dialog).setOnClickListener(new View.OnClickListener() {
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
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        handler.removeCallbacks(completed);
                        callBack.onClosed();
                    }
                });
                dialog.show();
                callBack.onShow();
                handler.postDelayed(completed, REWARD_MILLIS);
            }
        });
    }
}
