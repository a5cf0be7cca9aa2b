/*
 * A reusable title bar that inflates its own layout and exposes a left button, a right button, a
 * logo and a title, with setters for clicks, visibility and content. Only the constructor that
 * takes an AttributeSet, used when the view is inflated from XML, inflates the layout and finds
 * the children. The Context-only constructor leaves all four fields null, so the setters work only
 * after the XML path. Hiding uses GONE, so a hidden button or logo also gives up its space in the
 * layout.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public class BaseTitleView extends RelativeLayout {

    public ImageView leftButton;
    public ImageView rightButton;
    public TextView titleView;
    public ImageView logoView;

    public BaseTitleView(Context context) {
        super(context);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        // Passing this as the root with attachToRoot set to true adds the inflated children
        // directly into this RelativeLayout.
        inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_base_title", context), this, true);
        leftButton = findViewById(ResourcesUtils.getID("base_left_iv", context));
        rightButton = findViewById(ResourcesUtils.getID("base_right_iv", context));
        titleView = findViewById(ResourcesUtils.getID("base_title", context));
        logoView = findViewById(ResourcesUtils.getID("base_logo", context));
    }

    public void setLeftButtonListener(OnClickListener listener) {

        leftButton.setOnClickListener(listener);
    }

    public void setLeftShow(boolean visible) {

        leftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLogo(int resid) {
        logoView.setBackgroundResource(resid);
    }

    public void setLogoShow(boolean visible) {
        logoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightShow(boolean visible) {

        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String titleString) {
        titleView.setText(titleString);
    }

}
