/*
 * Dialog that binds an email account, with a password and an emailed verification code, to an
 * existing login of the kind given in its opening Bundle. onCreateView inflates the views and
 * wires them to this class's onClick, which dispatches by view id. restoreState runs from
 * setUiBeforeShow and reads the account, name and type arguments. The register button validates
 * the inputs and calls bindGoogle when type is 2, otherwise bindFacebook, on a RegisterPresenter,
 * which answers through onBindSuccess/onBindFail. The send-code button requests a code, whose
 * result comes back through onSuccess/onFail, and starts a 60-second countdown on a main-thread
 * Handler. showCaptchaDialog opens a slider captcha that calls presenter.register once it matches.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.captcha.SwipeCaptchaView;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ResgisterContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;
import com.dortelin.game.oversea.core.utils.RegexUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import app.presenter.RegisterPresenter;

/**
 * 邮箱绑定Dialog
 *
 */
public class BindEmailDialog extends BaseDialog<BindEmailDialog> implements ResgisterContract.View {


    /*需要传的值*/
    private String account;
    /**
     * Taken from the Bundle in restoreState and passed as the last argument of the bind call,
     * alongside the Bundle's account.
     */
    private String name;
    private Button registerButton;
    private TextView sendCodeView;

    /**
     * The login and register callbacks of the contract are not acted on by this dialog.
     */
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFail(String msg) {

    }

    @Override
    public void onResgisterSuccess(String account, String password) {

    }

    @Override
    public void onResgisterFail(String msg) {

    }

    /**
     * Only a successful bind closes the dialog; it first clears the progress bar and shows a
     * toast.
     */
    @Override
    public void onBindSuccess() {
        hideProgress();
        showShortToast(ResourcesUtils.getString("shyx_test_bind_success", mContext));
        dismiss();
    }

    /**
     * On failure the dialog stays open with the inputs intact, and the server message is appended
     * to the toast text.
     */
    @Override
    public void onBindFail(String msg) {
        hideProgress();
        showShortToast(ResourcesUtils.getString("shyx_test_bind_fail", mContext) + msg);
    }

    @Override
    public void onSuccess() {
        showShortToast(ResourcesUtils.getString("shyx_text_send_success", mContext));
    }

    /**
     * The presenter's message is shown as-is when sending the code fails.
     */
    @Override
    public void onFail(String msg) {
        showShortToast(msg);
    }


    public interface DismissListener {
        void onSucess();
    }


    /**
     * 绑定类型
     * 2 为 google，其他为 Facebook
     */
    private int type = 0;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    private LinearLayout repeatPasswordLayout, verifyLayout;
    /**
     * Track whether each password field shows plain text. restoreState sets both to true, and each
     * toggle click flips one and swaps its eye icon.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;
    private ResgisterContract.Presenter presenter;
    private BaseTitleView titleView;
    /**
     * Only the Bundle constructor sets this. With the other constructors it stays null, so
     * restoreState leaves account and name null and type 0, which leads to bindFacebook.
     */
    private Bundle args;
    private ProgressBar progressBar;
    /**
     * 验证码的代码块
     */
    private SwipeCaptchaView swipeCaptchaView;
    /**
     * Failed captcha matches since the last new captcha. The third failure, when the count reaches
     * 3 and exceeds 2, triggers a regenerate.
     */
    private int retryCount = 0;

    /**
     * Seconds left in the resend countdown; countdownTask only puts it back to 60 when it reaches
     * 0.
     */
    private int countdown = 60; // 倒计时时间（秒）

