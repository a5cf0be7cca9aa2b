/*
 * Process-wide singleton that forwards a share request to the share component that
 * ComponentFactory returns for a key.
 */
package com.dortelin.game.oversea.core.share;

import android.app.Activity;

import channel.component.ComponentFactory;

import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.share.model.TRShareContent;

public class SdkShare {

  private static SdkShare mInstance;

  public static SdkShare getInstance() {
    // Locking on the class makes concurrent first calls create only one instance.
    synchronized (SdkShare.class) {
      if (mInstance == null)
        mInstance = new SdkShare();
      return mInstance;
    }
  }

  private SdkShare() {
  }

  public void share(Activity activity, String key, TRShareContent content, TSdkCallback callback) {

    AbsShare share = (AbsShare) ComponentFactory.createComponent(key, "SHARE");
    // If no component exists for the key, the request is dropped and the callback is never called.
    if (share != null) {
      share.share(activity, content, callback);
    }
  }
}
