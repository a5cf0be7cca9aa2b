/*
 * Glide target that passes a loaded bitmap to the file callback with status 1 and a fixed success
 * message, and does nothing when there is no callback.
 */
package com.talriria.sdk.oversea.core.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.api.TSdkFileCallback;

public final class FileManager$4 extends SimpleTarget {
    public final TSdkFileCallback callback;

    public FileManager$4(TSdkFileCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was built with asBitmap.
        Bitmap bitmap = (Bitmap) resource;
        if (callback != null) {
            callback.onLoad(bitmap, 1, "get success");
        }
    }

}
