package com.dortelin.game.oversea.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;

public class ResourceUtils {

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
     * Returns null on any failure, including a name that resolves to id 0, because
     * getColorStateList(0) throws and is caught.
     */
    public static ColorStateList getColorByName(String name, Context context) {
        try {
            int attrId = context.getResources().getIdentifier(name, "color", context.getPackageName());
            return context.getResources().getColorStateList(attrId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:color,name:" + name + " NOT FOUND!");
            return null;
        }
    }

    /**
     * Returns an empty string rather than null when the name cannot be resolved, so callers can
     * use the result without a null check.
     */
    public static String getStringByName(String name, Context context) {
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
