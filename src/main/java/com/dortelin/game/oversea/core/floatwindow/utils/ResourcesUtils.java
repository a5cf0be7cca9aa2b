/*
 * Looks up app resources by name rather than by generated id, using the context's package name, so
 * code can find layouts, views, styles, strings, colors and drawables at run time. Every lookup
 * goes through getIdentifier. The id helpers return 0 for a missing name, while getColor and
 * getString catch the follow-up failure and return 0 or an empty string. getDrawable has no such
 * catch. isScreenLandscape reads the current configuration.
 */
package com.dortelin.game.oversea.core.floatwindow.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.dortelin.game.oversea.core.utils.LogUtils;

public class ResourcesUtils {

    /**
     * Type names passed to getIdentifier; the style and string helpers pass literals instead.
     */
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_ID = "id";


    /**
     * Android's getIdentifier returns 0 when no resource matches, so callers must treat 0 as "not
     * found"; the catch only covers thrown exceptions.
     */
    public static int getResourcesIdByName(String name, String type, Context context) {
        int x = 0;
        try {
            x = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch ( Exception e ) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:" + type + ",name:"
                + name + " NOT FOUND!");
        }
        return x;
    }

    /**
     * Returns 0 on any failure, including a name that resolves to id 0, because
     * getColorStateList(0) throws and is caught.
     */
    public static int getColor(String name, Context context) {
        try {
            int attrId = context.getResources().getIdentifier(name, "color", context.getPackageName());
            return context.getResources().getColor(attrId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:color,name:" + name + " NOT FOUND!");
            return 0;
        }
    }

    /**
     * Returns an empty string rather than null when the name cannot be resolved, so callers can
     * use the result without a null check.
     */
    public static String getString(String name, Context context) {
        try {
            int attrId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return context.getResources().getString(attrId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:string,name:" + name + " NOT FOUND!");
            return "";
        }
    }


    /**
     * Used with findViewById, where a missing name gives 0.
     */
    public static int getID(String name, Context context) {
        return getResourcesIdByName(name, TYPE_ID, context);
    }

    public static int getLayoutID(String name, Context context) {
        return getResourcesIdByName(name, TYPE_LAYOUT, context);
    }

    public static int getDrawableID(String name, Context context) {
        return getResourcesIdByName(name, TYPE_DRAWABLE, context);
    }

    public static int getStyleID(String name, Context context) {
        return getResourcesIdByName(name, "style", context);
    }

    public static int getStringID(String name, Context context) {
        return getResourcesIdByName(name, "string", context);
    }

    /**
     * A missing name passes id 0 to Resources.getDrawable, which throws
     * Resources.NotFoundException straight to the caller.
     */
    public static Drawable getDrawable(String name, Context context) {
        return context.getResources().getDrawable(getDrawableID(name, context));
    }

    /**
     * Any orientation other than landscape, including undefined, counts as not landscape.
     */
    public static boolean isScreenLandscape(Context mContext){
        int orientation = mContext.getResources().getConfiguration().orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            return true;
        } else {
            return false;
        }
    }
}
