/*
 * Base for popups built from an inflated layout. The constructor inflates the layout, lets the
 * subclass's initView find its views, and then wraps the view in a PopupWindow of the given width
 * and 300 pixels in height.
 */
package com.talriria.sdk.oversea.core.floatwindow.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class CommonPopupWindow {
    public final View contentView;

    public final PopupWindow popupWindow;
    public final Context context;

    public abstract void initView();

    public CommonPopupWindow(Context context, int layoutResourceId, int width) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutResourceId, null, false);

        // Runs before popupWindow is assigned and before subclass field initializers, so initView
        // may use contentView and context but not popupWindow.
        initView();

        popupWindow = new PopupWindow(contentView, width, 300);
        initWindow();
    }

    public final void initWindow() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }
}
