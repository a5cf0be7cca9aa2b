/*
 * Read-only article entry: a numeric nid, a title and an addtime string, with nid 0 when absent.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * One strategy article, filled by Gson.
 */
public class StrategyItem {

    private int nid;
    private String title;
    private String addtime;

    public int getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }
}
