/*
 * Displays a gift code message with a label prefix, plus a cancel view that closes the dialog.
 * setUiBeforeShow sets the text from the message passed to the constructor, which relies on
 * onCreateView having already found the views.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class MessageDialog extends BaseDialog<MessageDialog> {

    public TextView codeView;
    public TextView cancelView;

    public final String message;

    public MessageDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public View onCreateView() {
        final View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_message", mContext), null);
        codeView = view.findViewById(ResourcesUtils.getID("code", mContext));
        cancelView = view.findViewById(ResourcesUtils.getID("cancel", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Shown as the localized gift code label, a colon, then the message, with no space in
        // between.
        codeView.setText(ResourcesUtils.getString("tling_sdk_gift_code", mContext) + ":"+message);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view routed here closes the dialog; cancelView is the only one registered.
        dismiss();
    }

}
