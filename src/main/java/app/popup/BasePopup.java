/*
 * Base for popups that inflate a layout resource and show it in an Android PopupWindow of a fixed
 * size. The constructor inflates the content and lets the subclass set up its views through
 * initViews. It then builds the window with a white background and outside touches enabled, and
 * the show methods forward to that window.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {
    public PopupWindow popupWindow;
    public View contentView;
    public Context context;

    public BasePopup(Context context, int layoutResID, int width, int height) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(layoutResID, null, false);
            // Runs before popupWindow exists, so initViews sees popupWindow as null.
            initViews();
        popupWindow = new PopupWindow(contentView, width, height);
        setupPopupWindow();
    }

    public View getContentView() {
        return contentView;
    }
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
    public abstract void initViews();

    public final void setupPopupWindow() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
