/*
 * Password reset form. The user types a new password twice, and the dialog checks both entries
 * before passing them, with the account name and auth code given at construction, to a
 * ChangePWDContract presenter. The presenter reports back through changeSuccess, which shows a
 * toast and closes the dialog, or through changeFail, which shows the message and leaves the form
 * open.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ChangePWDPresent;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class RestPwdDialog extends BaseDialog<RestPwdDialog> implements ChangePWDContract.View {
    /**
     * Both are set once by the constructor and sent unchanged with every change request.
     */
    public final String accountName;
    public final String authCode;
    public EditText newPwdInput;
    public EditText repeatPwdInput;
    public Button confirmButton;
    public ChangePWDContract.Present presenter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created when the dialog is created, so any presenter passed to
        // setPresenter before onCreate is replaced by this one.
        this.presenter = new ChangePWDPresent(this);
    }

    @Override
    public final void setPresenter(Object presenter) {
        // The cast throws ClassCastException unless the object implements
        // ChangePWDContract.Present.
        this.presenter = (ChangePWDContract.Present) presenter;
    }

    public RestPwdDialog(Context context, String accountName, String authCode) {
        super(context);
        this.accountName = accountName;
        this.authCode = authCode;
    }

    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_pwd", mContext), null);
        newPwdInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
        repeatPwdInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        return view;
    }

    @Override
    public final void setUiBeforeShow() {
        // Only the confirm button is registered, which is why onClick does not check the view id.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        String password1 = newPwdInput.getText().toString();
        String password2 = repeatPwdInput.getText().toString();
        // If either field is empty, the not-null toast is shown. Otherwise the entries must match
        // exactly: "abc123" and "abc124" show the not-same toast and send nothing.
        if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
            showShortToast(ResourcesUtils.getString("tling_sdk_password_not_null", mContext));
        } else {
            if (password1.equals(password2)) {
                // The text is read again from the fields; both values are equal at this point.
                this.presenter.changePassWord(accountName, authCode, newPwdInput.getText().toString(), repeatPwdInput.getText().toString());
            } else {
                showShortToast(ResourcesUtils.getString("tling_sdk_password_not_same", mContext));
            }
        }
    }

    @Override
    public final void changeSuccess() {
        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_change_success", mContext));
        dismiss();
    }

    @Override
    public final void changeFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public final void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Sets the height only: half the screen height in portrait and 90% in landscape, while the
        // width keeps its existing value.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5F);

        } else {
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9F);

        }
        getWindow().setAttributes(layoutParams);

    }
}
