/*
 * Shows a sign-up dialog where an email-format account, a password with its confirmation and an
 * emailed code are entered. Clicking register checks the inputs in a fixed order. It then calls
 * presenter.register directly, or first shows a swipe-captcha AlertDialog when
 * SdkState.imageVerify is 1. A successful registration logs in with the same credentials, and a
 * successful login sets the TSdkCore login flags, hides the float window and closes the dialog.
 * One main-looper Handler is shared by two jobs: it runs the once-per-second send-code countdown
 * and rebuilds the captcha after repeated failed swipes. The presenter is created in onCreate from
 * mActivity, so clicks depend on onCreate having run.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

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
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.presenter.RegisterPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.captcha.SwipeCaptchaView;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.RegexUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import app.config.TSdkCore;
import state.SdkState;

/**
 * 注册页
 */
public class RegisterDialog extends BaseDialog<RegisterDialog> implements ResgisterContract.View {
    public BaseTitleView titleView;
    public EditText accountEt, passwordEt, confirmPasswordEt, codeEt;
    public ImageView passwordDisplayIv, checkIv, confirmDisplayIv;
    public TextView agreementTv,sendCodeBtn;
    public Button registerBtn;
    /**
     * True means the text is shown in plain form. resetState sets both flags true, and onClick
     * flips the eye icon and transformation method based on them, so flag and icon must stay in
     * step.
     */
    public boolean passwordVisible, confirmVisible;
    /**
     * The field starts false but resetState sets it true before showing. The checkbox click
     * toggles it, and register is refused while it is false.
     */
    public boolean agreed = false;
    public ResgisterContract.Presenter presenter;
    public String privacyUrl = "https://www.studio.example/en_privacy.html";

    public LinearLayout repeatPasswordLl,verifyLayout;
    /**
     * The result callbacks hide this bar. hideProgress removes it from the layout, while
     * hideProgressKeepSpace keeps its space.
     */
    public ProgressBar progressBar;  //加载中进度
    //滑动验证码相关
    public SwipeCaptchaView captchaView;

    /**
     * Counts failed captcha swipes. Once it reaches 3 the handler rebuilds the puzzle and sets it
     * back to 0.
     */
    public int failCount = 0;

