/*
 * Pairs a View that receives VipData, a success or an error string with a Presenter whose three
 * requests each take the current RoleData.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.VipData;

public interface VipContract {
    interface View {
        void setPresenter(Object presenter);

        void getInfo(VipData data);

        void onSuccess();

        void onFail(String err);

    }

    interface Presenter {

        void getVipInfo(RoleData roleData);

        /**
         * Everything except the role is passed as a String, including the amount and the currency.
         */
        void onSubmit(RoleData roleData, String payType, String orderId, String payMoney, String extra, String productId, String currency);

        void getPopupState(RoleData roleData);
    }
}