    /**
     * Handler on the main looper. It runs countdownTask, and for message 1 it builds a fresh
     * captcha and clears retryCount.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // swipeCaptchaView is only assigned in showCaptchaDialog, so the message is
                // ignored if no captcha has been shown.
                if (swipeCaptchaView != null) {
                    swipeCaptchaView.createCaptcha();
                    //初始化重试次数
                    retryCount = 0;
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击屏幕是否dismiss
        setCanceledOnTouchOutside(false);
        // The presenter is created in onCreate so it exists before any button can be clicked.
        setPresenter(new RegisterPresenter(mActivity, this));
    }

    @Override
    public void setPresenter(ResgisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_bind_email", mContext), null);
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = (EditText) inflate.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = (EditText) inflate.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordToggle = (ImageView) inflate.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerButton = (Button) inflate.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        repeatPasswordLayout = (LinearLayout) inflate.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordInput = (EditText) inflate.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmToggle = (ImageView) inflate.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));
        //验证码输入
        verifyLayout = (LinearLayout) inflate.findViewById(ResourcesUtils.getID("verify_layout", mContext));
        codeInput = (EditText) inflate.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeView = (TextView) inflate.findViewById(ResourcesUtils.getID("btn_send_code", mContext));
        // All four clickable views share this dialog's onClick, which tells them apart by view id.
        sendCodeView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        //loading
        progressBar = inflate.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // Runs before each show, so the title bar, toggle state and Bundle fields are set again
        // every time.
        restoreState();
    }


    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure: empty account or password,
        // mismatched confirmation, an email that fails RegexUtils, then an empty code.
        if (v.getId() == registerButton.getId()) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirm = confirmPasswordInput.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showShortToast(ResourcesUtils.getString("shyx_input_error_tip", mContext));
                return;
            }
            if (!password.equals(confirm)) {
                showShortToast(ResourcesUtils.getString("shyx_api_both_pwd_not_same", mContext));
                return;
            }

            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(ResourcesUtils.getString("shyx_regex_email", mContext));
                return;
            }

            // The code is only checked for presence; it is not passed to the bind call below.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                showShortToast(ResourcesUtils.getString("shyx_code_empty", mContext));
                return;
            }

            // The local account is the typed email, while this.account and this.name come from the
            // Bundle. For example, type 2 gives bindGoogle(Bundle account, email, password,
            // confirm, Bundle name).
            if (type == 2) {
                // The progress bar is set INVISIBLE, which keeps its layout space, while the
                // request runs; both bind callbacks then set it GONE.
                hideProgressInvisible();
                presenter.bindGoogle(this.account ,account, password, confirm ,this.name);
            }else {
                hideProgressInvisible();
                presenter.bindFacebook(this.account ,account, password, confirm ,this.name);
            }
        } else if (v.getId() == passwordToggle.getId()) {
            // 切换第一个密码输入框的可见性
            if (passwordVisible) {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == confirmToggle.getId()) {
            // 切换第二个密码输入框的可见性

            if (confirmVisible) {
                confirmToggle.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmVisible = false;
            } else {
                confirmToggle.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmVisible = true;
            }

        } else if (v.getId() == sendCodeView.getId()) {
            // 开始倒计时
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                showShortToast(ResourcesUtils.getString("shyx_input_error_tip", mContext));
                return;
            }
            if (!RegexUtils.isEmail(accountInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("shyx_regex_email", mContext));
                return;
            }
            presenter.sendCode(accountInput.getText().toString());
            // post runs the first tick on the next main-loop pass, and that tick makes the button
            // unclickable, so repeat taps are blocked until the countdown ends.
            handler.post(countdownTask);
        }
    }

    /**
     * Shows 60s, 59s and so on down to 1s, one second apart. The 61st run finds countdown at 0,
     * puts it back to 60, re-enables the button and shows the resend text.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                sendCodeView.setText(countdown + "s");
                handler.postDelayed(countdownTask, 1000);
                sendCodeView.setClickable(false);
                countdown--;
            } else {
                countdown = 60;
                sendCodeView.setClickable(true);
                sendCodeView.setText(ResourcesUtils.getString("shyx_text_repeat_code", mContext));
            }
        }
    };


    public BindEmailDialog(Context context) {
        super(context);
    }

    public BindEmailDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * 新增一个构造函数
     *
     * @param context 上下文
     * @param bundle  传值Bundle
     */
    public BindEmailDialog(Context context, Bundle bundle) {
        // Delegates to the one-argument constructor and keeps the bundle for restoreState.
        this(context);
        this.args = bundle;
    }


