/*
 * Two-button prompt under a title view. Before showing, the title view's logo is hidden and its
 * title is set from a string resource. Cancel closes the dialog and then reports onCancel to the
 * listener. Continue closes it with no callback.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class ExitPayDialog extends BaseDialog<ExitPayDialog>{
    public BaseTitleView titleView;
    public Button cancelButton;
    public Button continueButton;
    public OnClickListener listener;

    public ExitPayDialog(Context context) {
        super(context);
    }

    public ExitPayDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public ExitPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public View onCreateView() {
        View view= LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_exit_pay",mContext),null);
        titleView=view.findViewById(ResourcesUtils.getID("tr_title",mContext));
        cancelButton=view.findViewById(ResourcesUtils.getID("tr_cancel",mContext));
        continueButton=view.findViewById(ResourcesUtils.getID("tr_continue",mContext));
        return view;
    }

    public void setListener(OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        titleView.setLogoShow(false);
        titleView.setTitle(ResourcesUtils.getString("shyx_tip",mContext));
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. Cancel calls the listener without a null check, so
        // setListener must run before the user can tap it.
        if(v.getId() == cancelButton.getId()){
            dismiss();
            listener.onCancel();
        }else if(v.getId() == continueButton.getId()) {
            dismiss();
        }
    }

    public interface OnClickListener {
        void onCancel();
    }
}
