/*
 * Shows a welcome-back dialog that greets the logged-in user by name and gives a second button
 * whose job depends on the int stored under "type" in args. That job can be logging out, opening a
 * bind-email dialog or opening a change-password dialog. The "enter game" button only closes the
 * dialog. setUiBeforeShow reads the views found in onCreateView, so it must run after it. It fills
 * the texts from AccountManager's login data and asks the email presenter for the mail list. The
 * list comes back through onEmailList, which shows a dot when any mail is unread.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.TSdkCore;
import app.dialog2.ChangePwdDialog;
import app.presenter.EmailPresenter;
import app.account2.AccountManager;
import app.account2.NoticeManager;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;

import java.util.ArrayList;

import state.SdkState;

/**
 * 欢迎回来Dialog
 */
public class ComeBackDialog extends BaseDialog<ComeBackDialog> implements EmailContract.View {
    public TextView comeBackTv;
    public TextView accountTv;
    public ImageView badgeIv;

    public Button switchAccountBtn;
    public Button enterGameBtn;

    public BaseTitleView titleView;

    /**
     * The int read from args under this key picks the second button's role in initData. A missing
     * key falls back to TYPE_DEFAULT.
     */
    public static String TYPE_KEY = "type";
    public static int TYPE_DEFAULT = 1;
    public static int TYPE_BIND_ACCOUNT = 2;
    public static int TYPE_BIND_EMAIL = 3;
    public static int TYPE_SET_PASSWORD = 4;
    /**
     * Only the Bundle constructor sets args and the presenter. initData calls args.getInt and
     * setUiBeforeShow calls the presenter, so both must be set before the dialog is shown.
     */
    public Bundle args;

    public String name, account;
    /**
     * initData sets these flags and onClick reads them in this order: bindAccount, then bindEmail,
     * then setPassword, else logout. The first flag that is true wins.
     */
    public boolean bindAccount = false;//默认什么都没有
    public boolean bindEmail = false;
    public boolean setPassword = false;

    /**
     * When true, dismiss may open the notice dialog. The second button clears it so the notice is
     * not stacked on top of the next dialog.
     */
    public boolean notifyOnDismiss = true;
    /**
     * initData compares this with "1" to decide whether an email is already bound. It holds
     * whatever getBind_status returned.
     */
    public String bindStatus = "0";

    public EmailContract.Presenter presenter;
    public boolean hasNewEmail = false;

    public ImageView pointIv;

    public ComeBackDialog(Context context) {
        super(context);
    }

