/*
 * Read-only mailbox entry with id, title, time string and an int status, which stays 0 when the
 * JSON omits it.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * One message of the mailbox list, filled by Gson.
 */
public class EmailData {

    private String id;
    private String title;
    private String times;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTimes() {
        return times;
    }

    public int getStatus() {
        return status;
    }
}
