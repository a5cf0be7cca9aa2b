/*
 * Pairs a VIP view with its presenter, whose three calls each take a RoleData. onSubmit also
 * carries product id, price, currency, order id, token and payload as strings, and the view
 * receives VipData through getInfo.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.VipData;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

public interface VipContract {

    interface View  extends BaseView<Presenter> {

        void onSuccess();
        void onFail(String msg);
        void getInfo(VipData data);
    }

    interface Presenter extends BasePresenter {

        void getVipInfo(RoleData role);
        void getPopupState(RoleData role);
        void onSubmit(RoleData data,String productId,String price,String currency,String orderId,String token,String payLoad);
    }
}
