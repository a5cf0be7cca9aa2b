/*
 * Displays a single email. The title comes from the constructor and the send time and body come
 * from the presenter's getContent. Text is URL-decoded as UTF-8 and then passed through
 * EncodeUtils.decodeText before it is shown. The delete button asks the presenter to delete the
 * email, and success closes the dialog. Every dismiss, whether from delete or from the back
 * button, first calls the optional EmailContentListener so the owner can react.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.EmailPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.EncodeUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Implements the EmailContract view. Only onContent and onDeleteSuccess respond, because this
 * dialog requests content and deletion only.
 */
public final class EmailContentDialog extends BaseDialog<EmailContentDialog> implements EmailContract.View {
    public android.widget.TextView timeText;
    public android.widget.TextView contentText;
    public final String emailId;
    public final String emailTitle;
    public BaseTitleView titleView;
    public TextView titleText;
    /**
     * Optional. When set, it is told on every dismiss, including the one triggered by a successful
     * delete.
     */
    public EmailContentListener listener;
    public android.widget.Button deleteButton;
    public EmailContract.Presenter presenter;

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onDeleteSuccess() {
        // Closing after delete routes through the overridden dismiss, so the listener hears about
        // the deletion as an ordinary dismiss.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Width is 80% of the screen in both orientations, and height is 50% in portrait or 85% in
        // landscape. A 1080 by 2340 portrait screen gives 864 by 1170 px.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        int height = 0;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
            attributes.height = height;
        } else {
            attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
            attributes.height = height;
        }
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, and setUiBeforeShow and onClick both depend on it
        // already being set.
        setPresenter(new EmailPresenter(this));
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    // email id.
    public EmailContentDialog(Context context, String emailId, String title) {
        super(context);
        // emailId is sent to the presenter for both getContent and delete, and emailTitle is
        // displayed after decoding.
        this.emailId = emailId;
        this.emailTitle = title;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
            .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_email_content", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        titleText = view.findViewById(ResourcesUtils.getID("title", mContext));
        timeText = view.findViewById(ResourcesUtils.getID("time", mContext));
        contentText = view.findViewById(ResourcesUtils.getID("content", mContext));
        deleteButton = view.findViewById(ResourcesUtils.getID("delete", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        deleteButton.setOnClickListener(this);
        titleView.setLeftShow(true);
        try {
            // URL decoding runs first, then decodeText. If decoding throws, the title view keeps
            // whatever the layout gave it.
            titleText.setText(ResourcesUtils.getString("tling_sdk_title", mContext)
                + EncodeUtils.decodeText(URLDecoder.decode(emailTitle, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Going back also uses the overridden dismiss, so the listener is notified here as well.
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailContentDialog.this.dismiss();
            }
        });
        // The content comes back through onContent. A failure goes to onFail, which leaves the
        // time and body empty.
        presenter.getContent(emailId);
    }

    @Override
    public void onClick(View v) {
        // Only deleteButton registers this dialog as its click listener, so any click here means
        // delete.
        presenter.delete(emailId);
    }

    @Override
    public void onContent(EmailContent content) {
        // The time is shown exactly as the server returned it, with only a label prefix. The body
        // below uses the same two-step decoding as the title.
        timeText.setText(ResourcesUtils.getString("tling_sdk_send_time", mContext) + content.getTimes());
        try {
            contentText.setText(EncodeUtils.decodeText(URLDecoder.decode(content.getContent(), "utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmailList(ArrayList<EmailData> emails) {

    }

    @Override
    public void onFail(String msg) {

    }

    /**
     * A single dismiss callback, fired before the dialog window closes.
     */
    public interface EmailContentListener {
        void onDismiss();
    }
}
