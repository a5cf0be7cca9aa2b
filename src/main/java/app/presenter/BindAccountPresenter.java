/*
 * Connects the account-binding view to BindManager. For each of its three actions, the presenter
 * reads the current login data from AccountManager and passes that account, with the email inputs,
 * to BindManager. It then turns the asynchronous answer into a success or failure call on the
 * view. Bind and send-code get a listener with separate success and failure methods, while unbind
 * gets a single SDKResult and decides by its status code. The presenter keeps no state beyond the
 * activity and view given at construction.
 */
package app.presenter;

import android.app.Activity;

import app.account2.AccountManager;
import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.api.SDKStatusCode;
import com.dortelin.game.oversea.core.api.TSdkCallback;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.BindAccountContract;
import com.dortelin.game.oversea.core.manager.BindManager;

public class BindAccountPresenter implements BindAccountContract.Present {

    /**
     * Held but not read by any method here; only view is used by the callbacks.
     */
    public Activity activity;
    public BindAccountContract.View view;


    public BindAccountPresenter(Activity activity,BindAccountContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    /**邮箱绑定*/
    @Override
    public void bindEmail(String email, String email_code) {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();

        // The data string passed to onSuccess is ignored, so the view only learns that binding
        // succeeded, not what the server returned.
        BindManager.getInstance().bindEmail(loginDate.getAccount(),email, email_code, new BindManager.OnCallbackListener() {
            @Override
            public void onSuccess(String data) {
                view.requestSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.requestFail(msg);
            }
        });
    }

    /**邮箱解绑*/
    @Override
    public void unbindEmail(String email, String email_code) {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        BindManager.getInstance().unbindEmail(loginDate.getAccount(),email, email_code, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                // Only SDK_UNBIND_SUCCESS counts as success; any other code is reported as a
                // failure carrying result.msg.
                if(result.code == SDKStatusCode.SDK_UNBIND_SUCCESS){
                    view.requestSuccess();
                }else{
                    view.requestFail(result.msg);
                }
            }
        });
    }

    @Override
    public void sendCode(String email,  int type) {
        LoginDate loginDate = AccountManager.getInstance().getLoginData();

        // type is forwarded unchanged to BindManager, and both outcomes go to the send-specific
        // view methods rather than requestSuccess or requestFail.
        BindManager.getInstance().sendCode(loginDate.getAccount(),email, type, new BindManager.OnCallbackListener() {
            @Override
            public void onSuccess(String data) {
                view.sendSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.sendFail(msg);
            }
        });

    }
}
