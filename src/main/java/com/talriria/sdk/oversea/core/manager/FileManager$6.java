/*
 * Runnable that deletes Glide's disk cache for the activity's app.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * @description 清除缓存
 */
public final class FileManager$6 implements Runnable {

    public final Activity activity;

    public FileManager$6(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Glide requires clearDiskCache to run off the main thread, so this runnable must be run
        // on a background thread.
        Glide.get(activity).clearDiskCache();
    }
}
