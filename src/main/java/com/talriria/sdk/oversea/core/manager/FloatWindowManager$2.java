/*
 * Watches device rotation for FloatWindowManager and resets the float ball when the
 * configuration's screen orientation actually changes.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import com.talriria.sdk.oversea.core.floatwindow.floatball.FloatBallView;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

public final class FloatWindowManager$2 extends OrientationEventListener {
    public final FloatWindowManager manager;
    public final Context context;

    /**
     * super gets the activity for the sensor listener, while context resolves configuration and
     * screen height; the manager passes the same Activity for both.
     */
    public FloatWindowManager$2(FloatWindowManager manager, Activity activity, Activity contextActivity) {
        super(activity);
        this.manager = manager;
        this.context = contextActivity;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // The rotation degrees are ignored and the callback fires on small tilts, so only a change
        // against the orientation cached in the manager counts.
        int _orientation = this.context.getResources().getConfiguration().orientation;
        if (this.manager.orientation != _orientation) {
            this.manager.orientation = _orientation;
            FloatBallView floatBallView = this.manager.floatBallView;
            // A hidden ball is not moved, though the cached orientation is still updated. A shown
            // one snaps to x 0 at half screen height, e.g. y 960 on a 1920-pixel screen.
            if (floatBallView.isShowing) {
                floatBallView.updateFloatBallLocation(0, ScreenUtils.getScreenHeight(this.context) / 2);
                this.manager.floatBallView.updateLogoStatus(2);
            }
        }

    }
}
