/*
 * Holds one gift package record as thirteen string fields with plain getters and setters and no
 * other logic. Counts, money amounts and times are all kept as strings, so callers must parse them
 * before use, and any field never set stays null.
 */
package com.dortelin.game.oversea.core.common.entity;

public class GiftData {
    private String p_id;
    private String pack_use;
    private String pack_type;
    private String pack_method;
    private String pack_name;
    /**
     * Stored as text; a value such as 100 must be parsed to a number before arithmetic, and
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String pack_count;
    private String pack_contact;
    private String re_money;
    private String s_count;
    private String re_status;
    /**
     * begin_times and close_times are kept as the raw strings received, with no format check or
     * conversion to a time type.
     */
    private String begin_times;
    private String close_times;
    private String id;


    public String getP_id() {
        return p_id;
    }

    public String getPack_use() {
        return pack_use;
    }

    public String getPack_type() {
        return pack_type;
    }

    public String getPack_method() {
        return pack_method;
    }

    public String getPack_name() {
        return pack_name;
    }

    public String getPack_count() {
        return pack_count;
    }

    public String getPack_contact() {
        return pack_contact;
    }

    public String getBegin_times() {
        return begin_times;
    }

    public String getClose_times() {
        return close_times;
    }

    public String getId() {
        return id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setPack_use(String pack_use) {
        this.pack_use = pack_use;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public void setPack_method(String pack_method) {
        this.pack_method = pack_method;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public void setPack_count(String pack_count) {
        this.pack_count = pack_count;
    }

    public void setPack_contact(String pack_contact) {
        this.pack_contact = pack_contact;
    }

    public void setBegin_times(String begin_times) {
        this.begin_times = begin_times;
    }

    public void setClose_times(String close_times) {
        this.close_times = close_times;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors for re_money, s_count and re_status sit after the others but work the same
     * way.
     */
    public String getRe_money() {
        return re_money;
    }

    public String getS_count() {
        return s_count;
    }

    public String getRe_status() {
        return re_status;
    }

    public void setRe_money(String re_money) {
        this.re_money = re_money;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }

    public void setRe_status(String re_status) {
        this.re_status = re_status;
    }
}
