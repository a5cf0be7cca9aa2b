/*
 * Runs the SDK's login screen. onCreateView inflates the layout by resource name and caches each
 * widget in a field, and setUiBeforeShow then wires click handlers, applies configuration flags
 * and prefills the last saved account, so it must run after onCreateView. Clicks go to the
 * presenter for password, one-key and channel logins, or open the register, forgot-password and
 * saved-account dialogs. The presenter answers through loginSuccess or loginFail. loginSuccess
 * updates TSdkCore's login flags, picks a come-back type in the shared extras bundle, opens the
 * float ball, closes this dialog and starts message polling. loginFail keeps the dialog open for a
 * retry.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.User;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.core.TSdkCore$5;
import com.talriria.sdk.oversea.core.floatwindow.dialog.ForgetDialog;
import com.talriria.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.LoginAccountContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.LoginAccountPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.popwindow.AccountPopupWindow;
import com.talriria.sdk.oversea.core.floatwindow.utils.OnlineTimeUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.FloatWindowManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.PollingUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements LoginAccountContract.View, so the presenter created in onCreate reports results back
 * through loginSuccess and loginFail.
 */
public final class LoginDialog extends BaseDialog<LoginDialog> implements LoginAccountContract.View {


    public BaseTitleView titleView;
    public LoginAccountContract.Presenter presenter;
    public EditText accountInput;
    public EditText passwordInput;
    public Button registerButton;
    public Button loginButton;
    public ImageView forgetPasswordImage;
    public ImageView passwordDisplayImage;
    public LinearLayout oneKeyLayout;
    public LinearLayout facebookLayout;
    public TextView versionText;
    public SmileDialog loadingDialog;
    public ProgressBar progressBar;
    public ImageView accountPullImage;
    public LinearLayout accountLayout;

    /**
     * Starts false, so the password field is masked on first show; setUiBeforeShow applies the
     * current value and the eye toggle in onClick flips it.
     */
    public boolean passwordVisible;
    public LinearLayout lineLayout;
    public LinearLayout googleLayout;
    /**
     * One bundle is reused for every login result: each putInt on "type" overwrites the earlier
     * value, and the same bundle is handed to every ComeBackDialog this dialog creates.
     */
    public final Bundle extras = new Bundle();
    /**
     * Must hold a TSdkCore$5 before a successful login of type 1, 3, 5, 6, 7, or 2 with a saved
     * password, because loginSuccess casts it to reach the core; a null value fails with
     * NullPointerException and any other implementation with ClassCastException.
     */
    public ComeBackListener comeBackListener;

    public LoginDialog(Activity context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh presenter is built on every onCreate, replacing any presenter stored earlier
        // through setPresenter.
        presenter = new LoginAccountPresenter(this);
    }

    @Override
    public void setPresenter(LoginAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView() {
        // Every view is looked up by resource name through ResourcesUtils; the fields assigned
        // below are dereferenced without null checks in setUiBeforeShow and onClick.
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_login", mContext), null);
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = inflate.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = inflate.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));

        registerButton = inflate.findViewById(ResourcesUtils.getID("tr_register", mContext));
        loginButton = inflate.findViewById(ResourcesUtils.getID("tr_login", mContext));
        forgetPasswordImage = inflate.findViewById(ResourcesUtils.getID("tr_forget_password", mContext));
        oneKeyLayout = inflate.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", mContext));
        facebookLayout = inflate.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", mContext));
        accountPullImage = inflate.findViewById(ResourcesUtils.getID("tr_account_pull", mContext));
        progressBar = inflate.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        lineLayout = inflate.findViewById(ResourcesUtils.getID("tr_login_line_ll", mContext));
        googleLayout = inflate.findViewById(ResourcesUtils.getID("tr_login_google_ll", mContext));
        versionText = inflate.findViewById(ResourcesUtils.getID("tr_version", mContext));
        passwordDisplayImage = inflate.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        accountLayout = inflate.findViewById(ResourcesUtils.getID("tr_input_account_layout", mContext));

