/*
 * Carries one activity entry with an integer id and two image strings, exposed through plain
 * getters and setters.
 */
package com.dortelin.game.oversea.core.common.entity;

public class ActivityData {
    private int id;
    private String img;

    private String img_url;

    public int getId() {
        return id;
    }
    public String getImg() {
        return img;
    }
    public String getImg_url() {
        return img_url;
    }


    public void setId(int id) {
        this.id = id;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public String toString() {
        // Lists every field; an unset image string prints as the text null between quotes.
        return "ActivityData{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", img_url='" + img_url + '\'' +
                '}';
    }
}
