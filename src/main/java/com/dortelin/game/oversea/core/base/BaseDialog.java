/*
 * Base for full-window dialogs whose subclass builds the content in onCreateView and adjusts it in
 * setUiBeforeShow, which runs when the dialog window is attached. The type parameter lets a
 * subclass name its own type. Each constructor casts the context to Activity, so the context must
 * be an Activity.
 */
package com.dortelin.game.oversea.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.config.TSdkCore;
import app.util.WindowUtils;

/**
 * 自定义的Dialog基类
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog implements View.OnClickListener {

    protected Activity mActivity;

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        // Only this constructor, and the boolean one that calls it, applies setDialogTheme; the
        // themed constructor leaves the window as its theme sets it.
        setDialogTheme();
        this.mContext = context;
        this.mActivity = (Activity) context;
        setCanceledOnTouchOutside(true);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mActivity = (Activity) context;
        setCanceledOnTouchOutside(true);
    }

    public BaseDialog(Context context, boolean flag) {
        // flag is not used; this behaves exactly like the one-argument constructor.
        this(context);
    }

    private void setDialogTheme() {
        // Window features must be requested before content is set, and the constructor does this
        // well before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A colour of 0 is fully transparent, so only the content view is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public abstract View onCreateView();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setUiBeforeShow();
    }

    @Override
    public void onCreate(Bundle _bundle) {
        Window window = this.getWindow();
        if (window != null) {
            // follow the fullscreen state of the game's activity
            if (WindowUtils.isFullScreen(TSdkCore.getInstance().activity)) {
                // This replaces the FLAG_FULLSCREEN added in setDialogTheme, so the dialog ends up
                // matching the game activity's fullscreen state either way.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        this.setContentView(this.onCreateView());
    }

    public void showShortToast(CharSequence _msg) {
        if (this.mActivity != null) {
            Toast.makeText(this.mActivity, _msg, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void setUiBeforeShow();
}
