/*
 * Base for share components; the default share does nothing and never calls the callback, so
 * subclasses override it.
 */
package com.dortelin.game.oversea.core.share;

import android.app.Activity;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.share.model.TRShareContent;

public abstract class AbsShare {

  public void share(Activity activity, TRShareContent content, TSdkCallback callback) {

  }
}
