/*
 * Confirms leaving the payment web page. Cancel closes the dialog and works through the
 * WebActivity$3 listener. If the activity has an intent, cancel first requests the order status,
 * then it resets payState to 0 and finishes the WebActivity. Continue only closes the dialog, so
 * the payment goes on.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity$3;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class ExitPayDialog extends BaseDialog<ExitPayDialog> {
    public BaseTitleView titleView;
    public Button cancelButton;
    public Button continueButton;
    public ExitPayDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_exit_pay", mContext), null);
        titleView = (BaseTitleView)view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        cancelButton = (Button)view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        continueButton = (Button)view.findViewById(ResourcesUtils.getID("tr_continue", mContext));
        return view;
    }


    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // The title bar shows only the tip text, without the logo.
        titleView.setLogoShow(false);
        titleView.setTitle(ResourcesUtils.getString("tling_sdk_tip", mContext));
    }

    public ExitPayListener listener;

    public interface ExitPayListener{
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == cancelButton.getId()){
            dismiss();
            // The listener must be a WebActivity$3, set before cancel is tapped; its this$0 is the
            // WebActivity being left.
            WebActivity$3 exitListener = (WebActivity$3) listener;
            WebActivity activity = exitListener.this$0;
            Intent intent = activity.intent;
            // query the order status before leaving the payment page
            if (intent != null){
                // The order id is stored on the activity, and the status request reads it from
                // there, together with the uid taken from the same intent.
                activity.orderId = intent.getStringExtra("order");
                String uid = exitListener.this$0.intent.getStringExtra("uid");
                // The loading view is shown before the status request is made.
                exitListener.this$0.loadingView.setVisibility(View.VISIBLE);
                WebActivity webActivity = exitListener.this$0;
                webActivity.presenter.getOrderStatus(uid, webActivity.orderId);
            }
            WebActivity webActivity = exitListener.this$0;
            // These steps run whether or not a status request was made.
            webActivity.payState = 0;
            webActivity.finish();
        }else if (view.getId() == continueButton.getId()){
            dismiss();
        }
    }
}
