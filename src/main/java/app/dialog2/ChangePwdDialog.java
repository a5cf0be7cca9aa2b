/*
 * Lets the logged-in user change their password in a dialog. onCreateView inflates the layout by
 * resource name and binds the fields that the other methods use. setUiBeforeShow fills in the
 * account from AccountManager's login data and locks it. A confirm click runs local checks, then
 * passes the account, the stored old password and both new entries to the ChangePWDContract
 * presenter. The presenter answers through changeSuccess, which closes the dialog, or changeFail,
 * which keeps it open.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ChangePWDContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import app.account2.AccountManager;
import app.presenter.ChangePwdPresenter;

/**
 * 修改密码弹框
 */
public class ChangePwdDialog extends BaseDialog<ChangePwdDialog> implements ChangePWDContract.View {
    private EditText accountEt,newPwdEt,repeatPwdEt;
    private Button confirmBtn;
    private BaseTitleView titleView;
    private ChangePWDContract.Present presenter;
    /**
     * Only this constructor installs a presenter. With the other two, setPresenter must be called
     * before confirm is clicked, because onClick calls the presenter directly.
     */
    public ChangePwdDialog(Context context) {
        super(context);
        setPresenter(new ChangePwdPresenter(mActivity, this));
    }

    public ChangePwdDialog(Context context, boolean flag) {
        super(context, flag);
    }

    public ChangePwdDialog(Context context, int defaultStyle) {
        super(context, defaultStyle);
    }

    @Override
    public View onCreateView() {

        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_change_pwd", mContext), null);
        accountEt = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        newPwdEt = view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
        repeatPwdEt = view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
        confirmBtn = view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        // onClick does not check the view id, so any view given this listener would start a
        // password change.
        confirmBtn.setOnClickListener(this);
        initTitle();
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Requires a non-null login record. The field always shows the logged-in account and is
        // disabled so it cannot be edited.
        LoginDate data = AccountManager.getInstance().getLoginData();
        accountEt.setText(data.getAccount());
        accountEt.setEnabled(false);
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait keeps the layout's height and takes
        // 85% of the screen width, so 1080 px gives 918 px. Landscape uses a fixed 480 x 260 dp
        // window.
        if(1 == orientation){
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        }else{
            params.width = SizeUtils.dp2px(480f);
            params.height = SizeUtils.dp2px(260f);
        }
        getWindow().setAttributes(params);
    }

    private void initTitle(){
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView.setLeftShow(true);
        titleView.setLogoShow(true);
    }

    @Override
    public void onClick(View v) {
        LoginDate data = AccountManager.getInstance().getLoginData();
        String newPwd = newPwdEt.getText().toString();
        String repeatPwd = repeatPwdEt.getText().toString();
        // Both entries must be non-empty and equal. An empty entry shows the not-null toast,
        // "abc"/"abd" shows the mismatch toast, and only "abc"/"abc" reaches the presenter.
        if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(repeatPwd)){
            showShortToast(ResourcesUtils.getString("shyx_password_not_null", mContext));
        }else{
            if(newPwd.equals(repeatPwd)){
                // The old password is not typed by the user; it comes from the stored login data.
                presenter.changePassWord(data.getAccount(), data.getPwd(), newPwdEt.getText().toString(), repeatPwdEt.getText().toString());
            }else{
                showShortToast(ResourcesUtils.getString("shyx_password_not_same", mContext));
            }
        }
    }

    @Override
    public void setPresenter(ChangePWDContract.Present presenter) {
        this.presenter = presenter;
    }

    @Override
    public void changeSuccess() {
        ToastUtils.showShort(ResourcesUtils.getString("shyx_change_success", mContext));
        dismiss();
    }

    @Override
    public void changeFail(String msg) {
        ToastUtils.showShort(msg);
    }
}
