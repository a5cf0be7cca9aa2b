/*
 * Shows a welcome-back dialog built from the logged-in account in UserManager, with an enter-game
 * button and a second button whose label and action depend on the integer "type" in the args
 * Bundle. The constructor attaches an EmailPresenter. setUiBeforeShow works on the views that
 * onCreateView looks up, sets flags from the type, and asks the presenter for the email list.
 * onEmailList then shows or hides an unread marker. The title's mail icon opens EmailListDialog,
 * and closing that list fetches the emails again so the marker stays current. dismiss may also
 * show the notice, depending on which button closed the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.EmailPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.NoticeManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;

import java.util.ArrayList;

/**
 * Acts as the view side of EmailContract. Only onEmailList and onFail do anything here, because
 * this dialog asks the presenter for the email list and never for content or deletion.
 */
public final class ComeBackDialog extends BaseDialog<ComeBackDialog> implements EmailContract.View {
    public android.widget.TextView comeBackText;
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public EmailContract.Presenter presenter;
    public android.widget.Button switchAccountButton;
    public android.widget.ImageView pointImage;
    public TextView accountText;
    public android.widget.Button enterGameButton;
    public final Bundle args;
    public BaseTitleView titleView;
    /**
     * Set in setUiBeforeShow from the args type. onClick tests them in the order bindEmail,
     * changeEmail, changePassword, and when none is true the switch button logs the user out.
     */
    public boolean bindEmail = false;
    public boolean changeEmail = false;
    public boolean changePassword = false;
    /**
     * Stays true unless the switch button was pressed, so a dismiss for any other reason can still
     * bring up the notice.
     */
    public boolean enterGame = true;
    /**
     * Holds the account's bind status string, which is compared with BIND_STATUS_BIND ("1") to
     * decide whether an email is already bound.
     */
    public String bindStatus = BIND_STATUS_UNBIND;
    public String account;
    /**
     * Recomputed from scratch on every onEmailList call and drives the visibility of pointImage.
     */
    public boolean hasUnreadEmail = false;
    public String name;

    @Override
    public android.view.View onCreateView() {
        android.view.View view = android.view.LayoutInflater.from(mContext)
            .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_comeback", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        comeBackText = view.findViewById(ResourcesUtils.getID("tr_come_back", mContext));
        switchAccountButton = view.findViewById(ResourcesUtils.getID("tr_switch_account", mContext));
        enterGameButton = view.findViewById(ResourcesUtils.getID("tr_enter_game", mContext));
        pointImage = view.findViewById(ResourcesUtils.getID("point", mContext));
        accountText = view.findViewById(ResourcesUtils.getID("tr_account", mContext));
        return view;
    }

    public ComeBackDialog(Activity activity, Bundle args) {
        super(activity);
        this.args = args;
        // The presenter is created in the constructor here, so it already exists when
        // setUiBeforeShow calls getEmailList.
        setPresenter(new EmailPresenter(this));
    }

