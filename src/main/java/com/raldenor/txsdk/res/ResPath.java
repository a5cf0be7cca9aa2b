/*
 * Holds the resource folder and file names and builds absolute paths under the app's external
 * files directory for downloads. The core resource path is that directory plus a separator and
 * coreRes. versionVsResName is both the manifest's asset path and its key in the version maps.
 */
package com.raldenor.txsdk.res;

import android.os.Environment;

import com.raldenor.txsdk.RaldenorSDK;

import java.io.File;

public class ResPath {
    public static final String coreResFolder = "coreRes", resFolder = "raldenor_resource",updateFolder = "update", fileListResName = "filelist.txt", versionVsResName="res/version.vs";
	public static final String downloadFolder = Environment.DIRECTORY_DOWNLOADS;
    public static String getResourcePath() {
        return RaldenorSDK.ins().base.context.getExternalFilesDir(ResPath.downloadFolder).getAbsolutePath();
    }

    public static String getCoreResourcePath() {
        String path = ResPath.getResourcePath();
        return path + File.separator + ResPath.coreResFolder;
    }

}
