/*
 * Collects a new password twice for the account and code given at construction, checks both
 * entries locally, and passes them to a presenter created in onCreate. The presenter answers
 * through changeFail, which toasts its message, or changeSuccess, which toasts a localized
 * confirmation and closes the dialog. onCreateView finds the two inputs and the button that
 * setUiBeforeShow later wires, and show resizes the window height by screen orientation.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.presenter.ChangePwdPresenter;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

/**
 * Description: 显示输入密码界面
 */
public class ChangePwdDialog extends BaseDialog<ChangePwdDialog> implements ChangePWDContract.View {

    /**
     * Forwarded unchanged, together with code, to the presenter on every accepted confirm.
     */
    public String account;
    public EditText newPasswordInput, repeatPasswordInput;
    public Button confirmButton;
    public String code;


    /**
     * Set in onCreate; onClick calls it, so a click before onCreate has run would find it null.
     */
    public ChangePWDContract.Present presenter;


    public ChangePwdDialog(Context context, String account, String code) {
        super(context);
        this.account = account;
        this.code = code;
    }

    @Override
    public void setPresenter(ChangePWDContract.Present presenter) {
        this.presenter = presenter;
    }

    @Override
    public void changeFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void changeSuccess() {
        ToastUtils.showShort(ResourcesUtils.getString("shyx_change_success", mContext));
        dismiss();
    }

    /**
     * The presenter is reached only when both fields are non-empty and equal. An empty field is
     * reported before a mismatch, so "" and "abc" gives the not-null message. The comparison is
     * exact and case-sensitive, so "Abc" and "abc" count as different.
     */
    @Override
    public void onClick(View v) {
        String newPwd = newPasswordInput.getText().toString();
        String repeatPwd = repeatPasswordInput.getText().toString();
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(repeatPwd)){
            if (newPwd.equals(repeatPwd)){
                presenter.changePassWord(account, code, newPasswordInput.getText().toString(), repeatPasswordInput.getText().toString());
            }else{
                showShortToast(ResourcesUtils.getString("shyx_password_not_same", mContext));
            }
        }else{
            showShortToast(ResourcesUtils.getString("shyx_password_not_null", mContext));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new ChangePwdPresenter(mActivity, this));
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_pwd", mContext), null);
        newPasswordInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
        repeatPasswordInput = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Depends on onCreateView having filled confirmButton; the dialog itself is the listener,
        // so the click lands in onClick above.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, and only the height is set. On a
        // 2000-pixel-high screen it becomes 1000 in portrait and 1800 in landscape.
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if(Configuration.ORIENTATION_PORTRAIT == orientation){
            // 竖屏
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        }else{
            // 横屏
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9f);
        }
        getWindow().setAttributes(layoutParams);
    }
}
