/*
 * Groups strategy articles under an int type; lists is null when the JSON omits it.
 */
package com.dortelin.game.oversea.core.common.entity;

import java.util.List;

/**
 * One strategy type with its items, filled by Gson.
 */
public class StrategyData {

    private int type;
    private List<StrategyItem> lists;

    public int getType() {
        return type;
    }

    public List<StrategyItem> getLists() {
        return lists;
    }
}
