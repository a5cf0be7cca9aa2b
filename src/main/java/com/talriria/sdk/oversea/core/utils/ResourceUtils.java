/*
 * Looks up resources of the app's own package by name at run time instead of through generated
 * constants, and reports screen orientation. Failed lookups are logged and replaced by a default
 * value rather than thrown.
 */
package com.talriria.sdk.oversea.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;

public
class ResourceUtils
{
    public final static String TYPE_LAYOUT = "layout";
    public final static String TYPE_DRAWABLE = "drawable";
    public final static String TYPE_ID = "id";

    /**
     * getIdentifier returns 0 for an unknown name, so 0 is the not-found result whether or not an
     * exception occurs.
     */
    public static int getResourcesIdByName(String resourceName,String resourceType,Context context) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("OverSea----->"," type:" + resourceType + ",name:" + resourceName + " NOT FOUND!");
        }
        return id;
    }

    public static boolean isScreenLandscape(Context context){
        return  (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static String getStringByName(String resourceName,Context context) {
        String strResult = "";

        try {
            int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());

            // An unknown name yields id 0, which makes getString throw; the catch then leaves the
            // empty string as the result.
            strResult = context.getResources().getString(id);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("OverSea----->"," type:string,name:" + resourceName + " NOT FOUND!");
        }
        return strResult;
    }

    public static ColorStateList  getColorByName(String resourceName , Context context){
        ColorStateList colorList = null;
        try {
            int id = context.getResources().getIdentifier(resourceName, "color", context.getPackageName());

            // As with strings, an unknown name ends in the catch and the method returns null.
            colorList =context.getResources().getColorStateList(id);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("OverSea----->"," type:color,name:" + resourceName + " NOT FOUND!");
        }
        return colorList;
    }

}
