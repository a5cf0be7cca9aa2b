/*
 * Runs an account registration form as a dialog and hands checked input to a presenter, which
 * answers through the view callbacks below. The register button runs a fixed chain of checks. It
 * then either calls the presenter directly or, when SDKConfiguration.minLevel is 1, first makes
 * the user solve a slide captcha in a nested AlertDialog. The send-code button asks the presenter
 * for a code and starts a 60-second countdown on a main-thread Handler. A successful registration
 * chains into a login with the same credentials; a successful login updates the shared TSdkCore
 * state, opens the floating ball and closes the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.captcha.SwipeCaptchaView;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ResgisterPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.RegexUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

/**
 * Acts as both the dialog and the View side of the registration contract; all clickable controls
 * report to the single onClick below, which tells them apart by view id.
 */
public final class RegisterDialog extends BaseDialog<RegisterDialog> implements ResgisterContract.View {


    /**
     * Widget references are filled in onCreateView and read by the click handler and the
     * callbacks, so they are null until the layout has been inflated.
     */
    public EditText accountInput;
    public EditText passwordInput;
    public TextView sendCodeText;
    public Button registerButton;
    public ImageView passwordToggle;
    public EditText confirmPasswordInput;
    public ImageView confirmPasswordToggle;
    public EditText codeInput;
    public TextView agreementText;
    public ImageView agreeCheck;
    public BaseTitleView titleView;
    /**
     * Created in onCreate and replaceable through setPresenter; every register, sendCode and login
     * request goes through it.
     */
    public ResgisterContract.Presenter presenter;
    public ProgressBar progressBar;
    /**
     * Passed to WebActivity under the extra key "url" when the agreement text is tapped.
     */
    public final String privacyUrl = "https://www.sdk-vendor.example/en_privacy.html";

