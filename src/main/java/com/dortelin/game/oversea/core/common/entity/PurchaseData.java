/*
 * Plain mutable bean with a getter and a setter for every field. All fields are Strings, so prices
 * and ids are carried as text without parsing or validation.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * A Google purchase reported to the server (googleCallBack).
 */
public class PurchaseData {

    private String goodsId;
    private String orderId;
    private String currency;
    /**
     * cost is text; no number format is checked here.
     */
    private String cost;
    private String pid;
    private String signature;
    private String originalJson;
    /**
     * Held apart from orderId; the two ids travel side by side, and this class never derives one
     * from the other.
     */
    private String gg_orderId;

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getGg_orderId() {
        return gg_orderId;
    }

    public void setGg_orderId(String gg_orderId) {
        this.gg_orderId = gg_orderId;
    }
}
