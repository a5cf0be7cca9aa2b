/*
 * Backs the customer-service screens: it lists questions, loads one question, submits a new
 * question with up to three images, replies in a conversation, closes it and rates it. Every
 * request starts from the same three keys: p_id from TSdkCore, uid from the saved login data, and
 * channel_mark. It then adds its own fields and goes through HttpClient. A reply with ret 1 counts
 * as success and sends parsed data or a plain notice to the matching view method. Any other ret
 * sends the server message to a failure method. Every method needs a logged-in session, because
 * the login data is read without a null check.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;
import app.util.DeviceIdStore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.QuestionData;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.http.HttpClient;

public class ServicePresenter implements ServiceContract.Presenter {

    private Activity activity;
    private ServiceContract.View view;

    public ServicePresenter(Activity activity, ServiceContract.View view){
        this.activity = activity;
        this.view = view;
    }

    public ServiceContract.View getView(){
        return view;
    }

    @Override
    public void getList() {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        // The login data must already exist, since getUid is called on it directly.
        params.put("uid",loginDate.getUid());
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        // This list is the only request here sent as GET; the others use POST or a multipart
        // upload.
        HttpClient.getInstance().get(ApiUrl.API_QUESTION_LIST, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    ArrayList<ServiceData> datas = new ArrayList<>();
                    // An empty data string still counts as success and shows an empty list.
                    // Otherwise data must be a JSON array, converted element by element, so an
                    // array of two objects gives two ServiceData entries in the same order.
                    if(!TextUtils.isEmpty(date.getDate())){
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(date.getDate()).getAsJsonArray();
                        Gson gson = new Gson();
                        for(JsonElement json:array){
                            ServiceData data = gson.fromJson(json,ServiceData.class);
                            datas.add(data);
                        }
                    }
                    getView().onServiceList(datas);
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void getContent(final String id) {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        params.put("uid",loginDate.getUid());
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        params.put("id",id);
        HttpClient.getInstance().post(ApiUrl.API_QUESTION_CONTENT, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("getContent id =" + id);
                if(date.getRet() == 1){
                    // Here data is one JSON object, mapped straight onto QuestionData.
                    QuestionData data = new Gson().fromJson(date.getDate(),QuestionData.class);
                    getView().onContent(data);
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void submitQue(String tag,String remark,String data,String type,String roleName,
                          String serverName,String content,File imageFile1,File imageFile2,File imageFile3) {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        // The role data supplies the role id and server id, while the role and server names come
        // from the caller's arguments.
        RoleData roleData = AccountManager.getInstance().getRoleData();
        // The device id comes from a DeviceIdStore built on the activity passed to the
        // constructor.
        DeviceIdStore deviceIdStore = new DeviceIdStore(activity);
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        params.put("uid",loginDate.getUid());
        params.put("account",loginDate.getAccount());
        // question_time and add_time each come from their own currentTimeMillis call, so they can
        // differ by a millisecond or more.
        params.put("question_time", System.currentTimeMillis()+"");
        params.put("imei_num",deviceIdStore.getDeviceId());
        // The data argument becomes the question title and type its category.
        params.put("title",data);
        params.put("title_type",type);
        params.put("role_id",roleData.getRoleId());
        params.put("role_name",roleName);
        params.put("server_id",roleData.getSid()+"");
        params.put("server_name",serverName);
        params.put("description",content);
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        params.put("add_time", System.currentTimeMillis() +"");
        // The three image files come after the callback and go out together with the params in one
        // upload request.
        HttpClient.getInstance().upload(ApiUrl.API_QUESTION_UPLOAD,
                params,
                new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onSubmitSuccess("上传成功");
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        },imageFile1,imageFile2,imageFile3);
    }

    @Override
    public void reply(String id, String content) {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        params.put("uid",loginDate.getUid());
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        // The conversation id is sent as customer_id, the same key that customerEnd and comment
        // use.
        params.put("customer_id",id);
        params.put("description",content);
        HttpClient.getInstance().post(ApiUrl.API_MSG_REPLY, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // Reply failures, whether from transport or from the server, go to onReplyFail
                // rather than the shared onFail.
                getView().onReplyFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onReplySuccess();
                }else{
                    getView().onReplyFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void customerEnd(int type, String id) {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        params.put("uid",loginDate.getUid());
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        params.put("customer_id",id);
        // type is sent as its decimal text, so 2 becomes "2".
        params.put("type",type+"");
        HttpClient.getInstance().post(ApiUrl.API_MSG_FINISH, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onFinish();
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        });
    }

    @Override
    public void comment(String id, int level, String content) {
        //首先生成一个map
        HashMap<String,String> params = new HashMap<>();
        //然后装载数据
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        params.put("p_id",TSdkCore.getInstance().platformId+"");
        params.put("uid",loginDate.getUid());
        params.put("channel_mark",TSdkCore.getInstance().channelMark);
        params.put("customer_id",id);
        // The rating level is sent as text under appraise, and the remark goes under content.
        params.put("appraise",level+"");
        params.put("content",content);
        HttpClient.getInstance().post(ApiUrl.API_MSG_APPRAISE, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onCommentSuccess();
                }else{
                    getView().onFail(date.getMsg());
                }
            }
        });
    }
}
