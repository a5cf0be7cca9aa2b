/*
 * Adapts the host SDK's share interface to Facebook by passing the activity, content and callback
 * to the FacebookShareImpl singleton, which picks the share kind and reports the result.
 */
package com.dortelin.game.oversea.facebook.share;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.share.AbsShare;
import com.dortelin.game.oversea.core.share.model.TRShareContent;

public class FacebookShare extends AbsShare {
    @Override
    public void share(Activity activity, TRShareContent tShareContent, TSdkCallback shareCallback) {
        FacebookShareImpl.getInstance().share(activity,tShareContent,shareCallback);
    }
}
