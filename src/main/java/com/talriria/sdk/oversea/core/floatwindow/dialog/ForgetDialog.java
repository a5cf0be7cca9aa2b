/*
 * Runs the forgotten-password flow: the user enters an account and an email, requests a code, then
 * confirms with that code. onCreate makes the ForgetPwdPresenter, onCreateView finds the views,
 * and setUiBeforeShow routes both buttons to onClick. onClick checks the input and then calls
 * presenter.sendCode or presenter.confirm. The presenter answers through getCode, onSuccess or
 * onFail, and a successful confirm closes this dialog and opens RestPwdDialog with the account and
 * the returned token.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ForgetPwdContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ForgetPwdPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.RegexUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class ForgetDialog extends BaseDialog<ForgetDialog> implements ForgetPwdContract.View {


    public BaseTitleView titleView;
    public EditText accountInput, emailInput, codeInput;
    public TextView sendCodeView;
    public Button confirmButton;
    public ForgetPwdContract.Present presenter;

    /**
     * Seconds left before the send-code link can be used again; reset to 60 when the countdown
     * ends.
     */
    public int currentTime = 60;
    public final Handler mHandler = new Handler();
    /**
     * Each run shows the remaining seconds, keeps the link unclickable and reposts itself one
     * second later. Starting from 60, the labels go from 60s down to 1s. The next run, about 60
     * seconds after the first, sees 0, restores the count, makes the link clickable again and
     * shows the repeat-code text.
     */
    public final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (currentTime > 0) {
                sendCodeView.setText(currentTime + "s");
                mHandler.postDelayed(countDownTask, 1000);
                sendCodeView.setClickable(false);
                currentTime--;
            } else {
                currentTime = 60;
                sendCodeView.setClickable(true);
                sendCodeView.setText(ResourcesUtils.getString("tling_sdk_text_repeat_code", mContext));
            }
        }

    };


    public ForgetDialog(Context context) {
        super(context);

    }


    @Override
    public void setPresenter(Object presenter) {
        // The presenter arrives as an Object and is cast, so passing anything other than a
        // ForgetPwdContract.Present throws ClassCastException.
        this.presenter = (ForgetPwdContract.Present) presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ForgetPwdPresenter(this);
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess(String username, String token) {

        ForgetDialog.this.dismiss();
        // The reset dialog receives the account typed into this dialog, not the username argument,
        // together with the token from the presenter.
        RestPwdDialog dialog = new RestPwdDialog(mContext, accountInput.getText().toString(), token);
        dialog.show();
    }

    @Override
    public View onCreateView() {

        final View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_reset_pwd", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        emailInput = view.findViewById(ResourcesUtils.getID("tr_input_email_et", mContext));
        codeInput = view.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeView = view.findViewById(ResourcesUtils.getID("tr_send_code", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetDialog.this.dismiss();
            }
        });
    }


    @Override
    public void getCode() {
        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_text_send_success", mContext));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == sendCodeView.getId()) {
            String toast = null;
            // The checks run in order and only the first failure is shown: an empty account, then
            // email text for which RegexUtils.a returns false.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                toast = ResourcesUtils.getString("tling_sdk_account_empty", mContext);
            } else if (!RegexUtils.a(emailInput.getText().toString())) {
                toast = ResourcesUtils.getString("tling_sdk_input_right_email", mContext);
            } else {
                presenter.sendCode(accountInput.getText().toString(), emailInput.getText().toString());
                // The countdown starts as soon as the request is made, before the presenter
                // reports success or failure.
                mHandler.post(countDownTask);
                return;
            }
            ToastUtils.showShort(toast);

        } else if (v.getId() == confirmButton.getId()) {
            String toast = null;
            // The same account and email checks as for sending a code, plus a non-empty code;
            // confirm is called only when all three pass.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                toast = ResourcesUtils.getString("tling_sdk_account_empty", mContext);
            } else if (!RegexUtils.a(emailInput.getText().toString())) {
                toast = ResourcesUtils.getString("tling_sdk_input_right_email", mContext);
            } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                toast = ResourcesUtils.getString("tling_sdk_code_empty", mContext);
            } else {
                presenter.confirm(accountInput.getText().toString(), emailInput.getText().toString(), codeInput.getText().toString());
                return;
            }
            ToastUtils.showShort(toast);
        }
    }


    @Override
    public void show() {
        super.show();

        int orientation = mActivity.getResources().getConfiguration().orientation;
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Portrait sets only the width, to 80 percent of screen width; landscape makes a square 90
        // percent of screen height on each side, e.g. 972x972 px on a 1080 px tall screen.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
            params.width = params.height;
        }
        getWindow().setAttributes(params);
    }
}
