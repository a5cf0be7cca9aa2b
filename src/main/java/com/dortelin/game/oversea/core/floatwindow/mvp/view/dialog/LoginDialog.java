/*
 * Shows a login dialog for the floating window UI and hands user input to a LoginAccountContract
 * presenter, which reports back through loginSuccess or loginFail. The base dialog builds the view
 * through onCreateView. setUiBeforeShow then wires every control to the single onClick dispatcher
 * and prefills the last used account, and onCreate attaches a LoginAccountPresenter. Account and
 * password, one-key, Facebook and Google logins are all blocked unless the agreement flag isAgree
 * is set. On success the dialog records login flags in the TSdkCore singleton, passes a page type
 * to the LoginListener in a Bundle, and dismisses itself. It then starts a polling task that
 * enables or disables the floating window from the message refresh result.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.Intent;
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

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.User;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.LoginAccountContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.dortelin.game.oversea.core.floatwindow.popwindow.AccountPopupWindow;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;

import app.account2.AccountManager;
import app.account2.FloatWindowManager;
import app.config.TSdkCore;
import app.dialog.ForgetPwdDialog;
import app.dialog.SmileDialog;
import app.presenter.LoginAccountPresenter;
import app.util.ServiceController;

import java.util.ArrayList;

/**
 * Acts as the View side of LoginAccountContract; the dialog is the click listener for all its
 * controls, so every tap routes into onClick.
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements LoginAccountContract.View{
    public BaseTitleView titleView;
    public TextView tvVersion;
    public EditText etLoginAccount;
    public EditText etLoginPassword;
    public Button btnRegister;
    public Button btnLogin;
    public TextView llPrivacyAgreement;
    public LinearLayout llAccountUILayout;
    public ImageView ivCheck, ivAccountPull, ivForgetPassword;
    public ImageView ivPasswordDisplay;
    public LinearLayout llLoginOneKey, llLoginFacebook, llLoginGoogle;
    public LoginAccountContract.Presenter presenter;
    /**
     * Whether the password shows as clear text; it starts false and is kept across shows, so
     * initView restores the last chosen eye state.
     */
    public boolean isDisplay;
    public SmileDialog smileDialog;
    public ProgressBar tr_fl_progress;
    /**
     * A single instance reused for every success callback: each login overwrites its "type" entry,
     * and this same Bundle is handed to the listener.
     */
    public Bundle bundle = new Bundle();
    /**
     * Must be set through setListener before a login result arrives, since loginSuccess and
     * loginFail call it without a null check.
     */
    public LoginListener listener;
    /**
     * Agreement checkbox state; initView sets it to true each time the UI is prepared, and every
     * login path returns early with a toast while it is false.
     */
    public boolean isAgree;
    public String privacyUrl = "https://www.game-studio.example/en_privacy.html";

    public LoginDialog(Context context) {
        super(context);
    }

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoginDialog(Context context, Bundle bundle) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are resolved by resource name through ResourcesUtils, so renaming a
        // layout or ID in the resources breaks these lookups at run time, not at compile time.
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_login",mContext), null);

        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        etLoginAccount = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        etLoginPassword = view.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        btnRegister = view.findViewById(ResourcesUtils.getID("tr_register", mContext));
        btnLogin = view.findViewById(ResourcesUtils.getID("tr_login", mContext));
        ivForgetPassword = view.findViewById(ResourcesUtils.getID("tr_forget_password", mContext));
        llLoginOneKey = view.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", mContext));
        llLoginFacebook = view.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", mContext));
        ivAccountPull = view.findViewById(ResourcesUtils.getID("tr_account_pull", mContext));
        tr_fl_progress = view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        llLoginGoogle = view.findViewById(ResourcesUtils.getID("tr_login_google_ll", mContext));
        tvVersion = view.findViewById(ResourcesUtils.getID("tr_version", mContext));
        ivPasswordDisplay = view.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        ivCheck = view.findViewById(ResourcesUtils.getID("tr_check_iv", mContext));

        llPrivacyAgreement = view.findViewById(ResourcesUtils.getID("tr_agreement_tv", mContext));
        llAccountUILayout = view.findViewById(ResourcesUtils.getID("tr_input_account_layout", mContext));

        // The loading dialog is created once here; showLoading and hideLoading act only when it
        // exists and its shown state makes the call meaningful.
        smileDialog = new SmileDialog(mContext);
        return view;
    }

    /**
     * Dismisses the loading dialog only if it is currently showing, so calling this again after it
     * has closed has no effect.
     */
    public final void hideLoading(String message) {
        if (smileDialog != null && smileDialog.isShowing()) {
            smileDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog only when it is not already visible; a second call while it is
     * showing leaves the first message in place.
     */
    public final void showLoading(String message) {
        if (smileDialog != null && !smileDialog.isShowing()) {
            smileDialog.show();
            smileDialog.setMessage(message);
        }
    }

    public final void initTitle() {
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
    }

    /**
     * Relies on onCreateView having bound every field; it is called from setUiBeforeShow, so it
     * reruns each time the dialog is prepared for showing.
     */
    public final void initView() {
        initTitle();
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        llLoginOneKey.setOnClickListener(this);
        llLoginFacebook.setOnClickListener(this);
        ivForgetPassword.setOnClickListener(this);
        ivAccountPull.setOnClickListener(this);
        ivPasswordDisplay.setOnClickListener(this);
        llLoginGoogle.setOnClickListener(this);
        llPrivacyAgreement.setOnClickListener(this);
        ivCheck.setOnClickListener(this);

        isAgree = true;
        // Applies the current isDisplay state to both the eye icon and the password field so they
        // match before the user toggles anything.
        if(isDisplay){
            ivPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            ivPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Prefills credentials from the last used account by looking up the stored name among
        // saved users; nothing is filled if the key is empty or no saved user matches.
        String account = TSdkCore.getInstance().prefs.getString("late_account", "");
        if (!TextUtils.isEmpty(account)) {
            User user = AccountManager.getInstance().findUser(account);
            if (user != null) {
                etLoginAccount.setText(user.getAccount());
                etLoginPassword.setText(user.getPwd());
            }
        }

        tvVersion.setText("v2.4.0");
    }

    @Override
    public void setUiBeforeShow() {
        initView();
        // Back presses and outside taps cannot close the dialog; it closes only through its own
        // dismiss call, for example after a successful login.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Opens a drop-down under the account input that lists all saved users; choosing one fills
     * both fields and closes the popup.
     */
    public final void showAccountList(){
        ArrayList<User> userList = AccountManager.getInstance().getUsers();
        LogUtils.d("getAccountList accountList -->" + userList);
        // The popup takes the measured width of the account input row and a fixed height argument
        // of 300.
        final AccountPopupWindow popup = new AccountPopupWindow(mContext, ResourcesUtils.getLayoutID("shyx_pop_account_list", mContext),llAccountUILayout.getMeasuredWidth(), 300,userList);
        popup.setListener(new AccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String account, String pwd) {
                etLoginAccount.setText(account);
                etLoginPassword.setText(pwd);

                popup.dismissPopup();
            }
        });
        popup.showAsDropDown(llAccountUILayout);
    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show() so it overrides the window's layout defaults; orientation
        // is read from the host activity.
        int direction = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if(Configuration.ORIENTATION_PORTRAIT == direction){
            // Portrait: the width is 85% of the screen width, so a screen 1080 wide gives 918.
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        }else {
            float aa = (float) 960 / (float) 520;
            LogUtils.d("宽高比 ===" + aa);
            // Landscape: width and height are both set to 85% of the screen height, making a
            // square window; a screen 1080 high gives 918 by 918.
            params.width = params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void setPresenter(LoginAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches by comparing the clicked view's ID with each control's ID; the branches are
     * exclusive, so one click runs at most one action.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == btnRegister.getId()){
            RegisterDialog registerDialog = new RegisterDialog(mContext);
            registerDialog.show();
        }else if(v.getId() == ivForgetPassword.getId()){
            ForgetPwdDialog dialog = new ForgetPwdDialog(mContext);
            dialog.show();
        }else if(v.getId() == btnLogin.getId()){
            // The agreement check comes first, so an unchecked box blocks login even when both
            // fields are filled.
            if(!isAgree){
                showShortToast(ResourcesUtils.getString("shyx_agree_the_agreement",mContext));
                return;
            }

            // Both fields must be non-empty. The loading dialog is shown before the presenter
            // call, and for types 1 and 2 loginSuccess dismisses it; loginFail dismisses it as
            // well.
            if(!TextUtils.isEmpty(etLoginAccount.getText()) && !TextUtils.isEmpty(etLoginPassword.getText())){
                //Login
                showLoading(ResourcesUtils.getString("shyx_login_ing", mContext));
                String account = etLoginAccount.getText().toString();
                String password = etLoginPassword.getText().toString();
                presenter.userLogin(account, password);
            }else {
                //提示输入账号/邮箱
                showShortToast(ResourcesUtils.getString("shyx_input_error_tip",mContext));
            }

        }else if(v.getId() == llLoginOneKey.getId()){
            if(!isAgree){
                showShortToast(ResourcesUtils.getString("shyx_agree_the_agreement",mContext));
                return;
            }
            showLoading(ResourcesUtils.getString("shyx_login_ing", mContext));
            presenter.oneKeyLogin(mContext);
        }else if(v.getId() == llLoginFacebook.getId()){
            if(!isAgree){
                showShortToast(ResourcesUtils.getString("shyx_agree_the_agreement",mContext));
                return;
            }
            // Channel logins pass the host activity rather than the dialog context and show no
            // loading dialog here.
            presenter.channelLogin(mActivity, "Facebook");
        }else if(v.getId() == ivAccountPull.getId()){
            showAccountList();
        }else if(v.getId() == llLoginGoogle.getId()){
            if(!isAgree){
                showShortToast(ResourcesUtils.getString("shyx_agree_the_agreement",mContext));
                return;
            }
            presenter.channelLogin(mActivity, "Google");
        }else if(v.getId() == ivPasswordDisplay.getId()){
            // Switches between masked and clear text; the icon, the transformation method and
            // isDisplay always change together.
            if(isDisplay){
                ivPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_close_eye", mContext));
                etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isDisplay = false;
            }else {
                ivPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_open_eye", mContext));
                etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isDisplay = true;
            }
        }else if(v.getId() == llPrivacyAgreement.getId()){
            // Opens the privacy page in WebActivity, passing privacyUrl under the "url" extra;
            // this works whether or not the box is checked.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", privacyUrl);
            mContext.startActivity(intent);
        }else if(v.getId() == ivCheck.getId()){
            // Flips isAgree and swaps the checkbox image to match.
            if(isAgree){
                ivCheck.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_unchecked", mContext));
                isAgree = false;
            }else {
                ivCheck.setImageDrawable(ResourcesUtils.getDrawable("shyx_btn_checked", mContext));
                isAgree = true;
            }
        }
    }

    /**
     * Called with the result of a completed login; the type value is stored under "login_type" and
     * decides which page type the listener receives.
     */
    @Override
    public void loginSuccess(int type) {
        // The global session flags are set before the listener is called, so the listener already
        // sees a logged-in state.
        TSdkCore.getInstance().loginSucceeded = true;
        TSdkCore.getInstance().loggedIn = true;
        TSdkCore.getInstance().needRelogin = false;
        LogUtils.d("alex TRLoginFragment loginSuccess type-->"+type);
        TSdkCore.getInstance().prefs.putInt("login_type", type);

        tr_fl_progress.setVisibility(View.GONE);
        // map the login type to the page type passed on to the listener
        if(type == 1){
            // Types 1 and 2 both map to the default page and are the only branches that dismiss
            // the loading dialog here.
            hideLoading(ResourcesUtils.getString("shyx_login_success", mContext));
            bundle.putInt("type", ComeBackDialog.TYPE_DEFAULT);
        }else if(type == 2){
            hideLoading(ResourcesUtils.getString("shyx_login_success", mContext));
            String account = AccountManager.getInstance().getLoginData().getPwd();
            bundle.putInt("type", ComeBackDialog.TYPE_DEFAULT);
        }else if(type == 3 || type == 5
                || type == 7){
            // Types 3, 5 and 7 map to the bind-account page and type 6 to the bind-email page, so
            // type 5 stores TYPE_BIND_ACCOUNT. Any other type leaves the Bundle's earlier "type"
            // entry as it was.
            bundle.putInt("type", ComeBackDialog.TYPE_BIND_ACCOUNT);
        }else if(type == 6){
            bundle.putInt("type", ComeBackDialog.TYPE_BIND_EMAIL);
        }
        // The listener is notified before the dialog hides the floating window and dismisses
        // itself.
        listener.onSuccess(type, bundle);
        TSdkCore.getInstance().hideFloatWindow();
        this.dismiss();
        // Registers a polling task under ID 1 that refreshes messages; within this dialog only
        // loginFail's stopTasks and the ret 10 branch below stop it.
        TaskPollingUtils.getInstance().addTask(1, new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().refreshMessages(new ApiCallback() {
                    @Override
                    public void onSuccess(int requestId, ResponseDate result) {
                        // ret 1 enables the floating window. ret 10 disables it and removes this
                        // polling task so no further refreshes run. Any other code disables it but
                        // polling continues.
                        if(result.getRet() == 1){
                            FloatWindowManager.getInstance(mActivity).setEnabled(true);
                        }else if(result.getRet() == 10){
                            TaskPollingUtils.getInstance().removeTask(1);
                            FloatWindowManager.getInstance(mActivity).setEnabled(false);
                        }else {
                            FloatWindowManager.getInstance(mActivity).setEnabled(false);
                        }
                    }

                    // Failures are ignored, so the floating window keeps its current state until a
                    // later poll succeeds.
                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }
        });
        ServiceController.getInstance().start();
    }

    @Override
    public void loginFail(String errorMsg) {
        // Clears the logged-in flag and hides the progress and loading UI before showing the error
        // as a toast and passing it to the listener.
        tr_fl_progress.setVisibility(View.GONE);
        TSdkCore.getInstance().loggedIn = false;
        hideLoading(errorMsg);
        showShortToast(errorMsg);
        listener.onFail(errorMsg);
        // Stops all polling tasks, including any message refresh left over from an earlier
        // successful login.
        TaskPollingUtils.getInstance().stopTasks();
    }

    public void setListener(LoginListener listener){
        this.listener = listener;
    }

    /**
     * Host callback: onSuccess receives the login type and the Bundle whose "type" entry names the
     * follow-up page, and onFail receives the error text also shown as a toast.
     */
    public interface LoginListener{
        void onSuccess(int type, Bundle bundle);

        void onFail(String errorMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the presenter with this dialog as its view; the login branches in onClick
        // depend on this field being set.
        setPresenter(new LoginAccountPresenter(mActivity, this));
    }
}
