/*
 * Detects display cutouts and their size by matching the device brand and then querying
 * brand-specific system classes, properties, features or dimension resources, mostly through
 * reflection. isBrand selects the branch, and hasNotch and getScreenCutoutSize test brands in the
 * same order, so the first match wins. The reflective paths swallow failures and return false or
 * {0, 0}, so an unrecognized or failing device reports no notch. isFullScreen separately checks
 * the window's fullscreen flag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowUtils {

    /**
     * 获取刘海尺寸
     * result[0]，刘海宽度
     * result[1]，刘海高度
     */
    public static int[] getScreenCutoutSize(Context context) {
        // Results are {width, height} in pixels; two brand branches report width 0 and take the
        // height from a dimension resource.
        if (isBrand("huawei")) {
            return getHuaweiNotchSize(context);
        } else if (isBrand("xiaomi")) {
            return getDimenNotchSize(context);
        } else if (isBrand("vivo")) {
            return new int[]{0, getStatusBarHeight(context)};
        } else if (isBrand("oppo")) {
            return getOppoNotchSize(context);
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * 从系统属性 ro.oppo.screen.heteromorphism 计算Oppo刘海尺寸
     */
    public static int[] getOppoNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String key = "ro.oppo.screen.heteromorphism";
            // SystemProperties is reached by reflection, and its get method is called with the
            // vendor key.
            String rawNotchSize = (String) cls
                    .getMethod("get", String.class)
                    .invoke(cls.newInstance(), key);
            if (TextUtils.isEmpty(rawNotchSize)) {
                return ret;
            }
            // The value is read as two corner points "x1,y1:x2,y2"; width is x2 - x1 and height y2
            // - y1, so "0,0:324,80" gives {324, 80}, and any malformed part returns {0, 0}.
            String[] av = rawNotchSize.split(":");
            if (av.length < 2) {
                return ret;
            }

            String[] start = av[0].split(",");
            if (start.length < 2) {
                return ret;
            }

            String[] end = av[1].split(",");
            if (end.length < 2) {
                return ret;
            }

            // ret[0] is set before ret[1] is parsed, so a bad second pair still returns through
            // the catch with the width filled in.
            ret[0] = Integer.parseInt(end[0].replace("\\D", ""))
                    - Integer.parseInt(start[0].replace("\\D", ""));
            ret[1] = Integer.parseInt(end[1].replace("\\D", ""))
                    - Integer.parseInt(start[1].replace("\\D", ""));

            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 读取 notch_height，取不到时使用状态栏高度
     */
    public static int[] getDimenNotchSize(Context context) {
        int notchHeight = 0;
        // getIdentifier returns 0 for a missing resource, so a positive id means the dimension
        // exists; otherwise the status bar height stands in as the height.
        int resourceId = context.getResources()
                .getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
            return new int[]{0, notchHeight};
        } else {
            return new int[]{0, getStatusBarHeight(context)};
        }
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int ret = 0;
        // Returns 0 when the system dimension is missing.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            ret = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return ret;
    }

    /**
     * 是否刘海屏，按品牌使用反射调用系统方法
     */
    public static boolean hasNotch(Context context) {
        if (isBrand("huawei")) {
            return hasHuaweiNotch(context);
        } else if (isBrand("xiaomi")) {
            return hasXiaomiNotch(context);
        } else if (isBrand("vivo")) {
            return hasVivoNotch(context);
        } else if (isBrand("oppo")) {
            return hasOppoNotch(context);
        } else {
            return false;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so reflection ignores the receiver passed; a missing class or
            // method leaves false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Oppo通过包管理器的系统特性判断是否有刘海
     */
    public static boolean hasOppoNotch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is called statically with a feature flag; if the class is absent or
            // the call fails, false is returned.
            ret = (boolean) get.invoke(get, 0x00000020);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断是否曲面屏幕的四角
     *
     * @param context context
     * @return If there is curved corner, return true, else return false
     */
    public static boolean hasFtCorner(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", Integer.TYPE);
            // Same call as in hasVivoNotch with a different flag; failure gives false.
            ret = (boolean) get.invoke(get, 8);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取刘海尺寸：width、height
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The reflective array is returned as is, so its contents come from the system class;
            // failure keeps {0, 0}.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 小米通过系统属性 ro.miui.notch 判断是否有刘海
     */
    public static boolean hasXiaomiNotch(Context context) {
        boolean ret = false;
        // Both checks must pass: a package-manager feature with that name and the integer property
        // equal to 1; any exception leaves false.
        boolean hasFeature = context.getPackageManager().hasSystemFeature("ro.miui.notch");
        if (!hasFeature) {
            return false;
        }
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getMethod = spClass.getMethod("getInt", String.class, int.class);
            Object instance = spClass.newInstance();
            ret = (int) getMethod.invoke(instance, "ro.miui.notch", 0) == 1;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotchActivity(Activity activity) {

        // Returns false whatever activity is passed.
        return false;
    }


    /**
     * Activity with full screen.
     */
    public static boolean isFullScreen(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Tests the FLAG_FULLSCREEN bit; a null activity, window or attributes gives
                // false.
                if (attributes != null && (attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBrand(String name) {
        // Substring match on the lowercased BOARD, MANUFACTURER and FINGERPRINT, so name must be
        // lowercase to match.
        return Build.BOARD.toLowerCase().contains(name)
                || Build.MANUFACTURER.toLowerCase().contains(name)
                || Build.FINGERPRINT.toLowerCase().contains(name);
    }

}
