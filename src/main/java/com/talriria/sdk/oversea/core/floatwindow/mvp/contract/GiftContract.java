/*
 * Pairs a View that receives a gift list, one gift's code, name and description, or an error
 * string with a Present whose requests both need a server id and a role id.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import com.talriria.sdk.oversea.core.common.entity.GiftData;

import java.util.ArrayList;

public interface GiftContract {
    interface View {

        void setPresenter(Object presenter);

        void onGiftList(ArrayList<GiftData> data);

        void onGiftCode(String giftCode, String giftName, String giftDescribe);

        void onFail(String err);

    }


    interface Present {
        /**
         * serverId is an int here, while roleId and the code are Strings.
         */
        void getGiftCode(int serverId, String roleId, String giftCode);

        void getGiftList(int serverId, String roleId);

    }
}
