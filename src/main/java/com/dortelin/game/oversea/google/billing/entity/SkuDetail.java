/*
 * Holds one product's details as public fields filled through setters, and turns the whole object
 * into JSON with Gson when it is printed.
 */
package com.dortelin.game.oversea.google.billing.entity;

import com.google.gson.Gson;

/**
 * One product of the SKU query result (code 5011); toString gives its JSON object.
 */
public class SkuDetail {
    /**
     * Gson uses the field names as JSON keys exactly as written, so renaming any field, including
     * the snake-case price_currency_code, changes the output.
     */
    public String productId;
    public String skuDetailsToken;
    public String title;
    public String description;
    public String price_currency_code;
    public String price;
    public String type;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuDetailsToken(String skuDetailsToken) {
        this.skuDetailsToken = skuDetailsToken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on every call; with default settings Gson leaves out fields
        // that are still null, so setters never called produce no key at all.
        return new Gson().toJson(this);
    }
}
