package com.talriria.sdk.oversea.core.share.model;

import android.net.Uri;

/**
 * Immutable share content for a video with a title, a description and a URI, all copied from a
 * ShareVideoBuilder in the constructor.
 */
public class TRShareVideoContent extends TRShareContent<TRShareVideoContent,ShareVideoBuilder> {
    private final String contentTitle;
    private final String contentDescription;
    private final Uri videoUri;

    public 	TRShareVideoContent(ShareVideoBuilder builder){
        super(builder);
        this.contentTitle = builder.contentTitle;
        this.contentDescription = builder.contentDescription;
        // The video URI is read from the builder field named photoUri.
        this.videoUri = builder.photoUri;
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
