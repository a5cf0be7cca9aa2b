/*
 * Drives a two-step password reset. First, sendCode asks the server to mail a verification code
 * for an account and email. Then confirm submits that code and gets a password back. Both steps
 * post through HttpClient and treat ret 1 as success. The view learns of a sent code through
 * getCode, and of a reset through onSuccess with the account and password read from the response
 * data.
 */
package app.presenter;

import app.http.HttpClient;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ForgetPwdContract;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdPresenter implements ForgetPwdContract.Present{

    public ForgetPwdContract.View view;

    public ForgetPwdPresenter(ForgetPwdContract.View view) {
        this.view = view;
    }

    /**
     * 发送验证码
     * @param mail 邮箱地址
     */
    @Override
    public void sendCode(String act,String mail) {
        // The act and email keys are shared with confirm, so the same account and address pair is
        // expected in both steps.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("email", mail);
        HttpClient.getInstance().request(ApiUrl.API_GET_FORGET_CODE,params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet()== 1){
                    // Nothing from the response is passed on; getCode only signals that the code
                    // request succeeded.
                    view.getCode();
                }else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }

    /**
     * 确认
     * @param mail  邮箱地址
     * @param code  邮箱验证码
     */
    @Override
    public void confirm(String act,String mail, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act",act);
        params.put("email",mail);
        params.put("code",code);
        HttpClient.getInstance().request(ApiUrl.API_RESET_PWD,params, new ApiCallback() {
            @Override
            public void onFailure(Throwable error) {
                view.onFail(error.getMessage());
            }

            // This code parameter belongs to the HTTP callback and shadows confirm's argument of
            // the same name, which was already put into params.
            @Override
            public void onSuccess(int code, ResponseDate response) {
                if (response.getRet()== 1){
                    try {
                        // The data must be a JSON object; optString gives an empty string for a
                        // missing pwd or uid instead of throwing.
                        JSONObject json = new JSONObject(response.getDate());
                        String pwd = json.optString("pwd");
                        // The response's uid field is what the view receives as the account.
                        String account = json.optString("uid");
                        view.onSuccess(account,pwd);
                    } catch (JSONException e) {
                        // If the data is not valid JSON the error is only printed, and the view
                        // receives neither onSuccess nor onFail.
                        e.printStackTrace();
                    }
                }else {
                    view.onFail(response.getMsg());
                }
            }
        });
    }
}
