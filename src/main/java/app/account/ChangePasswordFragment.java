/*
 * Collects the old password and a new password typed twice, checks them locally, and passes them
 * with the logged-in account to the change-password presenter. The presenter is created in
 * onCreate. onClick opens a loading indicator, and the contract callbacks changeFail and
 * changeSuccess close it. Success also pops this screen. Only the confirm button is registered, so
 * every click here is a submit.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.account2.AccountManager;
import app.presenter.ChangePwdPresenter;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class ChangePasswordFragment extends BaseFragment implements ChangePWDContract.View {
    public Button confirmButton;
    public ChangePWDContract.Present presenter;
    public EditText oldPasswordInput, newPasswordInput, repeatPasswordInput;

    public static ChangePasswordFragment newInstance(Bundle bundle) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        if (bundle != null) {
            changePasswordFragment.setArguments(bundle);
        }

        return changePasswordFragment;
    }

    @Override
    public void onClick(View v) {
        // Login data is read before validation, but the account is used only once both checks
        // pass.
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        String oldPasswordString = oldPasswordInput.getText().toString();
        String newPasswordString = newPasswordInput.getText().toString();
        String newRepeatString = repeatPasswordInput.getText().toString();
        // All three fields must be non-empty, or the not-null toast shows and nothing is sent. The
        // text is not trimmed, so a field holding only spaces counts as filled.
        if (!TextUtils.isEmpty(oldPasswordString)
                && !TextUtils.isEmpty(newPasswordString)
                && !TextUtils.isEmpty(newRepeatString)) {
            // The new password and its repeat must match exactly, including case and whitespace. A
            // mismatch shows a toast without starting the loading indicator.
            if (newPasswordString.equals(newRepeatString)) {
                showLoading2();
                // The inputs are read again here rather than reusing the strings above. The
                // repeated value is passed to the presenter as well.
                presenter.changePassWord(loginDate.getAccount(), oldPasswordInput.getText().toString(),
                        newPasswordInput.getText().toString(), repeatPasswordInput.getText().toString());
            } else {
                showToast2(ResourcesUtils.getString("shyx_password_not_same", getActivity()));
            }
        } else {
            showToast2(ResourcesUtils.getString("shyx_password_not_null", getActivity()));
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the presenter exists before the view and its confirm button.
        setPresenter(new ChangePwdPresenter(getActivity(), this));
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_change_password", getActivity()), null);
        oldPasswordInput = contentView.findViewById(ResourcesUtils.getID("tr_input_old_password_et", getActivity()));
        newPasswordInput = contentView.findViewById(ResourcesUtils.getID("tr_input_new_password_et", getActivity()));
        repeatPasswordInput = contentView.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", getActivity()));
        confirmButton = contentView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        confirmButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void changeFail(String msg) {
        hideLoading2();
        showToast2(msg);
    }

    @Override
    public void changeSuccess() {
        hideLoading2();
        showToast2(ResourcesUtils.getString("shyx_change_success", getActivity()));
        popBackOne();
    }

    @Override
    public void setPresenter(ChangePWDContract.Present present) {
        this.presenter = present;
    }
}
