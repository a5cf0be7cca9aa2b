/*
 * Marker interface with no methods, extended by every presenter interface in the contracts.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.presenter;

public interface BasePresenter {
}
