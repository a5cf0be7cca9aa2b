/*
 * Configures a WebView subclass for a floating window. Every constructor passes its arguments to
 * WebView and then runs initSettings. That method hides the scroll bars, takes focus, enables
 * JavaScript, turns off form and password saving and caching, and installs a focus listener that
 * tries to reset a private scale field by reflection.
 */
package com.dortelin.game.oversea.core.floatwindow.webwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 悬浮窗webview基类
 */

public class SDKWebView extends WebView {

    public SDKWebView(Context context) {
        super(context);
        initSettings();
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SDKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * This is public and called by each constructor after super, so the view gets these settings
     * however it is built. Calling it again reapplies them and replaces the earlier focus
     * listener.
     */
    public void initSettings() {

        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        WebSettings mWebSettings = this.getSettings();

        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setNeedInitialFocus(true);
        // 不保存表单数据
        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every load goes to the network instead of using cached copies.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {

                // Only gaining focus triggers the reset. Any exception from the reflective lookup
                // or write is caught and ignored.
                if (hasFocus) {
                    try {
                        Field mDefaultScale = WebView.class
                                .getDeclaredField("mDefaultScale");
                        mDefaultScale.setAccessible(true);
                        mDefaultScale.setFloat(this, 1.0f);
                    } catch (Exception exception) {

                    }
                }
            }
        });
    }
}
