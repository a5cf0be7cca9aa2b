/*
 * Stores the application context for later use and reads the app's display label from the
 * PackageManager, using the stored context for both the package name and the manager.
 */
package com.dortelin.game.oversea.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    public static void init(Context context) {
        // The application context is stored instead of the argument, so an Activity passed in is
        // not what gets kept.
        ContextUtils.appContext = context.getApplicationContext();
    }

    /**
     * Returns null when the package name is null, empty or only whitespace, or when the package
     * lookup throws.
     */
    public static String getAppName() {
        String packageName = ContextUtils.getAppContext().getPackageName();
        boolean is_empty = (packageName == null || packageName.length() <= 0);
        int i;
        boolean is_blank = true;
        if (!is_empty) {
            for (i = 0; i < packageName.length(); ++i) {
                if (!Character.isWhitespace(packageName.charAt(i))) {
                    is_blank = false;
                    break;
                }
            }
        }

        String appName = null;
        if (!is_blank) {
            try {
                PackageManager packageManager = ContextUtils.getAppContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    // loadLabel resolves the label declared in the application info and returns it
                    // as text.
                    appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

}
