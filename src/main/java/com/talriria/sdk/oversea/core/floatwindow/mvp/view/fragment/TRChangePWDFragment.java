/*
 * Changes the logged-in account's password. It checks three password fields locally, then hands
 * the account and the fields to a ChangePWDContract presenter, which reports back through
 * changeSuccess or changeFail. The presenter is built in onCreate and the confirm button is wired
 * in onCreateView. The loading indicator shown before the request is hidden in both callbacks.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ChangePWDPresent;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;

public class TRChangePWDFragment extends BaseFragment implements ChangePWDContract.View {

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText repeatPasswordInput;
    public ChangePWDContract.Present presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        presenter = new ChangePWDPresent(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_change_password", getActivity()), null);
        oldPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_old_password_et", getActivity()));
        newPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_new_password_et", getActivity()));
        repeatPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", getActivity()));
        Button changeButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        changeButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Only the confirm button registers this listener, so every click here is a submit.
     */
    @Override
    public final void onClick(View view) {
        // 更改密码
        LoginDate date = UserManager.getInstance().loginDate;
        // The texts are not trimmed, so a field holding only spaces counts as filled.
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String repeatPassword = repeatPasswordInput.getText().toString();
        // The checks run in order: any empty field first, then a mismatch between new and repeat.
        // For example, new "abc1" and repeat "abc2" give the not-same toast and no request. An old
        // password equal to the new one is not rejected here.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword)) {
            String msg = ResourcesUtils.getString("tling_sdk_password_not_null", getActivity());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (!newPassword.equals(repeatPassword)) {
            String msg = ResourcesUtils.getString("tling_sdk_password_not_same", getActivity());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The account comes from UserManager's loginDate, read at the top of the click. It
            // must be non-null by the time the checks pass.
            showLoading();
            presenter.changePassWord(date.getAccount(), oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), repeatPasswordInput.getText().toString());
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        // Replaces the presenter made in onCreate; the cast throws ClassCastException for any
        // other type.
        this.presenter = (ChangePWDContract.Present) presenter;
    }

    @Override
    public final void changeSuccess() {
        // The loader is hidden, a localized confirmation is toasted, and then back(1) is called.
        hideLoading();
        String msg = ResourcesUtils.getString("tling_sdk_change_success", getActivity());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
        back(1);
    }

    @Override
    public final void changeFail(String msg) {
        // The loader is hidden and the presenter's message is shown, while the fields stay filled
        // for another attempt.
        hideLoading();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
