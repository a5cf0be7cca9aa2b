/*
 * Backs the in-game mail screen: it fetches the mail list, opens one mail's content and deletes a
 * mail. Each of these is a POST keyed by the logged-in user's uid from UserManager. All three
 * report to the same view, and one onFail covers both transport errors and server replies whose
 * ret is not 1. The list call also sends the product id from TSdkCore and turns the JSON array in
 * the reply into EmailData objects, one element at a time.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmailPresenter  implements EmailContract.Presenter{

    public final EmailContract.View view;

    public EmailPresenter(EmailContract.View view) {
        this.view = view;
    }

    /**
     * Deletes one mail by its id. The view gets only onDeleteSuccess or onFail, with no updated
     * list.
     */
    @Override
    public void delete(String id) {
        Map<String, String> params = new HashMap<>();
        // uid comes from the stored login data, so a user must be logged in before delete,
        // getContent or getEmailList is called.
        LoginDate loginDate = UserManager.getInstance().loginDate;
        params.put("uid",loginDate.getUid());
        params.put("id",id);

        ApiService.getInstance().postRequest(ApiUrl.API_MSG_DELETE, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){
                    view.onDeleteSuccess();
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }

    /**
     * Loads one mail's body by id and hands the view an EmailContent that Gson builds from the
     * response data string.
     */
    @Override
    public void getContent(String id) {
        Map<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginDate;
        params.put("uid",loginDate.getUid());
        params.put("id",id);

        ApiService.getInstance().postRequest(ApiUrl.API_MSG_CONTENT, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){
                    // Gson maps the JSON object in the data string onto EmailContent fields by
                    // name. Keys with no matching field are ignored.
                    EmailContent emailContent = new Gson().fromJson(data.getDate(),EmailContent.class);
                    view.onContent(emailContent);
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }

    @Override
    public void getEmailList() {
        Map<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginDate;
        // The product id is turned into a string by concatenation, so a pid of 12 is sent as "12".
        params.put("p_id",TSdkCore.getInstance().pid+"");
        params.put("uid",loginDate.getUid());

        ApiService.getInstance().postRequestArray(ApiUrl.API_MSG_LIST, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onFail(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate data) {
                if(data.getRet() == 1){

                    ArrayList<EmailData> list = new ArrayList<>();                                   //实例化List集合
                    // An empty data string skips parsing. The view still gets onEmailList with an
                    // empty list rather than a failure.
                    if (!TextUtils.isEmpty(data.getDate())) {
                        // The data must be a JSON array, because getAsJsonArray throws for any
                        // other JSON shape.
                        JsonElement jsonElement = new JsonParser().parse(data.getDate());               //字符串转成json对象
                        JsonArray jsonArray = jsonElement.getAsJsonArray();                                 //json转成数组
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            // Elements are converted one at a time, so the list keeps the same
                            // order as the server array.
                            EmailData emailData = gson.fromJson(element, EmailData.class);        //元素转成实体bean
                            list.add(emailData);
                        }
                    }
                    view.onEmailList(list);
                }else{
                    view.onFail(data.getMsg());
                }
            }
        });
    }
}