        // Created once per view creation and shared by the password and one-key branches of
        // onClick and by the result callbacks that dismiss it.
        loadingDialog = new SmileDialog(mContext);
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {

        titleView.setLeftShow(false);
        titleView.setLogoShow(true);

        // The dialog itself is the click listener for every action view; onClick tells them apart
        // by comparing view ids.
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        oneKeyLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        forgetPasswordImage.setOnClickListener(this);
        accountPullImage.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        passwordDisplayImage.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        // Restores the mask state from passwordVisible, so a re-shown dialog keeps the last toggle
        // choice: HideReturnsTransformationMethod shows plain text, PasswordTransformationMethod
        // masks it.
        if (passwordVisible) {
            passwordDisplayImage.setImageDrawable(
                    ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
            passwordInput.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        } else {
            passwordDisplayImage
                    .setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
            passwordInput.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
        }
        // Each optional login entry is shown only when its SDKConfiguration value is exactly 1;
        // any other value uses GONE, so the row takes no space. lineLayout has no such switch and
        // stays as inflated.
        if (SDKConfiguration.loginType == 1) {
            facebookLayout.setVisibility(View.VISIBLE);
        } else {
            facebookLayout.setVisibility(View.GONE);
        }

        if (SDKConfiguration.payType == 1) {
            googleLayout.setVisibility(View.VISIBLE);
        } else {
            googleLayout.setVisibility(View.GONE);
        }

        if (SDKConfiguration.maxLevel == 1) {
            oneKeyLayout.setVisibility(View.VISIBLE);
        } else {
            oneKeyLayout.setVisibility(View.GONE);
        }

        // When the stored last account name is empty or absent, both inputs are left as they are.
        String late = TSdkCore.getInstance().spHelp.preferences.getString("late_account", "");
        if (!TextUtils.isEmpty(late)) {
            User lastAccount = null;
            // Saved accounts are preference entries with the account as key and the password as
            // value. The scan stops at the key equal to the last account; for example,
            // late_account "acc1" with an entry acc1 → "pw1" fills the inputs with acc1 and pw1.
            Map<String, ?> all = UserManager.getInstance().accountHelper.preferences.getAll();
            if (all != null) {
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    if (entry.getKey().equals(late)) {
                        // The value is cast to String, so a non-string entry in that preferences
                        // file throws ClassCastException here.
                        lastAccount = new User(entry.getKey(), (String) entry.getValue());
                        break;
                    }
                }
            }
            if (lastAccount != null) {
                accountInput.setText(lastAccount.getAccount());
                passwordInput.setText(lastAccount.getPwd());
            }
        }
        versionText.setText("v2.0.9");

        // The back key and taps outside do not close the dialog; it leaves the screen only through
        // dismiss, as loginSuccess does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {


            RegisterDialog registerDialog = new RegisterDialog(mContext);
            registerDialog.show();

        } else if (v.getId() == forgetPasswordImage.getId()) {
            ForgetDialog forgetDialog = new ForgetDialog(mContext);
            forgetDialog.show();


        } else if (v.getId() == loginButton.getId()) {
            // Both fields must be non-empty; otherwise only a toast is shown and the presenter is
            // not called.
            if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                String tip = ResourcesUtils.getString("tling_sdk_login_ing", mContext);
                // The loading dialog is shown only when not already visible, so repeated taps do
                // not re-show it, though each valid tap still calls userLogin.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                    loadingDialog.message = tip;
                    loadingDialog.handler.sendEmptyMessage(1);
                }
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();

