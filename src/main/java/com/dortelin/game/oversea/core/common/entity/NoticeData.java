/*
 * Holds one notice with a title, content and an id string nid, each a plain string with a getter
 * and setter and no validation.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * 公告实体类别
 */

public class NoticeData {
    /**
     * 公告内容
     */
    private String content;
    /**
     * 公告标题
     */
    private String title;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Declared after its accessors; field order does not affect them.
     */
    private String nid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints title first, then content and nid, which differs from the declaration order.
        return "NoticeData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", nid='" + nid + '\'' +
                '}';
    }
}
