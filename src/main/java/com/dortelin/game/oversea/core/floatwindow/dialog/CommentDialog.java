/*
 * Collects a rating from three mutually exclusive buttons plus free text, and hands both to an
 * OnClickListener when submit is tapped. onCreateView inflates the layout and finds the views.
 * setUiBeforeShow then wires the click handlers, so it depends on onCreateView having run first.
 * show resizes the window after super.show, using the activity's current orientation.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

/**
 * 评分选择Dialog
 *
 */

public class CommentDialog extends BaseDialog<CommentDialog> {
    /**
     * 0 means nothing chosen yet. The buttons set 3, 2 and 1, and submit passes the value
     * unchanged, including 0.
     */
    public int rating = 0;
    public Button unlikeButton,okButton,likeButton,submitButton;
    public EditText inputEdit;
    public OnClickListener listener;

    public CommentDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_comment", mContext), null);
        unlikeButton=view.findViewById(ResourcesUtils.getID("unlike",mContext));
        okButton=view.findViewById(ResourcesUtils.getID("ok",mContext));
        likeButton=view.findViewById(ResourcesUtils.getID("like",mContext));
        submitButton=view.findViewById(ResourcesUtils.getID("submit",mContext));
        inputEdit=view.findViewById(ResourcesUtils.getID("input",mContext));
        return view;
    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUiBeforeShow() {
        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice button marks itself selected, clears the other two and recolours all
                // three, so only one looks active at a time.
                rating = 3;

                unlikeButton.setSelected(true);
                okButton.setSelected(false);
                likeButton.setSelected(false);

                unlikeButton.setTextColor(ResourcesUtils.getColor("shyx_color_light_blue", mContext));
                okButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
                likeButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 2;
                unlikeButton.setSelected(false);
                okButton.setSelected(true);
                likeButton.setSelected(false);

                okButton.setTextColor(ResourcesUtils.getColor("shyx_color_orange", mContext));
                unlikeButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
                likeButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                unlikeButton.setSelected(false);
                okButton.setSelected(false);
                likeButton.setSelected(true);

                likeButton.setTextColor(ResourcesUtils.getColor("shyx_color_light_red", mContext));
                okButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
                unlikeButton.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
            }
        });
        // Submit does not dismiss the dialog and does nothing without a listener. The text is read
        // at tap time and may be empty.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    String content=inputEdit.getText().toString();
                    listener.onClick(rating,content);
                }
            }
        });
    }

    /**
     * Clicks go to the anonymous listeners set in setUiBeforeShow, so this override stays empty.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A 1080-wide screen gives 918 in portrait (0.85). A 2340-wide screen gives 1170 in
        // landscape (0.5). The int cast drops any fraction.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            //竖
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        } else {
            //横
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5f);
        }
        getWindow().setAttributes(params);
    }

    /**
     * rating is 0 to 3, as set by the buttons above. comment is the raw input text.
     */
    public interface OnClickListener {
        void onClick(int rating,String comment);
    }
}
