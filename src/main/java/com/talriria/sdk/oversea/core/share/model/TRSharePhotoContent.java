/*
 * Immutable share content holding one photo URI, copied from a SharePhotoBuilder when the object
 * is constructed.
 */
package com.talriria.sdk.oversea.core.share.model;

import android.net.Uri;

public class TRSharePhotoContent extends TRShareContent<TRSharePhotoContent, SharePhotoBuilder> {

    private final Uri photoUri;


    public TRSharePhotoContent(SharePhotoBuilder builder) {
        super(builder);
        this.photoUri = builder.photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
