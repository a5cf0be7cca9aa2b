/*
 * Null check that returns its argument, so it can wrap an expression; the message names the
 * argument.
 */
package com.dortelin.game.oversea.core.utils;

public final class Preconditions {

    public static <T> T checkNotNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return object;
    }
}
