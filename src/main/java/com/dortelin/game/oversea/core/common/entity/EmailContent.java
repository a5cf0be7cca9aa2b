/*
 * Read-only pair of message text and time string; both stay null unless filled.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * The content of one message, filled by Gson.
 */
public class EmailContent {

    private String content;
    private String times;

    public String getContent() {
        return content;
    }

    public String getTimes() {
        return times;
    }
}
