/*
 * Home screen for a logged-in account. It greets the user by the name in UserManager's login data
 * and offers profile, password change, binding, account switching and a delete dialog. Profile and
 * binding taps show loading and call WelcomeContract.Present. Its callbacks hide loading and open
 * TRUserInfoFragment or TRChooseBindTypeFragment, both built on the shared bindArgs bundle.
 * Switching accounts, or a successful delete, closes the fragment and logs out through TSdkCore. A
 * WelcomeEvent from the profile screen updates the cached login name.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.base.BaseActivity;
import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.common.entity.UserDate;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.DeleteTipDialog;
import com.talriria.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.WelcomeContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.WelcomePresenter;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TRWelcomeFragment extends BaseFragment implements WelcomeContract.View {

    public TextView accountNameText;
    public LinearLayout userInfoLayout, changePasswordLayout, bindAccountLayout, switchAccountLayout;
    public Button deleteButton;

    public LoginDate loginDate;
    /**
     * One bundle serves both child screens and keys are never removed. A profile screen opened
     * after a bind check also carries bind_email and bind_phone, and an earlier email stays if a
     * later check returns none.
     */
    public final Bundle bindArgs = new Bundle();

    public WelcomeContract.Present presenter;

    @Override
    public final void onClick(View v) {
        if (v.getId() == userInfoLayout.getId()) {
            showLoading();
            presenter.getUserInfo();
        } else if (v.getId() == changePasswordLayout.getId()) {
            TRChangePWDFragment trChangePWDFragment = new TRChangePWDFragment();
            addFragmentWithoutAnimation(trChangePWDFragment);
        } else if (v.getId() == bindAccountLayout.getId()) {
            showLoading();
            presenter.getBindStatus();
        } else if (v.getId() == switchAccountLayout.getId()) {
            // Closes this screen first, then logs out and drops the local reference to the login
            // data.
            back(1);
            TSdkCore.getInstance().userLogout();
            loginDate = null;
        } else if (v.getId() == deleteButton.getId()) {
            DeleteTipDialog deleteTipDialog = new DeleteTipDialog(getActivity());
            deleteTipDialog.confirmListener = new DeleteTipDialog.DeleteConfirmListener() {
                @Override
                public void onConfirmListener() {
                }
            };
            deleteTipDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        presenter = new WelcomePresenter(this);
        // Registered here and unregistered in onDestroy, so a WelcomeEvent posted while the
        // profile screen covers this one is still received.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (WelcomeContract.Present) presenter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_welcome",getActivity()), null);

        accountNameText = rootView.findViewById(ResourcesUtils.getID("tr_wl_account_name_text",getActivity()));
        userInfoLayout = rootView.findViewById(ResourcesUtils.getID("tr_wl_user_info_ll",getActivity()));
        changePasswordLayout = rootView.findViewById(ResourcesUtils.getID("tr_wl_change_password_ll",getActivity()));
        bindAccountLayout = rootView.findViewById(ResourcesUtils.getID("tr_wl_bind_account_ll",getActivity()));
        switchAccountLayout = rootView.findViewById(ResourcesUtils.getID("tr_wl_switch_account_ll",getActivity()));
        deleteButton = rootView.findViewById(ResourcesUtils.getID("delete",getActivity()));

        userInfoLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        bindAccountLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        ((BaseActivity) getActivity()).showGoBackImage();

        // The greeting is the hello string, then the name, then the come-back string. When there
        // is no login data, the label keeps its layout text.
        loginDate = UserManager.getInstance().loginDate;
        if (loginDate != null) {
            String welcomeString = ResourcesUtils.getString("tling_sdk_hello",getActivity()) +
                    loginDate.getName() +
                    ResourcesUtils.getString("tling_sdk_come_back",getActivity());
            accountNameText.setText(welcomeString);
        }
        return rootView;
    }

    @Override
    public final void deleteSuccess() {
        // 删除成功 退出登录
        back(1);
        TSdkCore.getInstance().userLogout();
        loginDate = null;
    }

    @Override
    public final void deleteFail(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public final void bindStatus(Bundle bundle) {
        hideLoading();
        String email = bundle.getString("email", "");
        String phone = bundle.getString("phone", "");
        if (!TextUtils.isEmpty(email)) {
            bindArgs.putString("bind_email", email);
        }

        if (!TextUtils.isEmpty(phone)) {
            bindArgs.putString("bind_phone", phone);
        }

        TRChooseBindTypeFragment trChooseBindTypeFragment = new TRChooseBindTypeFragment();
        trChooseBindTypeFragment.setArguments(bindArgs);
        addFragmentWithoutAnimation(trChooseBindTypeFragment);
    }

    @Override
    public final void getInfoSuccess(UserDate userDate) {
        hideLoading();

        // TRUserInfoFragment.onCreateView reads this "userInfo" key.
        bindArgs.putSerializable("userInfo", userDate);
        TRUserInfoFragment trUserInfoFragment = new TRUserInfoFragment();
        trUserInfoFragment.setArguments(bindArgs);
        addFragmentWithoutAnimation(trUserInfoFragment);
    }

    @Override
    public final void getInfoFail(String msg) {
        hideLoading();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WelcomeEvent event) {
        loginDate.setName(event.getName());
        UserManager.getInstance().loginDate = loginDate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtils.d("kim TRWelcomeFragment onPause()");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("kim TRWelcomeFragment onDestroyView()");

    }
}
