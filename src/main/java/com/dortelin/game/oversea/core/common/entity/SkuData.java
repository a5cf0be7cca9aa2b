/*
 * Read-only product record whose toString serializes it with a new Gson each call.
 */
package com.dortelin.game.oversea.core.common.entity;

import com.google.gson.Gson;

/**
 * One product of the server's commodity list (areaCommodity), filled by Gson.
 */
public class SkuData {

    private String commodity_id;
    private String name;
    private String amount;
    private String currency;

    public String getCommodity_id() {
        return commodity_id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * One JSON object; InternalAPI joins these into a JSON array.
     */
    @Override
    public String toString() {
        // Gives e.g. {"commodity_id":"a1","name":"Gem","amount":"0.99","currency":"USD"}; Gson
        // leaves null fields out by default.
        return new Gson().toJson(this);
    }
}
