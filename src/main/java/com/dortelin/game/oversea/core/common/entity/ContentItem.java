/*
 * Holds one entry's type, text and add_time. There are no setters, so the values arrive only
 * through reflective filling.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * One line of a question's conversation.
 */
public class ContentItem {

    private int type;
    private String content;
    private String add_time;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
