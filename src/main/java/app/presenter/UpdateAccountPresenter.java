/*
 * Sends a profile change to the server: updateAccount takes a map built by the caller and adds the
 * language when one is set. It posts the map and reports updateSuccess on ret 1, or updateFail
 * with the reason otherwise.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.UpdateAccountContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

import app.http.HttpClient;

public class UpdateAccountPresenter implements UpdateAccountContract.Present {

    private Activity activity;
    private UpdateAccountContract.View view;

    public UpdateAccountPresenter(Activity activity, UpdateAccountContract.View view){
        this.activity = activity;
        this.view = view;
    }

    public UpdateAccountContract.View getView(){
        return this.view;
    }

    @Override
    public void updateAccount(HashMap<String,String> map) {
        // The lang entry is written into the caller's own map, so the caller sees it after the
        // call.
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)){
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().post(ApiUrl.API_CHANGE_USER_INFO, map, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // toString gives the exception class name followed by its message.
                getView().updateFail(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                if(date.getRet() == 1){
                    getView().updateSuccess();
                }else{
                    getView().updateFail(date.getMsg());
                }
            }
        });
    }
}
