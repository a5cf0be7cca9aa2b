/*
 * A dialog that changes the logged-in user's password. It shows the current account from
 * UserManager's loginDate as a read-only field and checks the two new-password fields. When they
 * pass, it sends the account, the stored password and both new passwords to the presenter created
 * in the constructor. The presenter answers through changeSuccess, which shows a toast and closes
 * the dialog, or changeFail, which shows the message. After show() the window is sized according
 * to the screen orientation.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ChangePWDPresent;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class ChangePwdDialog extends BaseDialog<ChangePwdDialog> implements ChangePWDContract.View {

    public BaseTitleView titleView;
    public ChangePWDContract.Present presenter;

    public EditText accountInput;
    public EditText newPasswordInput;
    public EditText repeatPasswordInput;
    public Button confirmButton;

    public ChangePwdDialog(Context context) {
        super(context);
        // The presenter is created in the constructor, so it already exists before any view can be
        // clicked.
        setPresenter(new ChangePWDPresent(this));
    }

    @Override
    public View onCreateView() {
        final View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_change_pwd", mContext), null);
        accountInput = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        newPasswordInput = view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
        repeatPasswordInput = view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        confirmButton.setOnClickListener(this);
        // The left title button closes the dialog through ChangePwdCloseListener.
        titleView.setLeftButtonListener(new ChangePwdCloseListener(this));
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // loginDate is read at click time. The old password sent is the stored one, not anything
        // typed in the dialog.
        final LoginDate loginDate = UserManager.getInstance().loginDate;
        String s = newPasswordInput.getText().toString();
        String str = repeatPasswordInput.getText().toString();

        // Nothing is sent unless both fields are non-empty and equal. "abc" with an empty field
        // gives the not-null toast, and "abc" with "abd" gives the not-same toast.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(str)) {
            showShortToast(ResourcesUtils.getString("tling_sdk_password_not_null", mContext));
        } else if (!s.equals(str)) {
            showShortToast(ResourcesUtils.getString("tling_sdk_password_not_same", mContext));
        } else {
            presenter.changePassWord(loginDate.getAccount(), loginDate.getPwd(), newPasswordInput.getText().toString(), repeatPasswordInput.getText().toString());
        }
    }



    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            int screenW = ScreenUtils.getScreenWidth(mContext);
            params.width = (int) (0.8f * screenW);
        } else {
            // In landscape the size is fixed at 480 × 260 dp, converted to pixels by SizeUtils.
            params.width = SizeUtils.dp2px(480f);
            params.height = SizeUtils.dp2px(260f);
        }
        getWindow().setAttributes(params);
    }



    @Override
    public void setUiBeforeShow() {
        // The account field is filled from the login data and disabled, so the password change
        // always applies to the logged-in account.
        final LoginDate loginDate = UserManager.getInstance().loginDate;
        accountInput.setText(loginDate.getAccount());
        accountInput.setEnabled(false);
    }

    @Override
    public void changeSuccess() {
        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_change_success", mContext));
        dismiss();
    }

    @Override
    public void changeFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (ChangePWDContract.Present) presenter;
    }

    /**
     * A typed overload next to the contract's Object version; both only store the presenter.
     */
    public void setPresenter(ChangePWDContract.Present presenter) {
        this.presenter = presenter;
    }
}
