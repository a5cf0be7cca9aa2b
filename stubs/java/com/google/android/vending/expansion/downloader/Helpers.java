// Stand-in for Google Play's APK-expansion "downloader_library" class Helpers (not served by any
// registry): only the members the shell calls.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
    /**
     * The shared-storage folder of the app's expansion files: Android/obb/&lt;package&gt;.
     */
    public static String getSaveFilePath(Context c) {
        File root = Environment.getExternalStorageDirectory();
        return root.toString() + "/Android/obb/" + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }
}