    public RegisterDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not dismiss the dialog; the title bar's left button and a
        // successful login call dismiss explicitly.
        setCanceledOnTouchOutside(false);
        //设置Presenter
        presenter = new ResgisterPresenter(this);
    }

    @Override
    public final View onCreateView() {
        // Layout and view ids are resolved by name at run time through ResourcesUtils, so each
        // string here must match a resource name exactly.
        View root = LayoutInflater.from(mContext)
                .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_register", mContext), null);
        titleView = root.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = root.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = root.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordToggle = root.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerButton = root.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        agreeCheck = root.findViewById(ResourcesUtils.getID("tr_check_iv", mContext));
        agreementText = root.findViewById(ResourcesUtils.getID("tr_agreement_tv", mContext));

        // The two LinearLayouts are only looked up; they are neither kept in fields nor changed.
        LinearLayout confirmPasswordLayout = (LinearLayout) root.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordInput = root.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmPasswordToggle = root.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));
        LinearLayout codeLayout = (LinearLayout) root.findViewById(ResourcesUtils.getID("verify_layout", mContext));
        codeInput = root.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeText = root.findViewById(ResourcesUtils.getID("btn_send_code", mContext));

        // All six listeners point at this dialog, so onClick must compare view ids to tell which
        // control fired.
        sendCodeText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        progressBar = root.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));

        return root;
    }

    @Override
    public final void setUiBeforeShow() {
        // Relies on onCreateView having already set titleView; the left button simply dismisses
        // the dialog.
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(v -> dismiss());
        // Both password fields start flagged as visible and the agreement starts accepted, so the
        // first tap on an eye icon masks its field and the first tap on the check mark withdraws
        // agreement.
        passwordToggle
                .setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
        passwordVisible = true;
        confirmPasswordVisible = true;
        agreed=true;

    }

    /**
     * passwordVisible and confirmPasswordVisible record whether each field shows plain text;
     * agreed gates the register path.
     */
    public boolean passwordVisible, confirmPasswordVisible, agreed;
    /**
     * Shared between the captcha dialog's listeners and the handler, which draws a new puzzle
     * after repeated failures.
     */
    public SwipeCaptchaView captchaView;
    /**
     * Counts failed slide attempts and goes back to 0 only when the handler regenerates the
     * captcha.
     */
    public int captchaRetries = 0;

    @Override
    public final void onClick(View v) {
        // Checks run in this order and stop at the first failure with a toast: empty account or
        // password, agreement not accepted, confirmation differs, account not an email, empty
        // code. For example, an empty account with the box unchecked reports only the empty-input
        // message.
        if (v.getId() == registerButton.getId()) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showShortToast(
                        ResourcesUtils.getString("tling_sdk_input_error_tip", mContext));
                return;
            }

            if (!agreed) {
                showShortToast(
                        ResourcesUtils.getString("tling_sdk_agree_the_agreement", mContext));
                return;
            }

            if (!password.equals(confirmPassword)) {
                showShortToast(
                        ResourcesUtils.getString("tling_sdk_api_both_pwd_not_same", mContext));
                return;
            }

            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_regex_email", mContext));
                return;
            }

            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                showShortToast(
                        ResourcesUtils.getString("tling_sdk_code_empty", mContext));
                return;
            }

            // With minLevel 1 the register request waits behind a slide captcha; any other value
            // registers at once with the typed code.
            if (SDKConfiguration.minLevel == 1) {

                // Captured before the captcha dialog opens, so the listener below sends the code
                // as it was when register was tapped, even if the field is edited later.
                final String sms_code = codeInput.getText().toString();

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                View dialogView = LayoutInflater.from(mActivity).inflate(ResourcesUtils.getLayoutID("tling_sdk_captcha_dialog",mActivity), null);

                captchaView
                        = dialogView.findViewById(ResourcesUtils.getID("swipeCaptchaView",mActivity));
                final SeekBar captchaSeek
                        = dialogView.findViewById(ResourcesUtils.getID("captcha_seek",mActivity));

                builder.setView(dialogView);

                // show() both builds and displays the captcha dialog; the returned handle is what
                // onCaptchaMatched dismisses.
                AlertDialog alertDialog = builder.show();

                final View changeBtn
                        = dialogView.findViewById(ResourcesUtils.getID("btnChange",mActivity));

                // The change button draws a new puzzle and puts the slider back at 0, enabled.
                changeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        captchaView.createCaptcha();
                        captchaSeek.setEnabled(true);
                        captchaSeek.setProgress(0);
                    }
                });

                // Assigned directly to the captcha view's public field rather than through a
                // setter.
                captchaView.captchaListener = new SwipeCaptchaView.OnCaptchaListener() {
                    @Override
                    public void onCaptchaMatched() {
                        alertDialog.dismiss();
                        captchaSeek.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(sms_code)) {
                            presenter.register(account,password,sms_code);
                        } else {
                            presenter.register(account, password, null);
                        }
                    }

                    @Override
                    public void onCaptchaFailed() {
                        // A miss rewinds the slider so the user can try again. The third miss, and
                        // any after it, schedules message 1 for one second later; that message
                        // draws a new puzzle and clears the count. Example: with captchaRetries at
                        // 2, a miss makes it 3 and the regenerate arrives after 1000 ms.
                        captchaSeek.setProgress(0);
                        captchaSeek.setEnabled(true);
                        captchaRetries++;
                        if (captchaRetries >= 3) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                };

                // The slider drives the puzzle piece. When a drag starts, its range is taken from
                // the captcha view. Each progress change moves the piece, and releasing the thumb
                // asks the view to check the position.
                captchaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        captchaView.setCurrentSwipeValue(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The maximum is read at each touch start rather than once at setup, so it
                        // follows the captcha view's current swipe range.
                        seekBar.setMax(captchaView.getMaxSwipeValue());
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        captchaView.matchCaptcha();
                    }
                });


                // The background image is fetched asynchronously; when the bitmap arrives on the
                // main thread, it is set and createCaptcha runs for the first time in this dialog.
                Glide.with(mActivity)
                        .asBitmap()
                        .load("https://hbimg.huaban.com/f4d5e6f91041dfac8c762bb0e0f17fc01ba13bf815a93a-U2UJjn_fw658")
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transform) {
                                captchaView.setImageBitmap(resource);
                                captchaView.createCaptcha();
                            }
                        });


            } else {
                // Without the captcha step, the code field's text is sent as is; the earlier check
                // guarantees it is non-empty here.
                presenter.register(account, password, codeInput.getText().toString());
            }

        } else if (v.getId() == passwordToggle.getId()) {
            // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
            // shows it in plain form; the icon and flag change together so the next tap reverses
            // the state.
            if (passwordVisible) {
                passwordToggle.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == confirmPasswordToggle.getId()) {
            // The same toggle for the confirmation field, using its own flag.
            if (confirmPasswordVisible) {
                confirmPasswordToggle.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_close_eye", mContext));
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisible = false;
            } else {
                confirmPasswordToggle.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_icon_open_eye", mContext));
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisible = true;
            }
        } else if (v.getId() == agreeCheck.getId()) {
            // Swaps the check-mark image and flips agreed, which the register path checks before
            // any presenter call.
            if (agreed) {
                agreeCheck.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_btn_unchecked", mContext));
                agreed = false;
            } else {
                agreeCheck.setImageDrawable(
                        ResourcesUtils.getDrawable("tling_sdk_btn_checked", mContext));
                agreed = true;
            }
        } else if (v.getId() == agreementText.getId()) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", privacyUrl);
            mContext.startActivity(intent);

        } else if (v.getId() == sendCodeText.getId()) {

            // Sending a code needs only a non-empty, email-shaped account; the password fields are
            // not checked on this path.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                showShortToast(
                        ResourcesUtils.getString("tling_sdk_input_error_tip", mContext));
                return;
            }
            if (!RegexUtils.isEmail(accountInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_regex_email", mContext));
                return;
            }

            // The countdown starts as soon as the request is handed to the presenter, without
            // waiting for onSuccess or onFail.
            presenter.sendCode(accountInput.getText().toString());

            handler.post(countdownTask);
        }
    }
    /**
     * Bound to the main looper, so both the delayed regenerate message and the countdown runnable
     * touch views on the UI thread. Only what == 1 is handled, and the null check covers a
     * regenerate arriving before any captcha view exists.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (captchaView != null) {
                    captchaView.createCaptcha();
                    captchaRetries = 0;
                }
            }
        }
    };

    /**
     * Seconds left before the send-code button can be used again; countdownTask counts it down and
     * restores 60 when it reaches 0.
     */
    public int countdown = 60; // 倒计时时间（秒）

    /**
     * Each run with countdown above 0 shows the value with an s suffix, reposts itself one second
     * later, keeps the button unclickable and decrements. From 60 the text goes 60s, 59s and so on
     * to 1s. The run after that sees 0, restores 60, re-enables clicks and shows the resend label,
     * about 60 seconds after the first run.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                // 更新倒计时显示
                sendCodeText.setText(countdown+"s");

                // 1秒后再次执行countdownTask
                handler.postDelayed(countdownTask, 1000);
                sendCodeText.setClickable(false);
                countdown--;

            } else {
                // 倒计时结束
                countdown = 60;
                sendCodeText.setClickable(true);
                sendCodeText.setText(ResourcesUtils.getString("tling_sdk_text_repeat_code", mContext));
            }
        }
    };

    @Override
    public final void show() {
        super.show();
        // Sizes the window after the base show. Portrait uses 80 percent of the screen width and
        // leaves the height alone; landscape uses 90 percent of the screen height for both sides.
        // Example: in landscape, a reported height of 1080 px gives a 972 by 972 window.
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        int width;
        if ((Configuration.ORIENTATION_PORTRAIT == currentOrientation)) {
            width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            width = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
            dialogParams.height = width;
        }
        dialogParams.width = width;
        getWindow().setAttributes(dialogParams);
    }



    @Override
    public final void setPresenter(Object presenter) {
        // Casts to the registration presenter type; passing any other object throws
        // ClassCastException.
        this.presenter = (ResgisterContract.Presenter) presenter;
    }

    @Override
    public final void onFail(String msg) {
        // Presenter errors arrive as ready-to-show text and are toasted unchanged.
        showShortToast(msg);
    }

    @Override
    public final void onSuccess() {
        showShortToast(
                ResourcesUtils.getString("tling_sdk_text_send_success", mContext));
    }

    @Override
    public final void onResgisterSuccess(String account, String password) {
        // Registration chains straight into login with the same credentials; the dialog stays open
        // until onLoginSuccess or onLoginFail reports back.
        showShortToast(
                ResourcesUtils.getString("tling_sdk_text_register_success", mContext));
        presenter.login(account, password);
    }

    @Override
    public final void onResgisterFail(String msg) {
        // The presenter's message is appended to the localized failure prefix.
        progressBar.setVisibility(View.GONE);
        showShortToast(
                ResourcesUtils.getString("tling_sdk_text_register_fail", mContext) + msg);
    }

    @Override
    public final void onLoginSuccess() {
        progressBar.setVisibility(View.GONE);
        // Marks the shared core as having a session and being logged in before opening the
        // floating ball, then closes the registration dialog.
        TSdkCore.getInstance().hasSession = true;
        TSdkCore.getInstance().isLogin = true;
        TSdkCore.getInstance().openFloatBallView();
        dismiss();
    }

    @Override
    public final void onLoginFail(String msg) {
        progressBar.setVisibility(View.GONE);
        showShortToast(msg);
        // Only isLogin is cleared; hasSession keeps its previous value, and the dialog stays open
        // so the user can try again.
        TSdkCore.getInstance().isLogin = false;

    }

    @Override
    public final void onBindSuccess() {

    }

    @Override
    public final void onBindFail(String msg) {

    }

}
