/*
 * A dialog form that binds an email and password to an account given in its arguments Bundle. It
 * calls bindGoogle when the "type" argument is 2 and bindFacebook otherwise. onCreateView routes
 * every button to onClick, which validates input, requests a verification code or toggles password
 * visibility. Requesting a code starts a 60-second countdown on a main-thread handler, and the
 * send button stays disabled until the countdown ends. The presenter reports back through
 * onSuccess, onBindSuccess, onBindFail and onFail, which update the progress bar and show toasts.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ResgisterPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.RegexUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class BindEmailDialog extends BaseDialog<BindEmailDialog> implements ResgisterContract.View {

    public BaseTitleView titleView;
    public ImageView passwordToggle;
    public EditText codeInput;
    public TextView sendCodeButton;
    /**
     * Seconds left on the send-code button. countdownTask counts it down and resets it to 60 when
     * it reaches 0.
     */
    public int countdown = 60;
    /**
     * Bound to the main looper, so the delayed countdownTask runs on the UI thread and may touch
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            }
        }
    };
    public EditText accountInput;
    public EditText passwordInput;
    public ImageView confirmPasswordToggle;
    public EditText confirmPasswordInput;
    public Button registerButton;
    /**
     * Both flags start true in setUiBeforeShow, which means the password text is shown. The next
     * toggle click hides it.
     */
    public boolean passwordVisible, confirmPasswordVisible;
    public ProgressBar progressBar;

    public ResgisterContract.Presenter presenter;
    public String name, account;
    /**
     * Set from the "type" argument: 2 selects bindGoogle, and any other value, including the
     * default 0, selects bindFacebook.
     */
    public int bindType = 0;

    /**
     * Each run shows the remaining seconds and reschedules itself one second later. Starting at
     * 60, the button reads "60s", then "59s", down to "1s". The next run finds 0, re-enables the
     * button, shows the repeat-code text and resets the count to 60.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                sendCodeButton.setText(countdown + "s");
                handler.postDelayed(countdownTask, 1000);
                sendCodeButton.setClickable(false);
                countdown--;
            } else {
                countdown = 60;
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(ResourcesUtils.getString("tling_sdk_text_repeat_code", mContext));
            }
        }
    };

    /**
     * May be null; in that case account and name stay null and bindType stays 0.
     */
    public final Bundle arguments;

    public BindEmailDialog(Context context, Bundle args) {
        super(context);
        this.arguments = args;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Touches outside the dialog do not dismiss it, so the form is closed only from the title
        // bar or after a successful bind.
        setCanceledOnTouchOutside(false);
        presenter = new ResgisterPresenter(this);
    }

    @Override
    public View onCreateView() {
        final View contentView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_bind_email", mContext), null);
        titleView = contentView.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = contentView.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = contentView.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordToggle = contentView.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerButton = contentView.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        LinearLayout repeatPasswordLayout = contentView.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordInput = contentView.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmPasswordToggle = contentView.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));


        LinearLayout codeLayout = contentView.findViewById(ResourcesUtils.getID("verify_layout", mContext));
        codeInput = contentView.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeButton = contentView.findViewById(ResourcesUtils.getID("btn_send_code", mContext));

        // All four controls share this dialog as their listener, and onClick tells them apart by
        // view id.
        sendCodeButton.setOnClickListener(BindEmailDialog.this);
        passwordToggle.setOnClickListener(BindEmailDialog.this); // 添加监听器
        confirmPasswordToggle.setOnClickListener(BindEmailDialog.this);
        registerButton.setOnClickListener(BindEmailDialog.this);
        progressBar = contentView.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            String email = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String repeatPassword = confirmPasswordInput.getText().toString();

            // The checks run in order and stop at the first failure: empty email or password, then
            // mismatched passwords, then email format, then empty code. For example, passwords "x"
            // and "y" give the mismatch toast before the email format is checked.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                showShortToast(ResourcesUtils.getString("tling_sdk_input_error_tip", mContext));
                return;
            } else if (!password.equals(repeatPassword)) {
                showShortToast(ResourcesUtils.getString("tling_sdk_api_both_pwd_not_same", mContext));
                return;
            } else if (!RegexUtils.a(email)) {
                ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_regex_email", mContext));
                return;
            } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                showShortToast(ResourcesUtils.getString("tling_sdk_code_empty", mContext));
                return;
            }

            if (bindType == 2) {//Google
                progressBar.setVisibility(View.INVISIBLE);
                presenter.bindGoogle(account, email, password, repeatPassword, name);
            } else  {
                progressBar.setVisibility(View.INVISIBLE);
                presenter.bindFacebook(account, email, password, repeatPassword, name);

            }
        } else if (v.getId() == passwordToggle.getId()) {
            // The flag records whether the text is currently shown. Each click swaps the icon and
            // the transformation method, then flips the flag.
            if (passwordVisible) {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == confirmPasswordToggle.getId()) {
            if (confirmPasswordVisible) {
                confirmPasswordToggle.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisible = false;
            } else {
                confirmPasswordToggle.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisible = true;
            }
        } else if (v.getId() == sendCodeButton.getId()) {
            // Only the email is validated here; the password fields do not matter for sending a
            // code.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                showShortToast(ResourcesUtils.getString("tling_sdk_input_error_tip", mContext));
                return;
            } else if (!RegexUtils.a(accountInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_regex_email", mContext));
                return;
            }

            presenter.sendCode(accountInput.getText().toString());
            // The countdown starts as soon as the request is made; the presenter's reply does not
            // affect it.
            handler.post(countdownTask);
        }
    }


    @Override
    public void show() {
        // Sizing is done after super.show(). Portrait: the width is 80% of the screen width, so
        // 1080 px gives 864, and the height is left as it is. Landscape: the dialog is a square at
        // 90% of the screen height, so 1080 px gives 972 × 972.
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            int screenW = ScreenUtils.getScreenWidth(mContext);
            params.width = (int) (0.8f * screenW);
        } else {
            int screenH = ScreenUtils.getScreenHeight(mContext);
            params.height = (int) (0.9f * screenH);
            params.width = params.height;
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new BindEmailDialogCloseListener(this));
        passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
        passwordVisible = true;
        confirmPasswordVisible = true;

        // Missing keys fall back to "" for account and name and to 0 for type.
        if (arguments != null){
            account = arguments.getString("account","");
            name = arguments.getString("name","");
            bindType = arguments.getInt("type",0);
        }

    }


    @Override
    public void onResgisterSuccess(String email, String password) {

    }

    @Override
    public void onResgisterFail(String message) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onBindSuccess() {
        // Hides the progress bar, confirms with a toast and closes the dialog.
        progressBar.setVisibility(View.GONE);
        showShortToast(ResourcesUtils.getString("tling_sdk_test_bind_success", mContext));
        dismiss();
    }

    @Override
    public void onBindFail(String message) {
        progressBar.setVisibility(View.GONE);
        // The presenter's message is appended directly after the fail text, with no separator.
        showShortToast(ResourcesUtils.getString("tling_sdk_test_bind_fail", mContext) + message);
    }

    @Override
    public void onFail(String message) {
        showShortToast(message);
    }

    @Override
    public void onLoginFail(String message) {

    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for anything that is not a
        // ResgisterContract.Presenter.
        this.presenter = (ResgisterContract.Presenter) presenter;
    }

    /**
     * Confirms that a verification code was sent; the countdown is already running by this point.
     */
    @Override
    public void onSuccess() {
        showShortToast(ResourcesUtils.getString("tling_sdk_text_send_success", mContext));
    }
}