    //验证码失败次数过多时重置拼图
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (captchaView != null) {
                        captchaView.createCaptcha();
                        failCount = 0;//重置
                    }
                    break;
            }

        }
    };

    //发送验证码倒计时
    public int countdown = 60;
    public int resendCount = 0;
    public Runnable resendTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                sendCodeBtn.setText(countdown + "s");
                handler.postDelayed(resendTask, 1 * 1000);
                // The button is made unclickable on every tick, so it stays locked for the whole
                // countdown.
                sendCodeBtn.setClickable(false);
                countdown--;
            }else {
                countdown = 60;
                sendCodeBtn.setClickable(true);
                sendCodeBtn.setText(ResourcesUtils.getString("shyx_text_repeat_code",mContext));
            }
        }
    };

    public interface DismissListener {
        void onSucess();
    }

    public RegisterDialog(Context context) {
        super(context);
    }

    public RegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The Bundle is not stored, so this constructor behaves like the single-argument one.
     */
    public RegisterDialog(Context context, Bundle args) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not close the dialog. It closes through the title's left button,
        // the dialog's normal cancel path, or a successful login.
        setCanceledOnTouchOutside(false);
        setPresenter(new RegisterPresenter(mActivity, this));
    }

    @Override
    public void setPresenter(ResgisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView() {
        View contentView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_register", mContext), null);

        titleView = contentView.findViewById(ResourcesUtils.getID("tr_title", mContext));

        accountEt = contentView.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordEt = contentView.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordDisplayIv = contentView.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerBtn = contentView.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        checkIv = contentView.findViewById(ResourcesUtils.getID("tr_check_iv", mContext));
        agreementTv = contentView.findViewById(ResourcesUtils.getID("tr_agreement_tv", mContext));

        repeatPasswordLl = contentView.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordEt = contentView.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmDisplayIv = contentView.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));

        verifyLayout = contentView.findViewById(ResourcesUtils.getID("verify_layout", mContext));
        codeEt = contentView.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeBtn = contentView.findViewById(ResourcesUtils.getID("btn_send_code", mContext));
        // All clickable views share this dialog's onClick, which dispatches on view id.
        sendCodeBtn.setOnClickListener(this);

        passwordDisplayIv.setOnClickListener(this);
        confirmDisplayIv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        checkIv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

        progressBar = contentView.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));

        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // Runs before the dialog is shown so the title listener and the visibility and agreement
        // flags start from a known state.
        resetState();
    }

    public final void resetState() {
        setupTitle();

        passwordDisplayIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
        passwordVisible = true;
        confirmVisible = true;
        agreed = true;
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: both fields filled, agreement, passwords equal, email format,
        // code filled. The first failure shows a toast and returns. Example: an empty account with
        // the box unchecked only reports the input error.
        if (v.getId() == registerBtn.getId()) {//点击注册
            String account = accountEt.getText().toString();
            String password = passwordEt.getText().toString();
            String confirm = confirmPasswordEt.getText().toString();

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showShortToast(ResourcesUtils.getString("shyx_input_error_tip", mContext));
                return;
            }

            if (!agreed) {
                showShortToast(ResourcesUtils.getString("shyx_agree_the_agreement", mContext));
                return;
            }

            // An empty confirmation fails here whenever the password is not empty.
            if (!password.equals(confirm)) {
                showShortToast(ResourcesUtils.getString("shyx_api_both_pwd_not_same",mContext));
                return;
            }

            if (!RegexUtils.isEmail(account)){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_regex_email",mContext));
                return;
            }

            if (TextUtils.isEmpty(codeEt.getText().toString())){
                showShortToast(ResourcesUtils.getString("shyx_code_empty",mContext));
                return;
            }


            // The captcha path captures the current account, password and code, so editing the
            // fields while the captcha is open does not change what gets registered.
            if (SdkState.imageVerify ==1){
                showCaptchaDialog(account, password,codeEt.getText().toString());
            }else {
                presenter.register(account, password,codeEt.getText().toString());
            }
        } else if (v.getId() == passwordDisplayIv.getId()) {//切换密码显示
            if (passwordVisible) {
                passwordDisplayIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
                // PasswordTransformationMethod masks the text. HideReturnsTransformationMethod in
                // the other branch shows it in plain form.
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordDisplayIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == confirmDisplayIv.getId()) {//切换重复密码显示
            if (confirmVisible) {
                confirmDisplayIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
                confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmVisible = false;
            } else {
                confirmDisplayIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
                confirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmVisible = true;
            }
        } else if (v.getId() == checkIv.getId()) {//切换选中
            if (agreed) {
                checkIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", mContext));
                agreed = false;
            } else {
                checkIv.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", mContext));
                agreed = true;
            }
        } else if (v.getId() == agreementTv.getId()) {//点击协议
            Intent intent = new Intent(mContext, WebActivity.class);
            // WebActivity receives the page under the "url" extra.
            intent.putExtra("url", privacyUrl);
            mContext.startActivity(intent);
        } else if (v.getId() == sendCodeBtn.getId()){//点击发送验证码
            // Sending a code runs the same empty and email checks as register, but only on the
            // account field.
            if (TextUtils.isEmpty(accountEt.getText().toString())){
                showShortToast(ResourcesUtils.getString("shyx_input_error_tip",mContext));
                return;
            }

            if (!RegexUtils.isEmail(accountEt.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_regex_email",mContext));
                return;
            }

            presenter.sendCode(accountEt.getText().toString());
            // The countdown starts as soon as the request is made, not in onSuccess. The button
            // stays locked for the full 60 s even if sending fails.
            handler.post(resendTask);
        }
    }

    public final void setupTitle() {
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        // The left title button simply closes the dialog.
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE in hideProgress.
     */
    public final void hideProgressKeepSpace() {
        progressBar.setVisibility(View.INVISIBLE);
    }


    public final void showCaptchaDialog(String account, String password,String code) {
        // Each call builds a new AlertDialog on mActivity and replaces the captchaView field.
        // Handler message 1 therefore always rebuilds the most recently shown puzzle.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(ResourcesUtils.getLayoutID("shyx_captcha_dialog", mActivity), null);

        captchaView = contentView.findViewById(ResourcesUtils.getID("swipeCaptchaView", mActivity));
        SeekBar seekBar = contentView.findViewById(ResourcesUtils.getID("captcha_seek", mActivity));

        builder.setView(contentView);
        // builder.show() returns the AlertDialog it displayed. That reference is kept so
        // matchSuccess can close it.
        AlertDialog alertDialog = builder.show();

        View button = contentView.findViewById(ResourcesUtils.getID("btnChange", mActivity));
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // The change button makes a new puzzle and re-enables the slider, undoing the
                // disable done in matchSuccess.
                captchaView.createCaptcha();
                seekBar.setEnabled(true);
                seekBar.setProgress(0);
            }
        });

        captchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.d("lkj", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                // Example: the first two misses reset the piece on the same puzzle. On the third
                // miss failCount is 3, which is more than 2, so message 1 makes a new puzzle and
                // sets the count back to 0.
                failCount++;
                if (failCount > 2) {
                    handler.sendEmptyMessage(1);
                } else {
                    swipeCaptchaView.resetCaptcha();
                }

                // The slider returns to the start after every miss so the next swipe begins at 0.
                seekBar.setProgress(0);
            }

            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // The slider is disabled before closing so no further match can fire. registration
                // then runs with the captured values.
                seekBar.setEnabled(false);

                alertDialog.dismiss();

                presenter.register(account, password,code);
            }
        });

        //下面是拉动滑动条的触发事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                captchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The slider's maximum is taken from the captcha view when a drag starts, so
                // progress values map one to one onto swipe values.
                seekBar.setMax(captchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only when the finger lifts, and the result comes back
                // through the callbacks above.
                captchaView.matchCaptcha();
            }
        });

        // Glide loads the image asynchronously. The puzzle is built only in onResourceReady, after
        // the bitmap has arrived.
        Glide.with(mActivity).asBitmap().load("https://hbimg.huaban.com/f4d5e6f91041dfac8c762bb0e0f17fc01ba13bf815a93a-U2UJjn_fw658").into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                captchaView.setImageBitmap(resource);//设置图片
                captchaView.createCaptcha();//根据加载的图片生成拼图图案
            }
        });
    }


    @Override
    public void onResgisterFail(String msg) {
        // The toast shows the localized failure text followed by the presenter's message.
        hideProgress();
        showShortToast(ResourcesUtils.getString("shyx_text_register_fail",mContext) + msg);
    }

    @Override
    public void onFail(String msg) {
        showShortToast(msg);
    }


    @Override
    public void onResgisterSuccess(String account, String pwd) {
        showShortToast(ResourcesUtils.getString("shyx_text_register_success",mContext));
        // After registering, the dialog logs in straight away with the same credentials. The
        // outcome arrives in onLoginSuccess or onLoginFail.
        presenter.login(account, pwd);
    }

    @Override
    public void onSuccess() {
        // Called by the presenter when the verification code has been sent.
        showShortToast(ResourcesUtils.getString("shyx_text_send_success",mContext));
    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        // Both TSdkCore flags are set, and the float window is hidden, before the dialog closes.
        TSdkCore.getInstance().loginSucceeded = true;
        TSdkCore.getInstance().loggedIn = true;
        TSdkCore.getInstance().hideFloatWindow();
        dismiss();
    }

    @Override
    public void onLoginFail(String msg) {
        hideProgress();
        showShortToast(msg);
        // Only loggedIn is cleared. loginSucceeded keeps whatever value it had.
        TSdkCore.getInstance().loggedIn = false;
    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onBindFail(String msg) {

    }


    @Override
    public void show() {
        super.show();

        // Portrait takes 85% of the screen width. Landscape makes a square 90% of the screen
        // height, for example 1080 px gives 972 by 972.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        } else {
            layoutParams.width = layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
        }
        getWindow().setAttributes(layoutParams);
    }

}
