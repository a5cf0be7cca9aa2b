/*
 * Asks the user to confirm deleting the current account. The delete button stays disabled through
 * a three-second countdown, driven by a Handler that reposts its own message every second. Once
 * the button is enabled, a delete tap calls deleteAccount on the welcome fragment's presenter with
 * the current user's uid and account, then closes. Cancel only closes the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRWelcomeFragment$1;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;

public final class DeleteTipDialog extends BaseDialog<DeleteTipDialog> {
    public DeleteTipDialog(FragmentActivity activity) {
        super(activity);
    }

    public Button cancelButton;
    public Button deleteButton;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_delete", mContext), null);
        cancelButton = (Button)view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        deleteButton = (Button)view.findViewById(ResourcesUtils.getID("tr_delete", mContext));
        return view;
    }

    /**
     * The handler consumes this value and nothing resets it, so a later countdown on the same
     * instance enables delete at its first tick.
     */
    public int countdown = 3;// 规定倒计时时间
    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        deleteButton.setEnabled(false);
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog,
     * normally the main thread.
     */
    public final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                if (countdown > 0){
                    // Trace: the label reads (3), (2) and (1) one second apart while countdown
                    // drops to 0; the next tick restores the plain label and enables the button.
                    deleteButton.setText(ResourcesUtils.getString("tling_sdk_tip_confirm_delete", mContext) + "(" + countdown + ")");
                    countdown--;
                    deleteButton.setEnabled(false);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }else {
                    deleteButton.setText(ResourcesUtils.getString("tling_sdk_tip_confirm_delete", mContext));
                    deleteButton.setEnabled(true);
                }
            }
        }
    };

    public DeleteConfirmListener listener;

    public interface DeleteConfirmListener{
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == cancelButton.getId()){
            dismiss();
        }else if (view.getId() == deleteButton.getId() && deleteButton.isEnabled()){
            // The listener must be a TRWelcomeFragment$1, whose this$0 supplies the presenter;
            // without a listener the tap does nothing and the dialog stays open.
            if (listener != null) {
                ((TRWelcomeFragment$1) listener).this$0.presenter
                        .deleteAccount(UserManager.getInstance().currentUser.getUid(), UserManager.getInstance().currentUser.getAccount());
                dismiss();
            }
        }

    }
}
