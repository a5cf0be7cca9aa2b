/*
 * Formats a file's length as text with three decimals, picking B, KB, MB or GB by powers of 1024.
 */
package com.dortelin.game.oversea.core.utils;

import java.io.File;

public final class FileUtils {

    public static String getFileSize(File mFile) {
        long fileS = -1;
        if (mFile != null && mFile.exists() && mFile.isFile()) {
            fileS = mFile.length();
        }
        // Null, missing or non-regular files keep the -1 and yield an empty string.
        if (fileS == -1) return "";
        if (fileS < 0) {
            return "shouldn't be less than zero!";
        } else if (fileS < 1024) {
            // String.format uses the default locale, so the decimal mark may vary between devices.
            return String.format("%.3fB", fileS + 0.0005);
        } else if (fileS < 1048576) {
            return String.format("%.3fKB", fileS / 1024.0 + 0.0005);
        } else if (fileS < 1073741824) {
            return String.format("%.3fMB", fileS / 1048576.0 + 0.0005);
        } else {
            return String.format("%.3fGB", fileS / 1073741824.0 + 0.0005);
        }
    }

}
