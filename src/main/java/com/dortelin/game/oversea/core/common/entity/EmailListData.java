/*
 * Wraps a list whose elements are EmailListData themselves, so entries can nest further lists; the
 * getter returns null until set.
 */
package com.dortelin.game.oversea.core.common.entity;

import java.util.ArrayList;

public class EmailListData {
    private ArrayList<EmailListData> data;

    public ArrayList<EmailListData> getData() {

        return data;
    }

    public void setData(ArrayList<EmailListData> data) {
        this.data = data;
    }
}
