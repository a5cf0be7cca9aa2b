/*
 * Immutable event carrying a picked date string and an int identifying its list, both fixed in the
 * constructor.
 */
package com.dortelin.game.oversea.core.floatwindow.event;

/**
 * EventBus event: a value picked from a list page (type = which list).
 */
public class ListDateEvent {

    private final String date;
    private final int type;

    public ListDateEvent(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
