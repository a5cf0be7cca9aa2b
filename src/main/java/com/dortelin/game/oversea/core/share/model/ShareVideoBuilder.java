/*
 * Fluent builder for video share content with a title, a description and a video URI; each setter
 * returns the builder for chaining.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class ShareVideoBuilder extends TRShareContent.Builder<TRShareVideoContent, ShareVideoBuilder> {

  public String contentTitle;
  public String contentDescription;
  public Uri photoUri;

  public ShareVideoBuilder setContentDescription(String contentDescription) {
    this.contentDescription = contentDescription;
    return this;
  }

  public ShareVideoBuilder setContentTitle(String contentTitle) {
    this.contentTitle = contentTitle;
    return this;
  }

  /**
   * The video URI is stored in the photoUri field, and TRShareVideoContent reads it back from
   * there as its video URI.
   */
  public ShareVideoBuilder setVideoUri(Uri videoUri) {
    this.photoUri = videoUri;
    return this;
  }

  @Override
  public TRShareVideoContent build() {
    return new TRShareVideoContent(this);
  }
}
