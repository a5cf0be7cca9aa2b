/*
 * Pairs a View that receives a list of StrategyData or an error string with a Present whose single
 * request, getList, takes no arguments.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import com.talriria.sdk.oversea.core.common.entity.StrategyData;

import java.util.ArrayList;

public interface GameContract {
    interface View {

        void setPresenter(Object presenter);

        void onSuccess(ArrayList<StrategyData> datas);

        void onFail(String err);

    }


    interface Present {
        void getList();
    }
}
