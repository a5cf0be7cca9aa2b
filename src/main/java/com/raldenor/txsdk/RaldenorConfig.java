/*
 * Holds process-wide static values shared between start-up steps: server flags, the version, size
 * and URL of the main and patch OBB files, the OBB download and validity results, and the CDN base
 * URL. Each starts at the default shown and keeps whatever the last step wrote.
 */
package com.raldenor.txsdk;

/**
 * Run-time settings filled from the update XML (AutoUpdateAPK), the OBB check (ObbUtils) and the
 * game's enterLogin data (cdn).
 */
public class RaldenorConfig {
    public static Boolean isTSTag = false;
    public static Boolean isDebugSvrLink = false;
    public static boolean isEnableReLogin = true;

    public static int mainObbVer = 0;
    public static Long mainObbSize = 0L;
    public static String mainObbUrl = "";
    public static int patchObbVer = 0;
    public static Long patchObbSize = 0L;
    public static String patchObbUrl = "";

    public static boolean isMainObbNeedDownload = false;
    public static boolean isPatchObbNeedDownload = false;
    public static boolean isObbValid = false;
    public static boolean isMainObbValied = false;
    public static boolean isPatchObbValied = false;

    /**
     * Starts as null; MyResourceClient intercepts nothing until this is set.
     */
    public static String cdnUrl;
}