    public ComeBackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ComeBackDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
        setPresenter(new EmailPresenter(context, this));
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onEmailList(ArrayList<EmailData> list) {
        hasNewEmail = false;
        // Any item with status 0 turns the dot on, and later items cannot turn it off again. An
        // empty list leaves hasNewEmail false, so the dot is hidden.
        for (EmailData i : list) {
            if (i.getStatus() == 0) {
                hasNewEmail = true;
            }
        }
        if (hasNewEmail) {
            pointIv.setVisibility(View.VISIBLE);
        } else {
            pointIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContent(EmailContent emailContent) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by resource name at runtime through ResourcesUtils,
        // not through generated R constants.
        View contentView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_comeback", mContext), null);

        titleView = contentView.findViewById(ResourcesUtils.getID("tr_title", mContext));

        comeBackTv = contentView.findViewById(ResourcesUtils.getID("tr_come_back", mContext));

        switchAccountBtn = contentView.findViewById(ResourcesUtils.getID("tr_switch_account", mContext));
        enterGameBtn = contentView.findViewById(ResourcesUtils.getID("tr_enter_game", mContext));
        pointIv = contentView.findViewById(ResourcesUtils.getID("point", mContext));

        accountTv = contentView.findViewById(ResourcesUtils.getID("tr_account", mContext));

        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        switchAccountBtn.setOnClickListener(this);
        enterGameBtn.setOnClickListener(this);

        initData();
        // Runs after initData, so the title and texts are already set when onEmailList updates
        // pointIv.
        presenter.getEmailList();
    }

    public final void setupTitle() {
        titleView.setRightShow(true);
        // After the email list dialog reports an update, the list is fetched again so the unread
        // dot matches what was read or deleted.
        titleView.setRightButton("shyx_email", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailListDialog dialog = new EmailListDialog(mContext);
                dialog.setUpdateListener(new EmailListDialog.UpdateListener() {
                    @Override
                    public void onUpdate() {
                        presenter.getEmailList();
                    }
                });
                dialog.show();
            }
        });
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
    }

    public final void initData() {
        setupTitle();
        // Assumes login data is present. Name, account and bind status are cached in fields for
        // onClick and the greeting.
        LoginDate loginDate = AccountManager.getInstance().getLoginData();
        name = loginDate.getName();
        account = loginDate.getAccount();
        bindStatus = loginDate.getBind_status();

        // Example: type 3 is caught by the combined 2-or-3 branch just below, which sets
        // bindAccount. onClick then opens BindEmailDialog with type 1.
        int type = args.getInt(TYPE_KEY, TYPE_DEFAULT);
        if (type == TYPE_DEFAULT) {//默认显示切换账号
            bindAccount = false;
            bindEmail = false;
            setPassword = false;
            switchAccountBtn.setText(ResourcesUtils.getString("shyx_switch_account", mContext));
            accountTv.setText(ResourcesUtils.getString("shyx_account_name", mContext) + account);
        } else if (type == TYPE_BIND_ACCOUNT || type == TYPE_BIND_EMAIL) {
            bindAccount = true;
            if ("1".equals(bindStatus)) {//已经绑定邮箱仅展示内容
                // When the email is bound, the account line shows the bound email and the second
                // button is hidden, so the dialog only offers "enter game".
                LoginDate loginData = AccountManager.getInstance().getLoginData();
                accountTv.setText(ResourcesUtils.getString("shyx_account_name", mContext) + loginData.getEmail());
                switchAccountBtn.setVisibility(View.GONE);
            } else {
                accountTv.setText(ResourcesUtils.getString("shyx_account_name", mContext) + account);
                switchAccountBtn.setText(ResourcesUtils.getString("shyx_text_bind_email",mContext));
                switchAccountBtn.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_BIND_EMAIL) {//已被上一分支覆盖，不会执行到
            bindEmail = true;
            if ("1".equals(bindStatus)) {
                LoginDate loginData = AccountManager.getInstance().getLoginData();
                accountTv.setText(ResourcesUtils.getString("shyx_account_name", mContext) + loginData.getEmail());
                switchAccountBtn.setVisibility(View.GONE);
            } else {
                switchAccountBtn.setText(ResourcesUtils.getString("shyx_text_bind_email",mContext));
                accountTv.setText(ResourcesUtils.getString("shyx_account_name", mContext) + account);
            }
        } else if (type == TYPE_SET_PASSWORD) {
            setPassword = true;
            switchAccountBtn.setText(ResourcesUtils.getString("shyx_set_pwd", mContext));
        }
        // With name "Ann", this shows "Ann," followed by the localized welcome-back string.
        comeBackTv.setText(name + "," + ResourcesUtils.getString("shyx_come_back", mContext));
    }

    @Override
    public void show() {
        super.show();

        // Portrait takes 85% of the screen width, for example 1080 px gives 918 px. Landscape uses
        // a fixed 480 by 260 dp box.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        } else {
            layoutParams.width = SizeUtils.dp2px(480);
            layoutParams.height = SizeUtils.dp2px(260);
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // The notice dialog opens only when notifyOnDismiss is set and SdkState.noticeState equals
        // 3. Otherwise closing just dismisses.
        if (notifyOnDismiss) {//退出
            if (SdkState.noticeState == 3){
                NoticeManager.getInstance().showNoticeDialog();
            }
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == switchAccountBtn.getId()) {
            // Cleared before dismiss so the notice dialog is skipped, then the follow-up dialog or
            // logout runs once this one is closed.
            notifyOnDismiss = false;
            dismiss();
            if (bindAccount) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("name", name);
                // The int passed as "type" is read by BindEmailDialog. This branch sends 1 and the
                // bindEmail branch sends 2.
                bundle.putInt("type", 1);
                new BindEmailDialog(mContext, bundle).show();
            } else if (bindEmail) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("name", name);
                bundle.putInt("type", 2);
                new BindEmailDialog(mContext, bundle).show();
            } else if (setPassword) {
                new ChangePwdDialog(mContext).show();
            } else {
                // Reached for TYPE_DEFAULT, where no flag is set, so the button acts as "switch
                // account" by logging out.
                TSdkCore.getInstance().userLogout();
            }
        } else if (v.getId() == enterGameBtn.getId()) {//关闭弹窗，进入游戏
            // Set to true so closing through this button can still show the notice dialog.
            notifyOnDismiss = true;
            dismiss();
        }
    }
}
