/*
 * Sends one broadcast carrying a file URI built from the given File, using the activity only as
 * the sender.
 */
package com.dortelin.game.oversea.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class MediaFileUtils {

    /**
     * Asks the media scanner to index the file.
     */
    public static void addToGallery(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        activity.sendBroadcast(intent);
    }
}
