/*
 * Routes the bind-email screen's actions through BindManager and reports each outcome to the view
 * given at construction. Each action first reads the account from the shared UserManager login
 * data, so a login must have happened before any call here. Binding and code sending use
 * BindManager's success/fail callback pair. Unbinding uses a single result callback, and the
 * result code picks the branch.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.presenter;

import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.BindAccountContract;
import com.talriria.sdk.oversea.core.manager.BindManager;
import com.talriria.sdk.oversea.core.manager.UserManager;

public final class BindAccountPresenter implements BindAccountContract.Present {

    public final BindAccountContract.View view;

    public BindAccountPresenter(BindAccountContract.View view) {
        this.view = view;
    }

    @Override
    public void bindEmail(String code, String email) {
        // loginDate is dereferenced directly, so UserManager must already hold login data from an
        // earlier login.
        LoginDate loginDate = UserManager.getInstance().loginDate;
        String account = loginDate.getAccount();
        BindManager.getInstance().emailBind(account, code, email, new BindManager.BindCallback() {
            @Override
            public void onSuccess(String msg) {
                view.requestSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.requestFail(msg);
            }
        });
    }

    @Override
    public void unbindEmail(String code, String email) {
        LoginDate loginDate = UserManager.getInstance().loginDate;
        String account = loginDate.getAccount();
        BindManager.getInstance().emailUnbind(account, code, email, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                // Only result code 2013 counts as success. Any other code passes the result's
                // message to the view as a failure.
                if(result.code == 2013){
                    view.requestSuccess();
                }else{
                    view.requestFail(result.msg);
                }
            }
        });
    }

    @Override
    public void sendCode(String email, int type) {
        LoginDate loginDate = UserManager.getInstance().loginDate;
        String account = loginDate.getAccount();
        // type 1 requests a bind code, any other value an unbind code
        BindManager.getInstance().sendEmailCode(account, email, type, new BindManager.BindCallback() {
            @Override
            public void onSuccess(String msg) {
                view.sendSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.sendFail(msg);
            }
        });
    }
}
