/*
 * Glide request listener that reports image load failures to the file callback and leaves
 * successful loads to the target.
 */
package com.talriria.sdk.oversea.core.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talriria.sdk.oversea.core.api.TSdkFileCallback;
import com.talriria.sdk.oversea.core.utils.LogUtils;

public final class FileManager$5 implements RequestListener {
    public final TSdkFileCallback callback;

    public FileManager$5(TSdkFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        e.printStackTrace();
        LogUtils.d("getRoleImg 返回错误" + e.getMessage());
        if (callback != null) {
            callback.onFail(e.getMessage());
        }
        // Returning false lets Glide go on to the target's own failure handling, such as showing
        // an error placeholder.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }
}
