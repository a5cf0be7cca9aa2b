/*
 * Submits a password change for an account straight to the change-password API and reports the
 * outcome to the view as success or as a failure message.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.http.HttpClient;
import com.dortelin.game.oversea.core.common.SDKConstants;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

public class ChangePwdPresenter implements ChangePWDContract.Present {
    public Activity activity;
    public ChangePWDContract.View view;

    public ChangePwdPresenter(Activity activity,ChangePWDContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void changePassWord(String account,String oldPwd, String newPwd, String rePwd) {

        // All four inputs are sent as given; newPwd is not compared with rePwd here, and the
        // confirm value travels to the server as confirm_pwd.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("pwd", oldPwd);
        params.put("new_pwd", newPwd);
        params.put("confirm_pwd", rePwd);
        // The lang key is added only when an SDK language is set, so an empty or null language
        // leaves it out of the request.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpClient.getInstance().request(ApiUrl.API_CHANGE_USER_PWD, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                // Uses toString rather than getMessage, so the text shown to the view starts with
                // the exception's class name.
                view.changeFail(error.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                // ret 1 is the only success value; every other ret passes the server's msg to the
                // view.
                if (response.getRet() == 1) {//成功
                    view.changeSuccess();
                } else {
                    view.changeFail(response.getMsg());
                }

            }
        });
    }
}
