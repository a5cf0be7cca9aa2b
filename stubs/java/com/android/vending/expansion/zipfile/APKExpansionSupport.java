// Stand-in for Google Play's APK-expansion "zip_file" library class APKExpansionSupport (not served
// by any registry), in the project's variant with a settable packName: only the members the shell
// calls.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /**
     * Package name used in the OBB file names; the app's own when empty.
     */
    public static String packName;

    /**
     * Opens main.&lt;mainVersion&gt;.&lt;pkg&gt;.obb and, when patchVersion &gt; 0,
     * patch.&lt;patchVersion&gt;.&lt;pkg&gt;.obb over it; null when the main file is not there.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String pkg = packName == null || packName.isEmpty() ? ctx.getPackageName() : packName;
        File main = new File(Helpers.generateSaveFileName(ctx, "main." + mainVersion + "." + pkg + ".obb"));
        // When the main file is absent, this stub returns null even if a patch file exists; the
        // library would still open the patch file on its own.
        if (mainVersion <= 0 || !main.isFile()) {
            return null;
        }
        ZipResourceFile zrf = new ZipResourceFile(main.getPath());
        if (patchVersion > 0) {
            File patch = new File(Helpers.generateSaveFileName(ctx, "patch." + patchVersion + "." + pkg + ".obb"));
            if (patch.isFile()) {
                zrf.addPatchFile(patch.getPath());
            }
        }
        return zrf;
    }
}
