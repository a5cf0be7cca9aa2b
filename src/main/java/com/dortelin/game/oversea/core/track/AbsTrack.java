/*
 * Base for tracking components; init and eventTracking are empty by default, so subclasses
 * override whichever they need.
 */
package com.dortelin.game.oversea.core.track;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public abstract class AbsTrack {

  public void init(Activity activity) {
  }

  public void eventTracking(Context context, String eventName, Map<String, Object> param) {
  }
}
