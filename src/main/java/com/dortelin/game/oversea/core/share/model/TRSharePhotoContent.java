/*
 * Immutable photo share content; the URI is read once from a SharePhotoBuilder, so later changes
 * to the builder do not affect it.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class TRSharePhotoContent extends TRShareContent<TRSharePhotoContent, SharePhotoBuilder> {

  private final Uri photoUri;

  public TRSharePhotoContent(SharePhotoBuilder builder) {
    super(builder);
    photoUri = builder.photoUri;
  }


  public Uri getPhotoUri() {
    return photoUri;
  }
}
