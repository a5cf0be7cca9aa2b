/*
 * Enumerates the ad and analytics channels, each carrying a string identical to its constant name,
 * read back through getChannle.
 */
package com.dortelin.game.oversea.core.channel;

/**
 * 渠道标识类
 */

public enum ChannelType {
    Google("Google"), Facebook("Facebook"),AllChannel("AllChannel"),Appsflyer("Appsflyer"),Mintegral("Mintegral");
    private String channle;

    private ChannelType(String channle) {
        this.channle = channle;
    }

    public String getChannle() {
        return channle;
    }
}
