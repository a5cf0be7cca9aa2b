/*
 * Builds lists of country entries and of contact-method entries from fixed arrays declared as
 * static fields. Six parallel arrays hold one country per index, so entry i of every array must
 * describe the same country; getLocationDate combines them into TRLocationDate objects. The
 * localized names and two of the contact labels are looked up through ResourcesUtils. These
 * lookups run once, when the class is first initialised, using whatever activity the core holds at
 * that moment.
 */
package com.talriria.sdk.oversea.core.common.entity;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class LocationDate {

    // 国家简写
    private static String[] simpleNameDates = new String[]{
            "KH", "CN", "HK", "IN", "ID", "JP", "LA", "MO",
            "MY", "MM", "PH", "SG", "TH", "US", "VN", "TW"
    };

    // 国际码
    private static String[] internationalCode = new String[]{
            "KHM", "CHN", "HKG", "IND", "IDN", "JPN", "LAO", "MAC",
            "MYS", "MMR", "PHL", "SGP", "THA", "USA", "VNM","TWN"
    };

    // 英文名字大写
    private static String[] enNameLarge = new String[]{
            "CAMBODIA", "CHINA", "HONG KONG", "INDIA", "INDONESIA", "JAPAN", "LAO",
            "MACAO", "MALAYSIA", "MYANMAR", "PHILIPPINES", "SINGAPORE", "THAILAND",
            "UNITED STATES", "VIET NAM", "TAIWAN"
    };

    // 英文名字小写
    private static String[] enNameSmall = new String[]{
            "Cambodia", "China", "Hong Kong", "India", "Indonesia", "Japan", "Lao People's Democratic Republic",
            "Macao", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand",
            "United States", "Viet Nam","Taiwan"
    };

    // 中文名字
    private static String[] chName = new String[]{
            ResourcesUtils.getString("tling_sdk_text_Cambodia", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_China", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_HongKong", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_India", TSdkCore.getInstance().activity),
            "Indonesia",
            ResourcesUtils.getString("tling_sdk_text_Japan", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Laos", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Aomen", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Malaysia", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Myanmar", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Philippines", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Singapore", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Thailand", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_America", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Vietnam", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_text_Taiwan", TSdkCore.getInstance().activity)
    };

    // 区号
    private static int[] areaCode = new int[]{
            855, 86, 852, 91, 62, 81, 856, 853, 60, 95, 63, 65, 66, 1, 84, 886
    };

    // 通信分类
    private static String[] communication = new String[]{
            ResourcesUtils.getString("tling_sdk_email", TSdkCore.getInstance().activity),
            ResourcesUtils.getString("tling_sdk_wechat", TSdkCore.getInstance().activity), "Line", "SKype"
    };

    /**
     * Returns a new list on each call, and the TRLocationDate objects are also new each time, so
     * callers can change the result without affecting later calls.
     */
    public static ArrayList<TRLocationDate> getLocationDate(){
        ArrayList<TRLocationDate> arrayList = new ArrayList<>();
        // chName sets the loop length. All six arrays hold sixteen entries, so a new country must
        // go in at the same index in each array; otherwise indexing a shorter array throws
        // ArrayIndexOutOfBoundsException.
        if (chName.length > 0){
            for (int i = 0;i < chName.length;i++){
                // Index 1, for example, yields CN, CHN, CHINA, China, the localized China string,
                // 86 and an empty communication string.
                TRLocationDate dn = new TRLocationDate(
                        simpleNameDates[i],
                        internationalCode[i],
                        enNameLarge[i],
                        enNameSmall[i],
                        chName[i],
                        areaCode[i],
                        "");
                arrayList.add(dn);
            }
            return arrayList;
        }else {
            return arrayList;
        }
    }

    /**
     * Returns one entry per contact method, which is four with the current array; each entry is
     * new on every call.
     */
    public static ArrayList<TRLocationDate> getCommunication(){
        ArrayList<TRLocationDate> arrayList = new ArrayList<>();
        if (communication.length > 0){
            for (int i = 0;i < communication.length;i++){
                // Only the last constructor argument carries data here; the country slots are
                // empty strings and the code is 0, so index 2, for example, yields an entry whose
                // communication value is Line.
                TRLocationDate dn = new TRLocationDate(
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        communication[i]);
                arrayList.add(dn);
            }
            return arrayList;
        }else {
            return arrayList;
        }
    }
}
