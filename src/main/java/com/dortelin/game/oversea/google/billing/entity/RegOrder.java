/*
 * Carries the data for one order as public string fields, each with a plain getter and setter that
 * neither check nor convert values. Since the fields are public, callers can skip the accessors,
 * and both routes read and write the same state. toString prints every field in declaration order,
 * which makes the object readable in logs.
 */
package com.dortelin.game.oversea.google.billing.entity;

/**
 * Has no constructor and no defaults, so every field starts as null until something sets it.
 */
public class RegOrder {
    public String account;
    /**
     * p_id, s_id and role_id are kept under the same underscored names as their accessors, so the
     * getters follow those names too.
     */
    public String p_id;
    public String s_id;
    public String role_id;
    public String name;
    public String remark;
    public String channel;
    /**
     * productId sits beside channel_mark and other underscored fields, so the naming here is mixed
     * camel case.
     */
    public String productId;
    public String channel_mark;
    /**
     * Stored as text, not a number, so no parsing or rounding happens here. "0.99" stays exactly
     * "0.99" until some other code reads it.
     */
    public String amount;
    /**
     * Only a string. Nothing checks that it is a currency code.
     */
    public String currency;
    public String pay_order;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_id() {
        return s_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }


    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }


    public void setChannel_mark(String channel_mark) {
        this.channel_mark = channel_mark;
    }

    public String getChannel_mark() {
        return channel_mark;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setPay_order(String pay_order) {
        this.pay_order = pay_order;
    }

    public String getPay_order() {
        return pay_order;
    }

    /**
     * Every value is wrapped in single quotes, and a field that was never set prints as 'null'.
     * For example, with only amount "1.99" set, the output contains amount='1.99' and all other
     * fields read 'null'.
     */
    @Override
    public String toString() {
        // Lists the fields in declaration order, from account to pay_order.
        return "RegOrder{" +
                "account='" + account + '\'' +
                ", p_id='" + p_id + '\'' +
                ", s_id='" + s_id + '\'' +
                ", role_id='" + role_id + '\'' +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", channel='" + channel + '\'' +
                ", productId='" + productId + '\'' +
                ", channel_mark='" + channel_mark + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", pay_order='" + pay_order + '\'' +
                '}';
    }
}
