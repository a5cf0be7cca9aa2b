/*
 * Loads, opens and deletes the current user's in-box messages. Each call builds a parameter map
 * with the uid from AccountManager's login data and sends it through HttpClient. On ret 1 the view
 * gets a parsed result: a list of EmailData, a single EmailContent, or a delete confirmation. Any
 * other ret, and any transport failure, ends in view.onFail with a message. Only the list request
 * also sends the platform id from TSdkCore and goes through requestList instead of request.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;
import app.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import java.util.ArrayList;
import java.util.HashMap;

public class EmailPresenter implements EmailContract.Presenter {

    public Context context;
    public EmailContract.View view;

    public EmailPresenter(Context context,EmailContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getEmailList() {
        HashMap<String, String> params = new HashMap<>();
        // The uid is read once when the request is built, so a later change of login does not
        // alter a request already sent.
        final LoginDate loginDate = AccountManager.getInstance().getLoginData();
        // platformId is turned into its decimal string by concatenation, e.g. 12 becomes "12".
        params.put("p_id", TSdkCore.getInstance().platformId+"");
        params.put("uid", loginDate.getUid());
        HttpClient.getInstance().requestList(ApiUrl.API_MSG_LIST, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                // Throwable.getMessage can be null, in which case onFail receives null.
                view.onFail(error.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet() == 1) {
                    ArrayList<EmailData> mList = new ArrayList<>();
                    // Empty or null data yields an empty list instead of a parse attempt, so the
                    // view is still called with a non-null list.
                    if (!TextUtils.isEmpty(response.getDate())) {
                        // The data must be a JSON array; each element is mapped to one EmailData
                        // in server order, e.g. a three-element array gives a three-item list.
                        JsonArray array = new JsonParser().parse(response.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement user : array) {
                            mList.add(gson.fromJson(user, EmailData.class));
                        }
                    }
                    view.onEmailList(mList); //对数据进行处理
                } else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }

    @Override
    public void getContent(String id) {

        HashMap<String, String> params = new HashMap<>();
        final LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("uid", loginDate.getUid());
        params.put("id", id);
        HttpClient.getInstance().request(ApiUrl.API_MSG_CONTENT, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet() == 1) {
                    Gson gson = new Gson();
                    // The data string is parsed directly as a single JSON object mapped to
                    // EmailContent, without the emptiness check the list call makes.
                    EmailContent mList = gson.fromJson(response.getDate(), EmailContent.class);
                    view.onContent(mList); //对数据进行处理
                } else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }

    @Override
    public void delete(String messageId) {

        HashMap<String, String> params = new HashMap<>();
        final LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("uid", loginDate.getUid());
        // messageId is sent under the same id key that getContent uses, so both calls address a
        // message the same way.
        params.put("id", messageId);
        HttpClient.getInstance().request(ApiUrl.API_MSG_DELETE, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet() == 1) {

                    // No response data is read on success, and onDeleteSuccess carries no id, so
                    // the view has to keep track of which message it asked to delete.
                    view.onDeleteSuccess();
                } else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }
}
