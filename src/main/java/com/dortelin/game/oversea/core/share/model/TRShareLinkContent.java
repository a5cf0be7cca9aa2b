/*
 * Immutable link share content; the URI is read once from a ShareLinkBuilder, so later changes to
 * the builder do not affect it.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class TRShareLinkContent extends TRShareContent<TRShareLinkContent, ShareLinkBuilder> {

  private final Uri linkUri;

  public TRShareLinkContent(ShareLinkBuilder builder) {
    super(builder);
    linkUri = builder.linkUri;
  }

  public Uri getLinkUri() {
    return linkUri;
  }
}
