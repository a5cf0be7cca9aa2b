/*
 * Read-only question record: title and type, the conversation as a list of ContentItem, role and
 * server names, three picture fields and an int status.
 */
package com.dortelin.game.oversea.core.common.entity;

import java.util.ArrayList;

/**
 * One customer-service question with its details, filled by Gson.
 */
public class QuestionData {

    private String title;
    private String title_type;
    /**
     * Null when the JSON has no content array, so callers check it before iterating.
     */
    private ArrayList<ContentItem> content;
    private String role_name;
    private String server_name;
    /**
     * Each picture field is null when absent, independently of the others.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getTitle_type() {
        return title_type;
    }

    public ArrayList<ContentItem> getContent() {
        return content;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public int getStatus() {
        return status;
    }
}
