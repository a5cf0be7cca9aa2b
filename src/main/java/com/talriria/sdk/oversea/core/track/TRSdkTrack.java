/*
 * Sends an analytics event either to one channel's tracking component or to every component
 * registered under "TRACK" in TSdkCore. Components are created through TLComponentFactory on each
 * call. Every component receives the context from Utils.getContext() along with the same event
 * name and parameter map.
 */
package com.talriria.sdk.oversea.core.track;

import com.talriria.sdk.oversea.core.channel.TLComponentFactory;
import com.talriria.sdk.oversea.core.channel.TRChannelType;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.utils.Utils;

import java.util.Map;
import java.util.Set;

public class TRSdkTrack {
    private static TRSdkTrack mInstance;

    private TRSdkTrack() {
    }
    private void channelTrack(String eventName, Map<String, Object> params) {
        // The map keys are channel names; the mapped classes go unused here, and each key is
        // passed back to the factory. Each registered channel receives the event once, in the
        // map's iteration order.
        Map<String, Class> trackMap = TSdkCore.getInstance().getComponentsByType("TRACK");
        Set<String> keySet = trackMap.keySet();
        for (String key : keySet) {
            TRAbsTrack iTrack = (TRAbsTrack) TLComponentFactory.createComponent(key, "TRACK");
            iTrack.eventTracking(Utils.getContext(), eventName, params);
        }
    }

    public static TRSdkTrack getInstance() {
        synchronized (TRSdkTrack.class) {
            if (mInstance == null) {
                mInstance = new TRSdkTrack();
            }
            return mInstance;
        }
    }

    /**
     * @param channelType channel to track with, or AllChannel for every registered one
     * @param eventName   event name
     * @param params      event params
     */
    public void eventTracking(TRChannelType channelType, String eventName, Map<String, Object> params) {
        if (channelType == TRChannelType.AllChannel) {
            channelTrack(eventName, params);
        } else {
            // getChannle supplies the channel key; a null component means the event is dropped for
            // that channel.
            TRAbsTrack component = (TRAbsTrack) TLComponentFactory.createComponent(channelType.getChannle(), "TRACK");
            if (component != null) {
                component.eventTracking(Utils.getContext(), eventName, params);
            }
        }
    }
}
