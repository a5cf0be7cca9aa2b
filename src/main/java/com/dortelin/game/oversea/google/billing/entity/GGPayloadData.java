/*
 * Plain public-field holder for one purchase record. toString serialises every field with Gson, so
 * the JSON keys mirror the field names exactly. Renaming a field changes the stored key, and older
 * cached JSON then reads back with that field at its default value.
 */
package com.dortelin.game.oversea.google.billing.entity;

import com.google.gson.Gson;

/**
 * One Google Play order as cached in the "gg_pay_info" preferences: the SDK order and, once paid,
 * Google's order id, token, JSON and signature. toString gives the JSON that is read back with Gson.
 */
public class GGPayloadData {
    /**
     * Fields are public, so Gson and other code may set them directly; only some have setters, and
     * name, account, hasPay and sid have no getters.
     */
    public String goodsId;
    public String orderId;
    public String cost;
    public String currency;
    public int pid;
    public String name;
    public String account;
    public boolean hasPay;
    public int sid;
    public int timePlus;
    public String token;
    public String payOrderId;
    public String originalJson;
    public String signature;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTimePlus() {
        return timePlus;
    }

    public void setTimePlus(int timePlus) {
        this.timePlus = timePlus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * A new Gson with default settings is built on every call; null fields are left out of the
     * JSON.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
