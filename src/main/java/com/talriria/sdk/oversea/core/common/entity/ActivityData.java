/*
 * Holds one activity entry: a numeric id, an image string and the address the image leads to, with
 * unchecked getters and setters.
 */
package com.talriria.sdk.oversea.core.common.entity;

public class ActivityData {

    // ：编号ID
    private int id;

    // ：图片
    private String img;

    // ：图片跳转地址
    private String img_url;


    /**
     * The underscore in img_url is kept in the field, in its accessors and in the printed label.
     */
    @Override
    public String toString() {
        return "ActivityData{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", img_url='" + img_url + '\'' +
                '}';
    }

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
}
