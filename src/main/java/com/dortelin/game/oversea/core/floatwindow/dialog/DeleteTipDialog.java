/*
 * Confirms a delete with the delete button locked during a short countdown. setUiBeforeShow
 * disables the button and sends message 1 to the handler. The handler relabels the button with the
 * remaining count once a second and enables it when the count reaches zero. Cancel just dismisses.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class DeleteTipDialog extends BaseDialog<DeleteTipDialog>{
    public Button cancelButton;
    public Button deleteButton;
    /**
     * Seconds left before delete is enabled, decremented by the handler on each tick.
     */
    public int countdown = 3;
    public DeleteTipDialog.OnClickListener listener;

    public DeleteTipDialog(Context context) {
        super(context);
    }

    public DeleteTipDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public DeleteTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public View onCreateView() {
        View view= LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_delete",mContext),null);
        cancelButton=view.findViewById(ResourcesUtils.getID("tr_cancel",mContext));
        deleteButton=view.findViewById(ResourcesUtils.getID("tr_delete",mContext));
        return view;
    }

    public void setListener(OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        deleteButton.setEnabled(false);
        handler.sendEmptyMessage(1);


    }

    @Override
    public void onClick(View v) {
        if(v.getId() == cancelButton.getId()){
            dismiss();
        }else if(v.getId() == deleteButton.getId()) {
            // The isEnabled check ignores taps during the countdown. The dialog closes only after
            // a listener is notified, so a delete tap does nothing while no listener is set.
            if(deleteButton.isEnabled()){
                if (listener != null) {
                    listener.onClick();
                    dismiss();

                }
            }

        }
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * dialog. Starting at 3, the label shows "(3)", "(2)" and "(1)" a second apart, then the plain
     * label and an enabled button about three seconds after show.
     */
    public Handler handler = new Handler(){
        //handle message
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1 ) {
                // count down once a second before enabling the delete button
                if(countdown > 0){
                    deleteButton.setText(ResourcesUtils.getString("shyx_tip_confirm_delete",mContext)+"("+countdown+")");
                    countdown--;
                    deleteButton.setEnabled(false);

                    handler.sendEmptyMessageDelayed(1, 1000);
                }else{

                    deleteButton.setText(ResourcesUtils.getString("shyx_tip_confirm_delete",mContext));
                    deleteButton.setEnabled(true);
                }
            }
        }
    };
}
