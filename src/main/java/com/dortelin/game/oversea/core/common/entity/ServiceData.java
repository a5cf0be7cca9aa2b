/*
 * Read-only list entry for a question: id, title, add and reply time strings, and an int status
 * that is 0 when absent.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * One customer-service question of the list, filled by Gson.
 */
public class ServiceData {

    private String id;
    private String title;
    private String add_time;
    private String re_time;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getRe_time() {
        return re_time;
    }

    public int getStatus() {
        return status;
    }
}
