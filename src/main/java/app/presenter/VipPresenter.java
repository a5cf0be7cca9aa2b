/*
 * Handles the VIP dialog for a role: it loads the dialog content, submits the contact details the
 * player enters, and queries the popup state. Each request combines p_id, the saved uid, and the
 * role's id and server id, then posts the map as JSON through HttpClient. Only the info request
 * reads a payload: its inner data string, decrypted when GameConfig.ENABLED is on, is converted
 * into VipData for the view. On any ret other than 1, the view's onFail receives the response's
 * data field rather than its message.
 */
package app.presenter;

import android.util.Log;

import app.account2.AccountManager;
import app.config.GameConfig;
import app.config.TSdkCore;

import com.google.gson.Gson;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.VipData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.VipContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.DecryptUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;

public class VipPresenter implements VipContract.Presenter {

    private VipContract.View view;

    public VipPresenter(VipContract.View view){
        this.view = view;
    }

    public VipContract.View getView(){
        return this.view;
    }

    @Override
    public void getVipInfo(RoleData data) {
        HashMap<String,String> map = new HashMap<>();
        map.put("p_id",TSdkCore.getInstance().platformId+"");
        // The login data must be present, since getUid is called on it directly.
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        map.put("uid",loginDate.getUid());
        map.put("role_id",data.getRoleId());
        map.put("s_id",data.getSid()+"");
        map.put("sdk_version", "2.4.0");
        HttpClient.getInstance().postJson(ApiUrl.API_VIP_DIALOG, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    // Inside the callback this String data shadows the RoleData parameter. If the
                    // response is not a JSON object with a data string, it stays null.
                    String data = null;
                    try {
                        JSONObject jsonObject = new JSONObject(date.getDate());
                        data = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("vip","data ==" + data);
                    // the payload comes encrypted while this flag is on
                    if(GameConfig.ENABLED){
                        byte[] result =  DecryptUtils.decrypt(data);
                        data = new String(result);
                        LogUtils.d("解密后的data ==" + data);
                    }
                    // Gson returns null for a null string, so with decryption off the view can
                    // receive a null VipData.
                    VipData vip = new Gson().fromJson(data,VipData.class);
                    getView().getInfo(vip);
                }else{
                    getView().onFail(date.getDate());
                }
            }
        });
    }

    @Override
    public void onSubmit(RoleData data,String realName,String number,String birthday,String bank,String account,String bankAddress) {
        HashMap<String,String> map = new HashMap<>();
        map.put("p_id",TSdkCore.getInstance().platformId+"");
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        map.put("uid",loginDate.getUid());
        map.put("role_id",data.getRoleId());
        map.put("s_id",data.getSid()+"");
        map.put("email",number);
        map.put("tel",realName);
        map.put("area_num",birthday);
        // The communication type is lower-cased before sending, so "EMAIL" becomes "email". bank
        // must not be null.
        map.put("communication_type",bank.toLowerCase());
        map.put("communication_num",account);
        map.put("birthday",bankAddress);
        HttpClient.getInstance().postJson(ApiUrl.API_UPLOAD_VIP_INFO, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onSuccess();
                }else{
                    getView().onFail(date.getDate());
                }
            }
        });
    }

    @Override
    public void getPopupState(RoleData data) {
        HashMap<String,String> map = new HashMap<>();
        map.put("p_id",TSdkCore.getInstance().platformId+"");
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        map.put("uid",loginDate.getUid());
        map.put("role_id",data.getRoleId());
        map.put("s_id",data.getSid()+"");
        // Sends the same identifying fields as getVipInfo, minus the version entry. Only success
        // or failure is reported; no payload is read.
        HttpClient.getInstance().postJson(ApiUrl.API_VIP_DIALOG_STATE, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                getView().onFail(e.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().onSuccess();
                }else{
                    getView().onFail(date.getDate());
                }
            }
        });
    }

}
