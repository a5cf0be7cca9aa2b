/*
 * Builds lists of TRLocationDate entries from fixed parallel arrays: one list of countries or
 * regions with short codes, three-letter codes, names and dialling codes, and one list of contact
 * methods. Localised names come from string resources looked up through the core activity when the
 * class is first initialised, so both lists reflect the resources available at that moment. Each
 * call builds and returns a new list.
 */
package com.dortelin.game.oversea.core.common.entity;

import app.config.TSdkCore;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class LocationDate {

    /**
     * The six country arrays are parallel: index i describes one place in each, e.g. index 12
     * gives US, USA, UNITED STATES, United States, the America resource and code 1, so entries
     * must be added or removed at the same position in all of them.
     */
    private static String[] simpleNameDates = new String[]{"KH", "CN", "HK", "IN", "JP", "LA", "MO", "MY", "MM", "PH", "SG", "TH", "US", "VN", "TW"};
    private static String[] internationalCode = new String[]{"KHM", "CHN", "HKG", "IND", "JPN", "LAO", "MAC", "MYS", "MMR", "PHL", "SGP", "THA", "USA", "VNM", "TWN"};
    private static String[] enNameLarge = new String[]{"CAMBODIA", "CHINA", "HONG KONG", "INDIA", "JAPAN", "LAO", "MACAO", "MALAYSIA", "MYANMAR", "PHILIPPINES", "SINGAPORE", "THAILAND", "UNITED STATES", "VIET NAM", "TAIWAN"};
    private static String[] enNameSmall = new String[]{"Cambodia", "China", "Hong Kong", "India", "Japan", "Lao People's Democratic Republic", "Macao", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand", "United States", "Viet Nam", "Taiwan"};
    /**
     * Resolved once during static initialisation; calling getLocationDate again does not reload
     * these strings.
     */
    private static String[] chName = new String[]{ResourcesUtils.getString("shyx_text_Cambodia",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_China",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_HongKong",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_India",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Japan",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Laos",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Aomen",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Malaysia",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Myanmar",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Philippines",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Singapore",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Thailand",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_America",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Vietnam",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_text_Taiwan",TSdkCore.getInstance().activity)};

    /**
     * Dialling codes stored as ints, so no leading plus sign is kept.
     */
    private static int[] areaCode = new int[]{855, 86, 852, 91, 81, 856, 853, 60, 95, 63, 65, 66, 1, 84, 886};
    /**
     * Two resource strings followed by two literal names; this order becomes the order of the
     * returned list.
     */
    private static String[] communication = new String[]{ResourcesUtils.getString("shyx_email",TSdkCore.getInstance().activity),
            ResourcesUtils.getString("shyx_wechat",TSdkCore.getInstance().activity),
            "Line", "SKype"};


    /**
     * @return java.util.ArrayList<TRLocationDate>
     * @description 国际联系方法
     */

    public static ArrayList<TRLocationDate> getCommunication() {
        ArrayList<TRLocationDate> locationDates = new ArrayList<>();
        if (communication.length > 0) {
            for (int i = 0; i < communication.length; i++) {
                // Each entry leaves the first five arguments empty and the code at 0, filling only
                // the last argument with the contact method name.
                locationDates.add(new TRLocationDate("", "", "", "", "", 0, communication[i]));
            }
        }
        return locationDates;
    }

    /**
     * @return java.util.ArrayList<TRLocationDate>
     * @description 获国际区码、语言、简称
     */

    public static ArrayList<TRLocationDate> getLocationDate() {
        ArrayList<TRLocationDate> locationDates = new ArrayList<>();
        // The loop length comes from chName, so every other country array must hold at least as
        // many items or indexing past its end throws ArrayIndexOutOfBoundsException; an empty
        // chName yields an empty list.
        if (chName.length > 0) {
            for (int i = 0; i < chName.length; i++) {
                locationDates.add(new TRLocationDate(simpleNameDates[i], internationalCode[i], enNameLarge[i], enNameSmall[i], chName[i], areaCode[i], ""));
            }
        }
        return locationDates;
    }

}
