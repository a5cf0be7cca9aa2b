package com.dortelin.game.oversea.google;

/**
 * Empty placeholder for this module's R class.
 */
public final class R {
    private R() {}
}
