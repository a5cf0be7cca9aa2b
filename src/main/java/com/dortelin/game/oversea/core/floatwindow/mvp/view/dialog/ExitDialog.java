/*
 * Builds an exit confirmation dialog whose buttons report to an OnClickListener set by the caller.
 * onCreateView inflates the layout and finds its views, and setUiBeforeShow sets up the title bar,
 * registers the dialog as click handler for both buttons and chooses between the text and the
 * image. The image is loaded through a Handler message rather than inline, and when a fans URL is
 * present, a tap on the image opens it with an ACTION_VIEW intent and closes the dialog.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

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
import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;

import state.SdkState;

/**
 * An exit confirmation with two buttons. The exit button only notifies the listener, and the
 * continue button notifies the listener and then closes. When SdkState.exitImageUrl is set, it
 * replaces the text with an image loaded from it.
 */
public class ExitDialog extends BaseDialog<ExitDialog> {

    public TextView exitText;
    public Button exitButton, continueButton;
    /**
     * Must be set through setListener before either button is clicked, since onClick calls it
     * without a check.
     */
    public OnClickListener listener;
    public BaseTitleView titleView;
    public ImageView imageView;
    public String TAG = "ExitDialog";

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the dialog; the thread check below only logs where handling happens.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                //当前线程是主线程
                LogUtils.d("Thread.currentThread() == Looper.getMainLooper().getThread() -->true");
            } else {
                //当前线程是子线程
                LogUtils.d("Thread.currentThread() == Looper.getMainLooper().getThread() -->false" + Thread.currentThread());
            }
            switch (msg.what) {
                // Message 1 is the only one acted on; Glide gets the application context and the
                // current SdkState.exitImageUrl, and any exception from the load is caught and
                // printed.
                case 1:
                    try {
                        Glide.with(mContext.getApplicationContext())
                                .load(SdkState.exitImageUrl)
                                .into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public ExitDialog(Context context) {
        super(context);
    }

    public ExitDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so a click from any other view does nothing; the exit button
        // leaves the dialog open and only the continue button dismisses it.
        if (v.getId() == exitButton.getId()) {
            listener.onLeft();
        } else if (v.getId() == continueButton.getId()) {
            listener.onRight();
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_exit", mContext), null);
        exitText = inflate.findViewById(ResourcesUtils.getID("tr_exit_tv", mContext));
        titleView = inflate.findViewById(ResourcesUtils.getID("tr_title", mContext));
        exitButton = inflate.findViewById(ResourcesUtils.getID("tr_exit", mContext));
        continueButton = inflate.findViewById(ResourcesUtils.getID("tr_continue", mContext));
        imageView = inflate.findViewById(ResourcesUtils.getID("tr_exit_image", mContext));
        return inflate;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUiBeforeShow() {
        setupTitleBar();
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Exactly one of text and image ends up visible; the image load is posted as message 1
        // instead of running here.
        if (!TextUtils.isEmpty(SdkState.exitImageUrl)) {
            exitText.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(1);
        } else {
            exitText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        // The image opens SdkState.fansUrl only when that URL is non-empty. The URL is read
        // again at click time, so later changes to it are picked up.
        if (!TextUtils.isEmpty(SdkState.fansUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(SdkState.fansUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // Starts the intent from the dialog's context, logs the URL, then closes the
                    // dialog.
                    mContext.startActivity(it);
                    LogUtils.d(TAG + ": open target url--" + SdkState.fansUrl);
                    dismiss();
                }
            });
        }
    }

    public final void setupTitleBar() {
        // Hides the left button and shows the logo, so unlike the email dialogs this one has no
        // left button in its title bar.
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
    }

    public interface OnClickListener {
        void onLeft();

        void onRight();
    }
}
