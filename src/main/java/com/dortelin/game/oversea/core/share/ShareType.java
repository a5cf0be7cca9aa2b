/*
 * Integer codes for the three kinds of share content: link, image and video.
 */
package com.dortelin.game.oversea.core.share;

public class ShareType {

  public static final int SHARE_URL = 1;

  public static final int SHARE_IMAGE = 2;

  public static final int SHARE_VIDEO = 3;
}
