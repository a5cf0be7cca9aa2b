// Stand-in for Google Play's APK-expansion "zip_file" library class ZipResourceFile (not served by
// any registry): reads entries of OBB zip files, a patch file's entries taking precedence.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final List<ZipFile> files = new ArrayList<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        files.add(new ZipFile(zipFileName));
    }

    void addPatchFile(String zipFileName) throws IOException {
        files.add(0, new ZipFile(zipFileName));
    }

    /**
     * The entry's content, or null when no file holds it.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile f : files) {
            ZipEntry e = f.getEntry(assetPath);
            if (e != null) {
                return f.getInputStream(e);
            }
        }
        return null;
    }
}
