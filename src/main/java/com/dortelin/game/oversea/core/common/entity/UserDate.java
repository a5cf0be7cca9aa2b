/*
 * Serializable profile record, so it can travel whole in an Intent or Bundle, and every field is a
 * String read through getters. Only area, crea_num and communication_type have setters, so callers
 * can change those three locally while the rest keep their parsed values.
 */
package com.dortelin.game.oversea.core.common.entity;

import java.io.Serializable;

/**
 * The user's profile (selectInfo), filled by Gson.
 */
public class UserDate implements Serializable {

    /**
     * Gson maps these names to JSON keys by field name, so renaming a field silently leaves it
     * null after parsing.
     */
    private String account;
    private String name;
    private String gender;
    private String birthday;
    private String area;
    private String address;
    private String tel;
    private String email;
    private String crea_num;
    private String communication_type;
    private String third_name;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getCrea_num() {
        return crea_num;
    }

    public String getCommunication_type() {
        return communication_type;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCrea_num(String crea_num) {
        this.crea_num = crea_num;
    }

    public void setCommunication_type(String communication_type) {
        this.communication_type = communication_type;
    }
}
