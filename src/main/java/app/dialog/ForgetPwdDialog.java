/*
 * Asks for an account and email, requests a verification code through a presenter, then confirms
 * account, email and code. When the presenter reports success, the dialog closes and opens
 * ChangePwdDialog with the typed account and the code the presenter returned. A Handler-driven
 * countdown relabels the send button once a second and keeps it unclickable until it runs out.
 * Inputs are checked here before any presenter call, and results come back through getCode, onFail
 * and onSuccess.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter.ForgetPwdPresenter;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ForgetPwdContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.RegexUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

public class ForgetPwdDialog extends BaseDialog<ForgetPwdDialog> implements ForgetPwdContract.View {
    public BaseTitleView titleView;
    public EditText accountInput;
    public EditText emailInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public Button confirmButton;

    public ForgetPwdContract.Present presenter;

    /**
     * Seconds left before the send button is usable again; the runnable counts it down to 0 and
     * then puts it back to 60 for the next request.
     */
    public int countdown = 60;
    public Handler handler = new Handler();
    /**
     * Each run shows the current value, schedules itself one second later and decrements. Starting
     * at 60 the label goes "60s" down to "1s" over 60 runs, and the run that finds 0 restores the
     * click and the resend label instead of rescheduling.
     */
    public Runnable countdownTask = new Runnable() {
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
                sendCodeButton.setText(ResourcesUtils.getString("shyx_text_repeat_code", mContext));
            }
        }
    };



    public ForgetPwdDialog(Context context) {
        super(context);
    }

    public ForgetPwdDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public ForgetPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void getCode() {
        ToastUtils.showShort(ResourcesUtils.getString("shyx_text_send_success", mContext));
    }

    /**
     * Both buttons share this listener and are told apart by view id. Send code needs a non-empty
     * account and a string RegexUtils accepts as an email; confirm also needs a non-empty code.
     * Each check returns at its first failure, so at most one warning toast appears per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == sendCodeButton.getId()){
            if (TextUtils.isEmpty(accountInput.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_account_empty", mContext));
                return;
            }
            if (!RegexUtils.isEmail(emailInput.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_input_right_email", mContext));
                return;
            }
            presenter.sendCode(accountInput.getText().toString(), emailInput.getText().toString());
            // The countdown starts as soon as the request is handed to the presenter, without
            // waiting for getCode or onFail.
            handler.post(countdownTask);
        }else if (v.getId() == confirmButton.getId()){
            if (TextUtils.isEmpty(accountInput.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_account_empty", mContext));
                return;
            }
            if (!RegexUtils.isEmail(emailInput.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_input_right_email", mContext));
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_code_empty", mContext));
                return;
            }
            presenter.confirm(accountInput.getText().toString(), emailInput.getText().toString(), codeInput.getText().toString());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before setUiBeforeShow wires the buttons that use it.
        setPresenter(new ForgetPwdPresenter(this));
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_reset_pwd", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        emailInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_email_et", mContext));
        codeInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));

        sendCodeButton = (TextView) view.findViewById(ResourcesUtils.getID("tr_send_code", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        return view;
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onSuccess(String token, String code) {
        // The token is not used; the dialog closes first, then the account as currently typed and
        // the returned code go to the next step.
        dismiss();
        ChangePwdDialog changePwdDialog = new ChangePwdDialog(mContext, accountInput.getText().toString(), code);
        changePwdDialog.show();
    }

    @Override
    public void setUiBeforeShow() {
        // The dialog is the listener for both buttons; onClick separates them by id.
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        initTitleBar();
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Portrait sets only the width, to 85% of screen width. Landscape sets height to 90% of
        // screen height and copies it into width, giving a square window: a 1000-pixel-high screen
        // yields 900 by 900.
        if(Configuration.ORIENTATION_PORTRAIT == orientation){
            // 竖屏
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        }else{
            // 横屏
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
            layoutParams.width = layoutParams.height;
        }
        getWindow().setAttributes(layoutParams);
    }

    public final void initTitleBar() {
        // Shows the left button and logo; the left button only closes the dialog and never calls
        // the presenter.
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setPresenter(ForgetPwdContract.Present presenter) {
        this.presenter = presenter;
    }
}
