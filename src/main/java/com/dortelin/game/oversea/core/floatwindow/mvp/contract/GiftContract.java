/*
 * Pairs a gift view with its presenter: getGiftList filters by an int gift type and a game
 * account, and getGiftCode asks for one gift by id for an account and role, answering through
 * onGiftCode.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.contract;

import com.dortelin.game.oversea.core.common.entity.GiftData;
import com.dortelin.game.oversea.core.floatwindow.mvp.presenter.BasePresenter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseView;

import java.util.ArrayList;

public interface GiftContract {

    interface View extends BaseView<Present> {
        void onGiftList(ArrayList<GiftData> data);
        void onGiftCode(String code,String name,String content);
        void onFail(String message);
    }

    interface Present extends BasePresenter {
        void getGiftList(int giftType,String gameAccount);
        void getGiftCode(int giftId,String gameAccount,String gameRole);
    }
}
