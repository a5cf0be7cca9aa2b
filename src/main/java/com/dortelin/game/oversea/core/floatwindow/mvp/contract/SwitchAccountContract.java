/*
 * Pairs an empty view interface, which does not extend BaseView, with a presenter whose
 * switchAccount takes no arguments.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;

public interface SwitchAccountContract {

    interface View {

    }

    interface Present extends BasePresenter {
        void switchAccount();
    }
}
