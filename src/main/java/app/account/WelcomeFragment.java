/*
 * Serves as the account menu that greets the signed-in user and leads to the profile, password,
 * binding and account-deletion screens. The greeting is built from the login data held by
 * AccountManager. The profile and binding rows ask a WelcomeContract presenter first and open the
 * next screen from its callback, passing one shared argument bundle. Switching account and a
 * successful delete both pop this screen, log out through TSdkCore and drop the cached login. A
 * WelcomeEvent from the profile screen writes the new name back into the stored login data.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.UserDate;
import com.dortelin.game.oversea.core.floatwindow.dialog.DeleteTipDialog;
import com.dortelin.game.oversea.core.floatwindow.event.WelcomeEvent;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.WelcomeContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import app.account2.AccountManager;
import app.config.TSdkCore;
import app.presenter.WelcomePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeFragment extends BaseFragment implements WelcomeContract.View {

    public TextView nameText;
    public LinearLayout userInfoLayout;
    public LinearLayout changePasswordLayout;
    public Button deleteButton;
    public LinearLayout bindAccountLayout;
    public LinearLayout switchAccountLayout;
    public LoginDate loginData;
    public WelcomeContract.Present presenter;
    /**
     * One bundle shared by every screen opened from here, so keys accumulate: once the profile has
     * been opened, the bind screen's arguments also carry it, and putAccountInfo only adds values,
     * so an email or phone put by an earlier call stays.
     */
    public Bundle args = new Bundle();

    public static WelcomeFragment newInstance(Bundle bundle) {
        Bundle args = bundle;
        WelcomeFragment fragment = new WelcomeFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        LogUtils.d("sam TRWelcomeFragment newInstance -->" + fragment.hashCode());
        return fragment;
    }

    public final void putAccountInfo(String email, String phone) {
        if (!TextUtils.isEmpty(email)) {
            args.putString(BindTypeFragment.bindEmailKey, email);
        }
        if (!TextUtils.isEmpty(phone)) {
            args.putString(BindTypeFragment.bindPhoneKey, phone);
        }
    }

    public final void updateUserName() {
        showGoBackImage2();

        // Reread on each call and kept for onEvent; with no login, the greeting keeps the layout's
        // text.
        loginData = AccountManager.getInstance().getLoginData();
        if (loginData != null) {
            // Greeting is the localized prefix, the login name, then the localized suffix.
            nameText.setText(ResourcesUtils.getString("shyx_hello", getActivity()) + loginData.getName() + ResourcesUtils.getString("shyx_come_back", getActivity()));

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == userInfoLayout.getId()) {
            // The loading shown here is hidden in getInfoSuccess or getInfoFail.
            showLoading2();
            presenter.getUserInfo();
        } else if (v.getId() == changePasswordLayout.getId()) {
            addFragmentWithoutAnimation(ChangePasswordFragment.newInstance(null));
        } else if (v.getId() == bindAccountLayout.getId()) {
            // The loading shown here is hidden in bindStatus.
            showLoading2();
            presenter.getBindStatus();
        } else if (v.getId() == switchAccountLayout.getId()) {
            // Pops this screen before logging out, then drops the cached login.
            popBackOne();
            TSdkCore.getInstance().userLogout();
            loginData = null;
        }else if(v.getId() == deleteButton.getId()){
            DeleteTipDialog dialog = new DeleteTipDialog(getActivity());
            dialog.setListener(new DeleteTipDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // Login data is read when the user confirms, not when the dialog opens.
                    presenter.deleteAccount(AccountManager.getInstance().getLoginData().getUid(),AccountManager.getInstance().getLoginData().getAccount());
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new WelcomePresenter(getActivity(), this));
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_welcome", getActivity()), null);
        nameText = contentView.findViewById(ResourcesUtils.getID("tr_wl_account_name_text", getActivity()));
        userInfoLayout = contentView.findViewById(ResourcesUtils.getID("tr_wl_user_info_ll", getActivity()));
        changePasswordLayout = contentView.findViewById(ResourcesUtils.getID("tr_wl_change_password_ll", getActivity()));
        bindAccountLayout = contentView.findViewById(ResourcesUtils.getID("tr_wl_bind_account_ll", getActivity()));
        switchAccountLayout = contentView.findViewById(ResourcesUtils.getID("tr_wl_switch_account_ll", getActivity()));
        deleteButton = (Button)contentView.findViewById(ResourcesUtils.getID("delete",getActivity()));
        userInfoLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        bindAccountLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        updateUserName();
        return contentView;
    }

    @Override
    public void bindStatus(Bundle bundle) {
        hideLoading2();
        // A missing email or phone arrives as "" and is not put into the bundle.
        putAccountInfo(bundle.getString("email", ""), bundle.getString("phone", ""));
        addFragmentWithoutAnimation(BindTypeFragment.newInstance(args));
    }

    @Override
    public void getInfoSuccess(UserDate data) {
        hideLoading2();
        // Stored under the key that UserInfoFragment.fillUserInfo reads.
        args.putSerializable(UserInfoFragment.USER_INFO_KEY, data);
        addFragmentWithoutAnimation(UserInfoFragment.newInstance(args));
    }

    @Override
    public void getInfoFail(String error) {
        hideLoading2();
        showToast(error);
    }

    @Override
    public void setPresenter(WelcomeContract.Present presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("sam TRWelcomeFragment onPause()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("sam TRWelcomeFragment onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WelcomeEvent data) {
        // Fed by UserInfoFragment.updateSuccess. Writes the new name into the cached login and
        // stores it back; the greeting text changes only when updateUserName runs again.
        loginData.setName(data.getName());
        AccountManager.getInstance().setLoginData(loginData);
    }

    @Override
    public void deleteSuccess() {
        // Same steps as switching accounts: pop, log out, drop the cached login.
        popBackOne();
        TSdkCore.getInstance().userLogout();
        loginData = null;
    }

    @Override
    public void deleteFail(String error) {
        ToastUtils.showLong(error);
    }
}
