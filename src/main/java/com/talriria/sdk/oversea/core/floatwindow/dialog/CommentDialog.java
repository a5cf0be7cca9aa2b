/*
 * Collects a rating and an optional text comment for a question, then sends them through the
 * QuestionDialog that acts as listener. onCreateView finds the three rating buttons, the submit
 * button and the input field. setUiBeforeShow wires these views, so onCreateView must have run
 * before it. Each rating button stores its value in selectedRating and marks only itself as
 * selected. Submit requires a rating, then calls the question dialog's presenter and dismisses.
 * show sets the window width to a share of the screen width that depends on orientation.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.QuestionDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.QuestionDialog$6;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

public final class CommentDialog extends BaseDialog<CommentDialog> {
    public CommentDialog(Context context) {
        super(context);
    }

    public Button unlikeButton;
    public Button okButton;
    public Button likeButton;
    public Button submitButton;
    public EditText inputText;

    /**
     * 0 means no rating yet; unlike sets 3, ok sets 2 and like sets 1, and the value reaches the
     * presenter unchanged.
     */
    public int selectedRating = 0;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_comment", mContext), null);
        unlikeButton = (Button)view.findViewById(ResourcesUtils.getID("unlike", mContext));
        okButton = (Button)view.findViewById(ResourcesUtils.getID("ok", mContext));
        likeButton = (Button)view.findViewById(ResourcesUtils.getID("like", mContext));
        submitButton = (Button)view.findViewById(ResourcesUtils.getID("submit", mContext));
        inputText = (EditText)view.findViewById(ResourcesUtils.getID("input", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRating = 3;
                // Each tap updates all three buttons so only one stays selected and colored; ok
                // and like below follow the same pattern.
                unlikeButton.setSelected(true);
                okButton.setSelected(false);
                likeButton.setSelected(false);

                unlikeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_light_blue", mContext));
                okButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
                likeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRating = 2;
                unlikeButton.setSelected(false);
                okButton.setSelected(true);
                likeButton.setSelected(false);

                okButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_orange", mContext));
                unlikeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
                likeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRating = 1;
                unlikeButton.setSelected(false);
                okButton.setSelected(false);
                likeButton.setSelected(true);


                likeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_light_red", mContext));
                okButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
                unlikeButton.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap is ignored entirely, and not even the rating tip is
                // shown.
                if (listener != null){
                    String comment = inputText.getText().toString();
                    // The listener must be a QuestionDialog$6, or this cast throws; its this$0
                    // supplies the context, the presenter and the questionId.
                    QuestionDialog$6 questionListener = (QuestionDialog$6) listener;
                    // a rating must be chosen before submitting
                    if (selectedRating == 0) {
                        ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_evaluate_tip", questionListener.this$0.mContext));
                    } else {
                        QuestionDialog questionDialog = questionListener.this$0;
                        // The comment text may be empty; only the rating is required.
                        questionDialog.presenter.comment(questionDialog.questionId, selectedRating, comment);
                        // Dismissal follows the presenter call, so on the tip path the dialog
                        // stays open for the user to pick a rating.
                        questionListener.val$a.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Orientation comes from mActivity, while the width comes from the screen size via
        // mContext.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // Example: a portrait screen 1080 pixels wide gives 864; a landscape screen 2340 wide
            // gives 1170 at 0.5.
            layoutParams.width = (int)(ScreenUtils.getScreenWidth(mContext) * 0.8f);
        }else{
            layoutParams.width = (int)(ScreenUtils.getScreenWidth(mContext) * 0.5f);
        }
        getWindow().setAttributes(layoutParams);
    }

    public CommentListener listener;

    /**
     * The interface declares no methods, so submit casts the listener to its concrete class to
     * reach the question dialog.
     */
    public interface CommentListener{
    }

    @Override
    public void onClick(View view) {

    }
}
