/*
 * Collects feedback text and hands it to a ReplyListener when the confirm button is pressed.
 * onCreateView finds the input and the button, and setUiBeforeShow, which relies on them, attaches
 * the click handler. The caller must set replyListener before the user confirms; without it, the
 * text is dropped.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

public final class FeedbackDialog extends BaseDialog<FeedbackDialog> {

    public EditText contentInput;
    public Button confirmButton;

    public ReplyListener replyListener;


    public FeedbackDialog(Activity context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        final View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_feedback", mContext), null);
        contentInput = view.findViewById(ResourcesUtils.getID("content", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("confirm", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the text only when it is non-empty and a listener is set; the
                // dialog closes on confirm either way.
                if (!TextUtils.isEmpty(contentInput.getText().toString()) && replyListener != null) {
                    replyListener.onContentGet(contentInput.getText().toString());
                }
                FeedbackDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void show() {
        super.show();

        int orientation = mActivity.getResources().getConfiguration().orientation;
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width changes: 80 percent of screen width in portrait, 50 percent in landscape,
        // e.g. 864 px on a 1080 px wide portrait screen.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5f);
        }
        getWindow().setAttributes(params);
    }

    /** Receives the non-empty text entered in the feedback box. */
    public interface ReplyListener {
        void onContentGet(String content);
    }

}
