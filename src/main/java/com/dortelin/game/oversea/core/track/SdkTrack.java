/*
 * Singleton that routes tracking events to channel tracking components obtained from
 * ComponentFactory under the TRACK type. A named channel gets the event alone. AllChannel sends it
 * to every channel key TSdkCore lists for TRACK. Each component receives the application context.
 */
package com.dortelin.game.oversea.core.track;

import app.config.TSdkCore;

import channel.component.ComponentFactory;

import com.dortelin.game.oversea.core.channel.ChannelType;
import com.dortelin.game.oversea.core.utils.ContextUtils;

import java.util.Map;

public class SdkTrack {

  private static SdkTrack mInstance;

  public static SdkTrack getInstance() {
    synchronized (SdkTrack.class) {
      if (mInstance == null) {
        mInstance = new SdkTrack();
      }
      return mInstance;
    }
  }

  private SdkTrack() {
  }

  public void eventTracking(ChannelType channelType, String eventType, Map<String, Object> param) {
    // AllChannel is never looked up as a component itself; it only triggers the fan-out in
    // channelTrack.
    if (channelType == ChannelType.AllChannel) {
      channelTrack(eventType, param);
      return;
    }
    AbsTrack absTrack = (AbsTrack) ComponentFactory.createComponent(channelType.getChannle(), "TRACK");
    // A channel with no tracking component drops the event.
    if (absTrack != null) {
      absTrack.eventTracking(ContextUtils.getAppContext(), eventType, param);
    }
  }

  private void channelTrack(String eventType, Map<String, Object> param) {
    Map<String, ?> channels = TSdkCore.getInstance().getChannelsByKey("TRACK");
    for (String key : channels.keySet()) {
      AbsTrack absTrack = (AbsTrack) ComponentFactory.createComponent(key, "TRACK");
      absTrack.eventTracking(ContextUtils.getAppContext(), eventType, param);
    }
  }
}