    @Override
    public void setUiBeforeShow() {
        switchAccountButton.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);
        titleView.setRightShow(true);
        titleView.rightImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_email", titleView.getContext()));
        // Opens the email list. Its dismiss listener refetches the list so the unread marker
        // reflects emails read while the list was open.
        titleView.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailListDialog emailListDialog = new EmailListDialog(mContext);
                emailListDialog.dismissListener = new EmailListDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // On dismissed get email list and update point image.
                        presenter.getEmailList();
                    }
                };
                emailListDialog.show();
            }
        });
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
        // The same account object supplies the greeting name, the account string and the bind
        // status used in the branches below.
        LoginDate date = UserManager.getInstance().account;
        name = date.getName();
        account = date.getAccount();
        bindStatus = date.getBind_status();
        // Falls back to 1 when "type" is absent. For example, type 2 with bind status "1" shows
        // the bound email and hides the second button, while type 2 with status "0" shows the
        // account and labels the button as bind email.
        int bindType = args.getInt("type", 1);
        if (bindType == 1) {
            bindEmail = false;
            changeEmail = false;
            changePassword = false;
            switchAccountButton.setText(ResourcesUtils.getString("tling_sdk_switch_account", mContext));
            accountText.setText(ResourcesUtils.getString("tling_sdk_account_name", mContext) + account);
        } else if (bindType == 2 || bindType == 3) {
            bindEmail = true;
            // An already bound account shows its email in place of the account name, and the
            // second button is removed with GONE so it takes no space.
            if (BIND_STATUS_BIND.equals(bindStatus)) {
                LoginDate oldDate = UserManager.getInstance().account;
                accountText.setText(ResourcesUtils.getString("tling_sdk_account_name", mContext) + oldDate.getEmail());
                switchAccountButton.setVisibility(View.GONE);
            } else {
                accountText.setText(ResourcesUtils.getString("tling_sdk_account_name", mContext) + account);
                switchAccountButton.setText(ResourcesUtils.getString("tling_sdk_text_bind_email", mContext));
                switchAccountButton.setVisibility(View.VISIBLE);
            }
        } else if (bindType == 3) {
            changeEmail = true;
            if (BIND_STATUS_BIND.equals(bindStatus)) {
                LoginDate oldDate = UserManager.getInstance().account;
                accountText.setText(ResourcesUtils.getString("tling_sdk_account_name", mContext) + oldDate.getEmail());
                switchAccountButton.setVisibility(View.GONE);
            } else {
                switchAccountButton.setText(ResourcesUtils.getString("tling_sdk_text_bind_email", mContext));
                accountText.setText(ResourcesUtils.getString("tling_sdk_account_name", mContext) + account);
            }
        } else if (bindType == 4) {
            // Type 4 only relabels the second button. onClick then opens ChangePwdDialog because
            // bindEmail and changeEmail stay false.
            changePassword = true;
            switchAccountButton.setText(ResourcesUtils.getString("tling_sdk_set_pwd", mContext));
        }
        // Builds a greeting such as "<name>,<come back text>", using the name read from the
        // account above.
        comeBackText.setText(name + "," + ResourcesUtils.getString("tling_sdk_come_back", mContext));
        // The result arrives asynchronously in onEmailList, or in onFail, which leaves the marker
        // as it is.
        presenter.getEmailList();
    }

    @Override
    public void show() {
        super.show();
        // The size is set after super.show(). In portrait only the width changes, to 80% of the
        // screen width (1080 px becomes 864). Landscape uses a fixed 480 by 260 dp converted to
        // pixels.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            int dp = SizeUtils.dp2px(480);
            attributes.width = dp;
            attributes.height = SizeUtils.dp2px(260);
        }
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == switchAccountButton.getId()) {
            // Cleared before dismiss() so the overridden dismiss does not show the notice while
            // another dialog or a logout follows.
            enterGame = false;
            this.dismiss();
            if (bindEmail) {
                Bundle bundle = new Bundle();
                com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.BindEmailDialog dialog;
                bundle.putString("account", account);
                bundle.putString("name", name);
                // The type passed on uses BindEmailDialog's own numbering, which is 1 here and 2
                // in the changeEmail branch, not this dialog's type values.
                bundle.putInt("type", 1);
                dialog = new BindEmailDialog(mContext, bundle);
                dialog.show();
            } else if (changeEmail) {
                Bundle bundle = new Bundle();
                com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.BindEmailDialog dialog;
                bundle.putString("account", account);
                bundle.putString("name", name);
                bundle.putInt("type", 2);
                dialog = new BindEmailDialog(mContext, bundle);
                dialog.show();
            } else if (changePassword) {
                ChangePwdDialog dialog = new ChangePwdDialog(mContext);
                dialog.show();
            } else {
                // Switch account
                TSdkCore.getInstance().userLogout();
            }
        } else if (v.getId() == enterGameButton.getId()) {
            // Setting enterGame to true lets dismiss() show the notice, but only when pageSize is
            // 3.
            enterGame = true;
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The notice appears only when both conditions hold. Because enterGame defaults to true, a
        // dismiss not started by the switch button also qualifies.
        if (enterGame && SDKConfiguration.pageSize == 3) {
            NoticeManager.getInstance().showNotice();
        }
        super.dismiss();
    }

    /**
     * Compared with LoginDate.getBind_status() using equals on these constant strings, so a null
     * status counts as not bound.
     */
    private static final String BIND_STATUS_BIND = "1";
    private static final String BIND_STATUS_UNBIND = "0";

    @Override
    public void onFail(String msg) {
        // Get email list fail. just don't show point.
    }

    @Override
    public void onEmailList(ArrayList<EmailData> emails) {
        // Any entry with status 0 marks unread. For example, statuses [1, 0, 1] give true and show
        // the marker, while an empty list gives false and hides it.
        hasUnreadEmail = false;
        for (EmailData emailData : emails) {
            if (emailData.getStatus() == 0) {
                hasUnreadEmail = true;
            }
        }
        // GONE, rather than INVISIBLE, removes the marker from layout entirely when nothing is
        // unread.
        if (hasUnreadEmail) {
            pointImage.setVisibility(View.VISIBLE);
        } else {
            pointImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onContent(EmailContent content) {

    }
}
