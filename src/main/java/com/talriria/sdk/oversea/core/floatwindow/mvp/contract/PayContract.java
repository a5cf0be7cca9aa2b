/*
 * Pairs a View that reports an order id on success or an error string with a Present that queries
 * an order's status.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

public interface PayContract {
    interface View {
        void setPresenter(Object presenter);

        void paySuccess(String orderId);

        void payFail(String err);

    }


    interface Present {
        void getOrderStatus(String orderId, String productId);
    }
}
