/*
 * Confirms an unbind with two buttons. onCreateView finds them, and setUiBeforeShow routes both to
 * this dialog's onClick. The unbind button calls the listener, and both buttons close the dialog.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class UnbindDialog extends BaseDialog<UnbindDialog>{
    public String title,message;
    public Button unbindButton;
    public Button cancelButton;

    public OnClickLinstener listener;

    public UnbindDialog(Context context) {
        super(context);
    }

    public UnbindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView() {
        View view= LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_unbind",mContext),null);
        unbindButton=view.findViewById(ResourcesUtils.getID("tr_unbind",mContext));
        cancelButton=view.findViewById(ResourcesUtils.getID("tr_cancel",mContext));
        return view;
    }

    public void setListener(OnClickLinstener listener){
        this.listener=listener;
    }

    @Override
    public void setUiBeforeShow() {
        unbindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss and without a null check, so setListener must run
        // before the unbind button can be tapped.
        if(v.getId() == unbindButton.getId()){
            listener.onClick();
        }
        dismiss();
    }

    public interface OnClickLinstener {
        void onClick();
    }
}
