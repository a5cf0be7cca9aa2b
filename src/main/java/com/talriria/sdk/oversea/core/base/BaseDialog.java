/*
 * Base for full-window SDK dialogs. The constructor makes the window title-less, transparent and
 * dimmed behind, and onCreate then matches the host activity's fullscreen state. Subclasses build
 * the content view in onCreateView, which onCreate calls. They fill that view with data in
 * setUiBeforeShow, which runs later, once the window is attached.
 */
package com.talriria.sdk.oversea.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talriria.sdk.oversea.core.core.TSdkCore;

/**
 * 基类dialog
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog implements View.OnClickListener {

    /**
     * The context must be an Activity because it is cast to one; any other Context throws
     * ClassCastException here.
     */
    public BaseDialog(Context context) {
        super(context);
        setDialogTheme();
        mContext = context;
        mActivity = (Activity) context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Unlike the one-argument constructor, this skips setDialogTheme and leaves window features to
     * the given theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mActivity = (Activity) context;
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public BaseDialog(Context context, boolean cancelable) {
        this(context);
    }

    /**
     * Runs from the constructor, before any content is set, which requestWindowFeature needs; the
     * fullscreen flag added here is later kept or cleared by onCreate.
     */
    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口为透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置背景暗度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public Activity mActivity;

    public Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //跟随宿主Activity的全屏设置
        Window window = getWindow();
        if (window != null) {
            // Fullscreen follows the SDK core's stored activity, not mActivity. If that activity,
            // its window or its attributes are null, the dialog ends up not fullscreen. Example:
            // host flags contain FLAG_FULLSCREEN, so the bit stays; otherwise it is cleared even
            // though setDialogTheme added it.
            boolean isFullscreen = false;
            Activity activity = TSdkCore.getInstance().activity;
            if (activity != null) {
                Window aw = activity.getWindow();
                if (aw != null) {
                    WindowManager.LayoutParams alp = aw.getAttributes();
                    if (alp != null && (alp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                        isFullscreen = true;
                    }
                }
            }
            if (isFullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setContentView(onCreateView());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach comes after onCreate has set the content view, so setUiBeforeShow can reach the
        // views built by onCreateView.
        setUiBeforeShow();
    }

    /**
     * 在onCreate()方法中调用，用于创建实际使用的view,并返回。onCreate处理dialog取消背景和全屏。
     *
     * @return view
     */
    public abstract View onCreateView();


    /**
     * 显示短时间toast
     */
    public void showShortToast(CharSequence message) {
        if (mActivity == null) {
            return;
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在onAttachedToWindow()中调用，用于设置view所需数据等操作
     */
    public abstract void setUiBeforeShow();
}
