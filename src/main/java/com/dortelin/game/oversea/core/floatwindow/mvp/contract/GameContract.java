/*
 * Pairs a strategy-list view with its presenter: getList takes no arguments, and the view receives
 * the StrategyData list that ExpandView.setData accepts, or a message through onFail.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.common.entity.StrategyData;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

import java.util.ArrayList;

public interface GameContract {

    interface View extends BaseView<Present> {
        void  onSuccess(ArrayList<StrategyData> strategies);
        void onFail(String msg);
    }

    interface Present extends BasePresenter {
        void getList();
    }
}
