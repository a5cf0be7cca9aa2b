/*
 * Lists the supported channel kinds; each constant carries a string equal to its own name,
 * returned by getChannle or by the public channel field.
 */
package com.talriria.sdk.oversea.core.channel;

public enum TRChannelType {
    Google("Google"),
    Facebook("Facebook"),
    Kochava("Kochava"),
    AllChannel("AllChannel"),
    Appsflyer("Appsflyer"),
    Mintegral("Mintegral");
    public final String channel;
    TRChannelType(String channel){
        this.channel = channel;
    }

    public String getChannle(){
        return channel;
    }
}
