/*
 * Pairs a payment view with its presenter: both status queries take an order id and a check code,
 * the second also an account and server id, and the view hears paySuccess or payFail.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface PayContract {
    interface View extends BaseView<Present> {
        void paySuccess(String orderId);
        void payFail(String msg);
    }

    interface Present extends BasePresenter {
        void getOrderStatus(String orderId,String checkCode);
        void getTravelletStatus(String orderId,String account,String serverId,String checkCode);
    }
}
