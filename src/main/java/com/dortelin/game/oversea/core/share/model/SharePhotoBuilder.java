/*
 * Fluent builder for photo share content; setPhotoUri returns the builder for chaining, and build
 * copies the stored URI into a new TRSharePhotoContent.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class SharePhotoBuilder extends TRShareContent.Builder<TRSharePhotoContent, SharePhotoBuilder> {

  public Uri photoUri;

  public SharePhotoBuilder setPhotoUri(Uri photoUri) {
    this.photoUri = photoUri;
    return this;
  }

  @Override
  public TRSharePhotoContent build() {
    return new TRSharePhotoContent(this);
  }
}
