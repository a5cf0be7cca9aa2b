package com.dortelin.game.oversea.appflyer;

public final class R {

    private R() {
    }
}
