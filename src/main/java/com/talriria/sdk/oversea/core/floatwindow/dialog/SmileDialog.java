/*
 * Small dialog showing one line of tip text. Callers set tipText and send message what 1 to
 * textHandler, which copies the text into the view on the main thread.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class SmileDialog extends BaseDialog<SmileDialog> {
    public final Context context;

    public TextView tipView;

    /**
     * Text to display. Assign it before sending the message, because the handler reads it only
     * when the message runs.
     */
    public String tipText;

    public SmileDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View onCreateView() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_smile", context), null);
        tipView = view.findViewById(ResourcesUtils.getID("rs_tip", context));
        return view;
    }

    @Override
    public final void setUiBeforeShow() {

    }

    @Override
    public final void onClick(View v) {

    }


    /**
     * Bound to the main looper so the view is only touched on the UI thread. The null check drops
     * the update if the view has not been inflated yet.
     */
    public final Handler textHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (tipView != null) {
                    tipView.setText(tipText);
                }
            }
        }
    };
}
