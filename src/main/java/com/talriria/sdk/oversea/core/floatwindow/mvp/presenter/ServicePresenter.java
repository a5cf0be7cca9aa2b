/*
 * Drives the customer-service screens: listing questions, reading one, submitting a new question
 * with three file slots, replying, rating and closing a conversation. Each method builds a form
 * from p_id, the logged-in uid and channel_mark, then posts it through ApiService. It maps ret 1
 * to a success call on the view, and any other ret or a transport failure to a failure call
 * carrying the message. Every method reads UserManager.loginData, and submitQue also reads
 * roleData, so both must be set before the matching calls.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.QuestionData;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.ServiceData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.talriria.sdk.oversea.core.floatwindow.utils.DeviceIdUtil;
import com.talriria.sdk.oversea.core.http.ApiService;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ServicePresenter implements ServiceContract.Presenter {

    public final ServiceContract.View view;
    /**
     * Used only to build the DeviceIdUtil that supplies the device key in submitQue.
     */
    public final Activity activity;

    public ServicePresenter(Activity activity, ServiceContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void getList() {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        // pid becomes text by appending an empty string, so 1001 becomes "1001"; the same pattern
        // is used in every method here.
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        // Unlike the other calls in this class it uses postRequestArray, and the success path
        // reads the body as a JSON array.
        ApiService.getInstance().postRequestArray(ApiUrl.API_QUESTION_LIST, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    ArrayList<ServiceData> result = new ArrayList<>();
                    // An empty body still reaches the view as an empty list. Otherwise the text
                    // must be a JSON array, and each element becomes a ServiceData in order, with
                    // a new Gson instance for each.
                    if (!TextUtils.isEmpty(date.getDate())) {
                        JsonArray array = new JsonParser().parse(date.getDate()).getAsJsonArray();
                        for (JsonElement jsonElement : array) {
                            ServiceData serviceData = new Gson().fromJson(jsonElement, ServiceData.class);
                            result.add(serviceData);
                        }
                    }
                    view.onServiceList(result);
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        });
    }

    @Override
    public final void getContent(final String id) {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        params.put("id", id);
        ApiService.getInstance().postRequest(ApiUrl.API_QUESTION_CONTENT, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                // id is captured from the enclosing call, so the log names the question this
                // response answers.
                LogUtils.d("getContent id =" + id);
                if (date.getRet() == 1) {
                    // The body is read as a single QuestionData object. Gson returns null for a
                    // null or empty body, and that null is passed to the view as is.
                    QuestionData data = new Gson().fromJson(date.getDate(), QuestionData.class);
                    view.onContent(data);
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        });
    }

    @Override
    public final void submitQue(String roleId, String serverId, String title, String titleType, String roleName, String server, String desc, File file1, File file2, File file3) {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        RoleData roleData = UserManager.getInstance().roleData;
        // A new DeviceIdUtil is made from the activity for each submission, and its key is sent as
        // imei_num.
        DeviceIdUtil deviceIdUtil = new DeviceIdUtil(activity);
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("account", loginDate.getAccount());
        // question_time and add_time are both milliseconds since the epoch but are read
        // separately, so they can differ slightly.
        params.put("question_time", String.valueOf(System.currentTimeMillis()));
        params.put("imei_num", deviceIdUtil.getKeyId());
        params.put("title", title);
        params.put("title_type", titleType);
        // role_id and server_id come from the stored roleData, with the sid turned into text like
        // pid. role_name and server_name come from the arguments.
        params.put("role_id", roleData.getRoleId());
        params.put("role_name", roleName);
        params.put("server_id", roleData.getSid() + "");
        params.put("server_name", server);
        params.put("description", desc);
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        params.put("add_time", System.currentTimeMillis() + "");
        // The three files go in a fixed array in argument order. On success the view gets a fixed
        // string, not the server message.
        ApiService.getInstance().postRequestWithFiles(ApiUrl.API_QUESTION_UPLOAD, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    view.onSubmitSuccess("上传成功");
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        }, new File[]{file1, file2, file3});
    }

    @Override
    public final void reply(String id, String content) {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        // The conversation id is sent as customer_id, the same key that comment and customerEnd
        // use.
        params.put("customer_id", id);
        params.put("description", content);
        ApiService.getInstance().postRequest(ApiUrl.API_MSG_REPLY, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    view.onReplySuccess();
                } else {
                    // Reply results go to their own failure call, onReplyFail, not the shared
                    // onFail used by the other methods.
                    view.onReplyFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onReplyFail(e.getMessage());
            }
        });
    }

    @Override
    public final void comment(String id, int star, String comment) {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        params.put("customer_id", id);
        // The rating is sent as text under appraise, so 5 becomes "5"; no range is checked here.
        params.put("appraise", star + "");
        params.put("content", comment);
        ApiService.getInstance().postRequest(ApiUrl.API_MSG_APPRAISE, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    view.onCommentSuccess();
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        });
    }

    @Override
    public final void customerEnd(int type, String id) {
        HashMap<String, String> params = new HashMap<>();
        LoginDate loginDate = UserManager.getInstance().loginData;
        params.put("p_id", TSdkCore.getInstance().pid + "");
        params.put("uid", loginDate.getUid());
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        params.put("customer_id", id);
        // type is sent as text beside the conversation id. A ret of 1 calls onFinish.
        params.put("type", type + "");
        ApiService.getInstance().postRequest(ApiUrl.API_MSG_FINISH, params, new ApiCallback() {
            @Override
            public final void onSuccess(int code, ResponseDate date) {
                if (date.getRet() == 1) {
                    view.onFinish();
                } else {
                    view.onFail(date.getMsg());
                }
            }

            @Override
            public final void onFailure(Throwable e) {
                view.onFail(e.getMessage());
            }
        });
    }
}
