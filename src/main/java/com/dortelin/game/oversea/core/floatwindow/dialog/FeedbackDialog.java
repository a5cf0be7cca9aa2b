/*
 * Takes feedback text and passes it to an OnClickListener on confirm, then closes. Views are found
 * in onCreateView and the confirm handler is attached in setUiBeforeShow. show then sets the
 * window width by orientation, as the rating dialog does.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

public class FeedbackDialog extends BaseDialog<FeedbackDialog>{
    public EditText contentEdit;
    public Button confirmButton;
    public OnClickListener listener;

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view= LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_feedback",mContext),null);
        contentEdit=view.findViewById(ResourcesUtils.getID("content",mContext));
        confirmButton=view.findViewById(ResourcesUtils.getID("confirm",mContext));
        return view;
    }

    public void setListener(OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void setUiBeforeShow() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is skipped, so text of spaces still reaches the listener.
                // The dialog is dismissed in every case, including empty input or no listener.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())){
                    if(listener!=null){
                        listener.onClick(contentEdit.getText().toString());
                    }
                }

                dismiss();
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
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 85% of screen width in portrait and 50% otherwise. A 720-wide screen gives 612
        // or 360.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            //竖
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        } else {
            //横
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5f);
        }
        getWindow().setAttributes(params);
    }

    public interface OnClickListener {
        void onClick(String content);
    }
}
