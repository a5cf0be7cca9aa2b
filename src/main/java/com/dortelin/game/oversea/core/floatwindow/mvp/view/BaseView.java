/*
 * Generic view interface whose one method hands a view its presenter of type T.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
