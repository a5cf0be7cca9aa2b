/*
 * Asks the player to confirm leaving the game. The exit and continue buttons hand the decision,
 * with the dialog, to an ExitListener. When SDKConfiguration.deviceToken is non-empty, it is
 * loaded with Glide into exitImage, which replaces the text. The load goes through a Handler
 * message rather than running inline. When SDKConfiguration.appKey is non-empty, tapping the image
 * opens that value as a URI with ACTION_VIEW and closes the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;

/**
 * The dialog never dismisses itself on exit or continue and leaves that to the listener. Only the
 * image tap closes it directly.
 */
public final class ExitDialog extends BaseDialog<ExitDialog> {
    
    public Button continueButton;
    public BaseTitleView titleView;
    public ImageView exitImage;
    /**
     * Must be assigned before either button is clicked, because onClick calls it without a null
     * check.
     */
    public ExitListener listener;
    public final String logTag = this.getClass().getSimpleName();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, and
     * handleMessage runs on that thread.
     */
    public final Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Because of operator precedence, the thread is appended only in the "false" case, so
            // the log reads "true" on the main thread and "false" plus the thread description
            // otherwise.
            String destStr = (Thread.currentThread() == Looper.getMainLooper().getThread()) ? "true" : "false" + Thread.currentThread();
            LogUtils.d("Thread.currentThread() == Looper.getMainLooper().getThread() -->" + destStr);
            switch (msg.what) {
                case 1:
                    try {
                        // Glide is given the application context. Any exception is printed and
                        // leaves the image empty.
                        Glide.with(mContext.getApplicationContext()).load(SDKConfiguration.deviceToken).into(exitImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public Button exitButton;
    public TextView exitText;

    @Override
    public void onClick(View v) {
        if (v.getId() == exitButton.getId()) {
            // Passes this dialog so the listener can dismiss it or keep it open.
            listener.onExitDialogExit(ExitDialog.this);
        } else if (v.getId() == continueButton.getId()) {
            listener.onExitDialogContinue(ExitDialog.this);
        }
    }
    

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext)
            .inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_exit", mContext), null);
        exitText = inflate.findViewById(ResourcesUtils.getID("tr_exit_tv", mContext));
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        exitButton = inflate.findViewById(ResourcesUtils.getID("tr_exit", mContext));
        continueButton = inflate.findViewById(ResourcesUtils.getID("tr_continue", mContext));
        exitImage = inflate.findViewById(ResourcesUtils.getID("tr_exit_image", mContext));
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        //addImage
        if (!TextUtils.isEmpty(SDKConfiguration.deviceToken)) {
            // A non-empty deviceToken switches the dialog from the text message to the image. An
            // empty or null value keeps the text and hides the image.
            exitText.setVisibility(View.GONE);
            exitImage.setVisibility(View.VISIBLE);
            // Message 1 is the only case handleMessage acts on, and it starts the image load.
            imageHandler.sendEmptyMessage(1);
        } else {
            exitText.setVisibility(View.VISIBLE);
            exitImage.setVisibility(View.GONE);
        }
        // Without an appKey the image gets no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(SDKConfiguration.appKey)) {
            exitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The appKey string is parsed as a URI and handed to whichever app handles
                    // ACTION_VIEW for it.
                    Uri uri = Uri.parse(SDKConfiguration.appKey);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    LogUtils.d(logTag + ": open target url--" + SDKConfiguration.appKey);
                    // Closing after launching the URI leaves the caller's ExitListener untouched,
                    // so neither exit nor continue is reported.
                    ExitDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Both callbacks receive the dialog so the implementer can close it.
     */
    public interface ExitListener {
         void onExitDialogExit(ExitDialog builder);
        void onExitDialogContinue(ExitDialog builder);
    }

    public ExitDialog(Context context) {
        super(context);
    }

}