    /**
     * Both visibility flags start true, but only passwordToggle's icon is set to the open eye;
     * confirmToggle keeps the icon from the layout.
     */
    private void restoreState() {
        initTitleBar();
        passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
        passwordVisible = true;
        confirmVisible = true;
        if (args != null) {
            this.account = args.getString("account", "");
            this.name = args.getString("name", "");
            this.type = args.getInt("type", 0);
        }
    }

    //修改这里控制弹框布局大小
    @Override
    public void show() {
        super.show();
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT.
        int orientation = mActivity.getResources().getConfiguration().orientation;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //这里竖向的话则是 宽度 85% 横向的话则是 高度的 90%
        if (1 == orientation) {

            // In portrait the width is 85% of the screen width, for example 1080 px gives 918 px,
            // and the height is left to the layout.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        } else {
            //横屏则是对高度进行改造
            layoutParams.width = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
            // In landscape both sides are 90% of the screen height, for example 1080 px gives 972
            // × 972 px.
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
        }
        // The size is applied after super.show(), once the dialog's window has been set up.
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 头部标题初始化
     */
    private void initTitleBar() {
        // The back arrow only dismisses the dialog; nothing is sent to the presenter.
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //销毁提示弹框
                dismiss();
            }
        });
    }

    /**
     * 进度条显示隐藏
     */

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
    private void hideProgressInvisible() {
        progressBar.setVisibility(View.INVISIBLE);
    }



    /**
     * Shows a slider captcha in its own AlertDialog. The SeekBar moves the puzzle piece and
     * releasing it asks the view to match. On success the slider is disabled, the captcha dialog
     * closes and presenter.register is called with the given credentials.
     */
    private void showCaptchaDialog( String username, String password,  String code) {
        //加载验证码
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        //自定义用户验证码UI
        View dialogView = LayoutInflater.from(mActivity).inflate(ResourcesUtils.getLayoutID("shyx_captcha_dialog", mActivity), null);
        // Stored in the field so that the Handler's message 1 can regenerate this captcha.
        swipeCaptchaView = dialogView.findViewById(ResourcesUtils.getID("swipeCaptchaView", mActivity));
        SeekBar seekBar = dialogView.findViewById(ResourcesUtils.getID("captcha_seek", mActivity));

        builder.setView(dialogView);

        // builder.show() both creates and shows the dialog; the returned instance is kept so
        // matchSuccess can dismiss it.
        AlertDialog captchaDialog = builder.show();
        View changeButton = dialogView.findViewById(ResourcesUtils.getID("btnChange", mActivity));

        // The change button builds a new captcha and re-enables and rewinds the slider, which
        // matchSuccess may have disabled.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeCaptchaView.createCaptcha();
                seekBar.setEnabled(true);
                seekBar.setProgress(0);
            }
        });

        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.d("lkj", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                // For example, failures 1 and 2 reset the same captcha, while the third sends
                // message 1 to build a new one and zero the count. The slider is rewound every
                // time.
                retryCount++;
                // 判断重试次数是否超过阈值
                if (retryCount > 2) {
                    // 重新生成验证码并重置重试次数
                    handler.sendEmptyMessage(1);
                } else {
                    // 刷新验证图片
                    swipeCaptchaView.resetCaptcha();
                }
                // 重置滑块位置
                seekBar.setProgress(0);
            }

            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                seekBar.setEnabled(false);
                captchaDialog.dismiss();
                presenter.register(username, password, code);
            }
        });
        //更新滑动位置
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // The slider's progress is mirrored straight into the captcha view as the swipe
                // offset.
                swipeCaptchaView.setCurrentSwipeValue(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is set when a drag starts, so the slider's range matches the
                // captcha's current swipe limit.
                seekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Matching only happens on release, not while dragging.
                swipeCaptchaView.matchCaptcha();
            }
        });
        //加载资源图片
        Glide.with(mActivity)
                .asBitmap()
                .load("https://hbimg.huaban.com/f4d5e6f91041dfac8c762bb0e0f17fc01ba13bf815a93a-U2UJjn_fw658")
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap arrives asynchronously, and createCaptcha only runs once it
                        // has been set on the view.
                        swipeCaptchaView.setImageBitmap(resource);
                        swipeCaptchaView.createCaptcha();
                    }
                });


    }

}
