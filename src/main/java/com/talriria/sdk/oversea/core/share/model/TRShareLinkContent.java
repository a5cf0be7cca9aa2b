/*
 * Immutable share content holding one link URI, copied from a ShareLinkBuilder when the object is
 * constructed.
 */
package com.talriria.sdk.oversea.core.share.model;

import android.net.Uri;

public class TRShareLinkContent extends TRShareContent<TRShareLinkContent, ShareLinkBuilder> {

    private final Uri linkUri;


    public TRShareLinkContent(ShareLinkBuilder builder) {
        super(builder);
        this.linkUri = builder.linkUri;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

}
