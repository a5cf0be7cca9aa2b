/*
 * A title bar that inflates the shyx_base_title layout into this RelativeLayout and keeps
 * references to its left icon, right icon, title text and logo. Callers then set the title, a logo
 * resource, a right button's icon, label and listener, and a left listener, and show or hide each
 * part. Each side icon sits in a parent frame with a text label, so showing or hiding an icon also
 * shows or hides that frame, and setRightButton writes the label into the frame's second child.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

public class BaseTitleView extends RelativeLayout {

    /**
     * Set once in the two-argument constructor, which the one-argument constructor also reaches,
     * and public so callers can style them directly.
     */
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleView;
    public ImageView logoView;

    /**
     * This constructor inflates the same layout as the constructor taking an attribute set.
     */
    public BaseTitleView(Context context) {
        this(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's views become children of this view; the four
        // findViewById lookups below only work after this inflate.
        LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_base_title", context), this, true);
        leftIcon = (ImageView) findViewById(ResourcesUtils.getID("base_left_iv", context));
        rightIcon = (ImageView) findViewById(ResourcesUtils.getID("base_right_iv", context));
        titleView = (TextView) findViewById(ResourcesUtils.getID("base_title", context));
        logoView = (ImageView) findViewById(ResourcesUtils.getID("base_logo",context));

    }

    public void setTitle(String value) {
        this.titleView.setText(value);
    }

    public void setLogo(int imgId){
        // Uses setBackgroundResource, so the image becomes the view's background rather than its
        // source image; an id of 0 clears the background.
        this.logoView.setBackgroundResource(imgId);
    }

    public void setLogoShow(boolean flag) {
        // GONE rather than INVISIBLE, so a hidden logo takes no space in the layout.
        if (flag) {
            this.logoView.setVisibility(View.VISIBLE);
        } else {
            this.logoView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右上角处按钮
     *
     * @param iconName
     * @param listener
     */
    public void setRightButton(String iconName, View.OnClickListener listener) {
        // The same name serves twice, as a drawable name here and as a string resource name for
        // the label below, so both resources must exist under it.
        Drawable drawable = ResourcesUtils.getDrawable(iconName, getContext());


        rightIcon.setImageDrawable(drawable);
        rightIcon.setOnClickListener(listener);
        // its word, the string of the icon's name, stands with it in one frame (shyx_base_title)
        ((TextView) ((ViewGroup) rightIcon.getParent()).getChildAt(1)).setText(ResourcesUtils.getString(iconName, getContext()));
    }

    /**
     * 设置左上角处监听
     *
     * @param listener
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    /**
     * 是否显示左上角图标
     *
     * @param flag
     */
    public void setLeftShow(boolean flag) {
        if (flag) {
            this.leftIcon.setVisibility(View.VISIBLE);
        } else {
            this.leftIcon.setVisibility(View.GONE);
        }
        // its word stands with it in one frame (shyx_base_title), which shows and hides with it
        ((View) this.leftIcon.getParent()).setVisibility(this.leftIcon.getVisibility());
    }

    /**
     * 是否显示右上角图标
     *
     * @param flag
     */
    public void setRightShow(boolean flag) {
        // Works like setLeftShow: the icon's final visibility is copied to its parent frame, so
        // the label beside it hides or shows too.
        if (flag) {
            this.rightIcon.setVisibility(View.VISIBLE);
        } else {
            this.rightIcon.setVisibility(View.GONE);
        }
        ((View) this.rightIcon.getParent()).setVisibility(this.rightIcon.getVisibility());
    }

}
