/*
 * Immutable video share content holding a title, a description and a video URI. All three are read
 * once from a ShareVideoBuilder at construction, so later changes to the builder do not affect
 * them.
 */
package com.dortelin.game.oversea.core.share.model;

import android.net.Uri;

public class TRShareVideoContent extends TRShareContent<TRShareVideoContent, ShareVideoBuilder> {

  private final Uri videoUri;
  private final String contentTitle;
  private final String contentDescription;

  public TRShareVideoContent(ShareVideoBuilder builder) {
    super(builder);
    contentTitle = builder.contentTitle;
    contentDescription = builder.contentDescription;
    // The builder keeps the video URI under photoUri, so it is copied into videoUri here.
    videoUri = builder.photoUri;
  }

  public String getContentDescription() {
    return contentDescription;
  }

  public String getContentTitle() {
    return contentTitle;
  }

  public Uri getVideoUri() {
    return videoUri;
  }
}