                presenter.userLogin(account, password);
            } else {
                showShortToast(ResourcesUtils.getString("tling_sdk_input_error_tip", mContext));
            }
        } else if (v.getId() == oneKeyLayout.getId()) {
            // One-key login needs no input, so every tap shows the loading dialog (if hidden) and
            // calls oneKeyLogin.
            String tip = ResourcesUtils.getString("tling_sdk_login_ing", mContext);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.message = tip;
                loadingDialog.handler.sendEmptyMessage(1);

            }
            presenter.oneKeyLogin(mContext);
        } else if (v.getId() == facebookLayout.getId()) {
            // Channel logins pass the Activity and a fixed channel name and show no loading dialog
            // here.
            presenter.channelLogin(mActivity, "Facebook");
        } else if (v.getId() == accountPullImage.getId()) {
            UserManager instance = UserManager.getInstance();
            ArrayList<User> accountList = new ArrayList<>();
            // Rebuilds the list from every saved entry on each tap, one User per account/password
            // pair, in the map's iteration order.
            for (Map.Entry<String, ?> entry : instance.accountHelper.preferences.getAll().entrySet()) {
                accountList.add(new User(entry.getKey(), (String) entry.getValue()));
            }
            LogUtils.d("getAccountList accountList -->" + accountList);
            // The popup width is accountLayout's measured width, so the drop-down matches the
            // account row; it is anchored directly below that row with zero offsets.
            AccountPopupWindow accountPopupWindow = new AccountPopupWindow(mContext,
                    ResourcesUtils.getLayoutID("tling_sdk_pop_account_list", mContext),
                    accountLayout.getMeasuredWidth(),
                    accountList);
            // The host is attached before showAsDropDown, so it is already in place while the
            // popup is visible.
            accountPopupWindow.loginDialogHost = new LoginDialog$1(this, accountPopupWindow);
            accountPopupWindow.popupWindow.showAsDropDown(accountLayout, 0, 0);
        } else if (v.getId() == lineLayout.getId()) {
            presenter.channelLogin(mActivity, "Line");
        } else if (v.getId() == googleLayout.getId()) {
            presenter.channelLogin(mActivity, "Google");
        } else if (v.getId() == passwordDisplayImage.getId()) {
            // Flips the mask state, swapping the eye icon and the transformation method together
            // so they always match passwordVisible.
            if (passwordVisible) {
                passwordDisplayImage.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordDisplayImage.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }

        }
    }


    @Override
    public void loginSuccess(final int loginType) {


        // Marks the core as logged in with a session and clears the relogin request before any
        // result dialog is shown.
        TSdkCore.getInstance().hasSession = true;
        TSdkCore.getInstance().isLogin = true;
        TSdkCore.getInstance().needRelogin = false;
        LogUtils.d("dev TRLoginFragment loginSuccess type-->" + loginType);
        TSdkCore.getInstance().spHelp.putInt(loginType, "login_type");
        progressBar.setVisibility(View.GONE);

        // loginType selects the come-back type: 1 stores 1, 6 stores 3, and 3, 5 or 7 store 2,
        // each followed at once by a ComeBackDialog; any other value shows none and goes straight
        // to the common steps below.
        if (loginType == 1) {
            String tip = ResourcesUtils.getString("tling_sdk_login_success", mContext);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            extras.putInt("type", 1);
            // the listener is the core's handler, which shows the come-back dialog
            TSdkCore core = ((TSdkCore$5) comeBackListener).this$0;
            core.comeBackDialog = new ComeBackDialog(core.activity, extras);
            core.comeBackDialog.show();
        } else if (loginType == 2) {
            String tip = ResourcesUtils.getString("tling_sdk_login_success", mContext);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // lastAccount must already be set on UserManager, or this line throws
            // NullPointerException.
            String pwd = UserManager.getInstance().lastAccount.getPwd();

            extras.putInt("type", 1);
            // With a non-empty saved password the type becomes 4 and a OneKeyDialog is shown, and
            // the ComeBackDialog is created in its dismiss listener. For example, pwd "x" gives
            // extras type 4, then the OneKeyDialog, then the ComeBackDialog once that dialog
            // closes.
            if (TextUtils.isEmpty(pwd)) {
                extras.putInt("type", 1);
            } else {
                extras.putInt("type", 4);
                OneKeyDialog oneKeyDialog = new OneKeyDialog(mContext);
                oneKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs only after the one-key dialog closes, by which time this dialog is
                        // already dismissed; extras is read at that moment.
                        TSdkCore core = ((TSdkCore$5) comeBackListener).this$0;
                        core.comeBackDialog = new ComeBackDialog(core.activity, extras);
                        core.comeBackDialog.show();
                    }
                });
                oneKeyDialog.show();
            }

        } else if (loginType == 6) {
            extras.putInt("type", 3);
            TSdkCore core = ((TSdkCore$5) comeBackListener).this$0;
            core.comeBackDialog = new ComeBackDialog(core.activity, extras);
            core.comeBackDialog.show();
        } else if (loginType == 3 || loginType == 5
                || loginType == 7) {
            extras.putInt("type", 2);
            TSdkCore core = ((TSdkCore$5) comeBackListener).this$0;
            core.comeBackDialog = new ComeBackDialog(core.activity, extras);
            core.comeBackDialog.show();
        }

        // These steps run for every loginType: the float ball opens, this dialog closes, and
        // message polling and online-time tracking start.
        TSdkCore.getInstance().openFloatBallView();
        this.dismiss();
        // Polling task id 1 asks UserManager for fresh messages. ret 1 flags new messages on the
        // float window; ret 10 removes this same task id 1 and clears the flag; any other ret only
        // clears the flag.
        PollingUtils.getInstance().addRunnable(1, new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().onFreshMsg(new ApiCallback() {
                    @Override
                    public void onSuccess(int status, ResponseDate result) {
                        if (result.getRet() == 1) {
                            FloatWindowManager.getInstance(mActivity).refreshMsg(true);
                        } else if (result.getRet() == 10) {
                            PollingUtils.getInstance().removeRunnable(1);
                            FloatWindowManager.getInstance(mActivity).refreshMsg(false);
                        } else {
                            FloatWindowManager.getInstance(mActivity).refreshMsg(false);
                        }
                    }

                    // Failures are ignored, leaving both the float window flag and the task
                    // registration unchanged.
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
            }
        });

        OnlineTimeUtils.getInstance().startService();
    }


    @Override
    public void loginFail(String errorMsg) {
        // Failure resets isLogin and stops the polling service but leaves this dialog open with
        // its inputs, so the user can try again.
        progressBar.setVisibility(View.GONE);
        TSdkCore.getInstance().isLogin = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showShortToast(errorMsg);
        PollingUtils.getInstance().stopService();
    }

    @Override
    public void show() {
        // super.show() runs first, so the window and its attributes exist before they are resized
        // here.
        super.show();
        int screenOrientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // In portrait the width is 80% of screen width; for example, 1080 px gives
        // (int)(1080*0.8f) = 864. Otherwise the dialog is a square whose side is 90% of screen
        // height; for example, 1080 px gives 972 by 972, and the ratio computed below is only
        // logged.
        if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            float density = 0.9f;
            float width = (float) 1080 / (float) 585;
            LogUtils.d("宽高比 ===" + width);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * density);
            layoutParams.width = layoutParams.height;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Declares no methods; loginSuccess treats the assigned listener as a TSdkCore$5 and reads its
     * this$0 core.
     */
    public interface ComeBackListener {

    }
}
