/*
 * Pairs a View that receives UserDate, bind status packed in a Bundle, deletion results or error
 * strings with a Present that fetches info and bind status and deletes by password and code.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.contract;

import android.os.Bundle;

import com.talriria.sdk.oversea.core.common.entity.UserDate;

public interface WelcomeContract {
    interface View {

        void setPresenter(Object presenter);

        void getInfoSuccess(UserDate userDate);

        void bindStatus(Bundle bundle);

        void getInfoFail(String err);

        void deleteSuccess();

        void deleteFail(String err);
    }


    interface Present {
        void deleteAccount(String password, String code);

        void getUserInfo();

        void getBindStatus();
    }
}
