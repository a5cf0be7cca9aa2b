/*
 * Displays a single email in a dialog and lets it be deleted, driven by an EmailPresenter through
 * the EmailContract.View callbacks. onCreate attaches the presenter, onCreateView inflates the
 * layout and finds its views, and setUiBeforeShow wires the buttons, fills the title and asks the
 * presenter for the body by emailId. The presenter answers through onContent, and a successful
 * delete through onDeleteSuccess, which closes the dialog. Every close goes through dismiss, so
 * the UpdateListener hears about it first.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.DecryptUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.presenter.EmailPresenter;

/**
 * Shows one email fetched by id. The title passed in is URL-decoded as UTF-8, as the list row shows it; the body
 * returned by the presenter is URL-decoded and then passed through DecryptUtils.decrypt before display.
 */
public class EmailContentDialog extends BaseDialog<EmailContentDialog> implements EmailContract.View {
    public EmailContract.Presenter presenter;
    public Button deleteButton;
    public BaseTitleView titleView;
    public TextView titleText, timeText, contentText;

    public String emailId, title;
    /**
     * Optional; when set, it is called from dismiss on every close, whether by the title bar's
     * left button or after a delete.
     */
    public UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public EmailContentDialog(Context context, String emailId, String title) {
        super(context);
        this.emailId = emailId;
        this.title = title;
    }

    @Override
    public void dismiss() {
        // The listener runs before super.dismiss, so it fires once per dismiss call, including the
        // one made by onDeleteSuccess.
        if (updateListener != null) {
            updateListener.onUpdate();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is registered with this dialog as click listener, so a click here
        // deletes the current email; the outcome comes back through onDeleteSuccess or onFail.
        presenter.delete(emailId);
    }

    @Override
    public void onContent(EmailContent content) {
        // The time label is the string for shyx_send_time followed directly by the raw times
        // value, with no separator added here.
        timeText.setText(ResourcesUtils.getString("shyx_send_time", mContext) + content.getTimes());
        try {
            // The order is URL-decode first, then decrypt. If URL decoding throws, the content
            // view keeps whatever text it had.
            contentText.setText(new String(DecryptUtils.decrypt(URLDecoder.decode(content.getContent(), "utf-8"))));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with the activity; setUiBeforeShow calls it, so that method
        // relies on onCreate having run first.
        setPresenter(new EmailPresenter(mActivity, this));
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are looked up by name at run time through ResourcesUtils, not
        // through generated constants.
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_email_content", mContext), null);
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        titleText = inflate.findViewById(ResourcesUtils.getID("title", mContext));
        timeText = inflate.findViewById(ResourcesUtils.getID("time", mContext));
        contentText = inflate.findViewById(ResourcesUtils.getID("content", mContext));
        deleteButton = inflate.findViewById(ResourcesUtils.getID("delete", mContext));
        return inflate;
    }

    @Override
    public void onDeleteSuccess() {
        dismiss();
    }

    /**
     * List and failure callbacks are part of the shared contract but do nothing here; a failed
     * fetch or delete leaves the view as it is.
     */
    @Override
    public void onEmailList(ArrayList<EmailData> emailList) {
    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void setUiBeforeShow() {
        deleteButton.setOnClickListener(this);
        titleView.setLeftShow(true);
        try {
            // The title is URL-decoded only, as the list row shows it. On failure the title view
            // stays unset.
            titleText.setText(ResourcesUtils.getString("shyx_title", mContext) + URLDecoder.decode(title, "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The body is requested last, after the listeners and title are in place; its result is
        // shown by onContent.
        presenter.getContent(emailId);
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: a 1080x1920 portrait screen gives
        // 918x960, a 1920x1080 landscape screen gives 1536x918; the int casts drop any fraction.
        if (1 == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
        }
        getWindow().setAttributes(layoutParams);
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
