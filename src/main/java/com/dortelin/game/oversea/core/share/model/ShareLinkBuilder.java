/*
 * Fluent builder for link share content; setLinkUri returns the builder for chaining, and build
 * copies the stored URI into a new TRShareLinkContent.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class ShareLinkBuilder extends TRShareContent.Builder<TRShareLinkContent, ShareLinkBuilder> {

  public Uri linkUri;

  public ShareLinkBuilder setLinkUri(Uri linkUri) {
    this.linkUri = linkUri;
    return this;
  }

  @Override
  public TRShareLinkContent build() {
    return new TRShareLinkContent(this);
  }
}
