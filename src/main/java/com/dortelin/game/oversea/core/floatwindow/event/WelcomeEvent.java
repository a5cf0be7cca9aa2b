/*
 * Immutable event holding the new account name, fixed at construction and read back through
 * getName.
 */
package com.dortelin.game.oversea.core.floatwindow.event;

/**
 * EventBus event: the account name was changed on the user-info page.
 */
public class WelcomeEvent {

    private final String name;

    public WelcomeEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
