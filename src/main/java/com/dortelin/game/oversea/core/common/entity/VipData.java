/*
 * Holds a set of image, colour, service and contact strings plus an int status. Each is read and
 * written directly through its own getter and setter, with no checks or derived values, and
 * toString gives a one-line summary of most of them.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * Plain data holder filled through setters; every String field starts null and status starts 0
 * until set.
 */
public class VipData {
    /**
     * An int, so an unset status cannot be told apart from an explicit 0.
     */
    private int status;
    private String bg_image;
    private String button_image;
    private String button_image2;
    private String service1;
    private String service2;
    private String font_color;
    private String contact_type;
    /**
     * wechat and line have getters but no setter in this class, so they stay null unless something
     * other than these methods writes them.
     */
    private String wechat;
    private String line;


    /**
     * Only eight of the ten fields appear in this text; wechat and line are left out, so they
     * never show when an instance is printed this way.
     */
    @Override
    public String toString() {
        // Field labels mirror the snake_case field names, so renaming a field should keep this
        // text in step.
        return "VipData{" +
                "status=" + status +
                ", bg_image='" + bg_image + '\'' +
                ", button_image='" + button_image + '\'' +
                ", button_image2='" + button_image2 + '\'' +
                ", service1='" + service1 + '\'' +
                ", service2='" + service2 + '\'' +
                ", font_color='" + font_color + '\'' +
                ", contact_type='" + contact_type + '\'' +
                '}';
    }

    /**
     * Getters return the stored reference as is, so an unset field comes back as null rather than
     * an empty string.
     */
    public String getBg_image() {
        return bg_image;
    }

    public String getButton_image() {
        return button_image;
    }

    public String getButton_image2() {
        return button_image2;
    }

    public String getContact_type() {
        return contact_type;
    }

    public String getWechat() {
        return wechat;
    }

    public String getLine() {
        return line;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getService1() {
        return service1;
    }

    public String getService2() {
        return service2;
    }

    public int getStatus() {
        return status;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setButton_image(String button_image) {
        this.button_image = button_image;
    }

    public void setButton_image2(String button_image2) {
        this.button_image2 = button_image2;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setService1(String service1) {
        this.service1 = service1;
    }

    public void setService2(String service2) {
        this.service2 = service2;
    }

    /**
     * Any int is stored, including negative values; no range is enforced here.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
