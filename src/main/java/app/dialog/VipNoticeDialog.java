/*
 * Shows a VIP notice image sized to a share of the screen width while keeping its aspect ratio,
 * two buttons that copy contact IDs to the clipboard, a checkbox, and either a submit image or a
 * tip panel. The submit image opens a VipInfoDialog for the same role; when that form closes,
 * presenter.getVipInfo runs and getInfo swaps the submit image and tip by the returned status. On
 * dismiss, a ticked checkbox makes the presenter call getPopupState for the role. Color,
 * background and contact list come from setters that the caller must invoke before the values are
 * read.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.VipPresenter;

import com.bumptech.glide.Glide;
import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.VipData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.VipContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

public class VipNoticeDialog extends BaseDialog<VipNoticeDialog> implements VipContract.View {


    public VipContract.Presenter presenter;
    /**
     * Chooses the initial state: true shows the tip panel instead of the submit image, until
     * getInfo overrides it.
     */
    public boolean isVipFlag = false;
    /**
     * Toggled by checkbox clicks and read only in dismiss.
     */
    public boolean isChecked = false;
    /**
     * Must be non-null before show, which divides its width by its height.
     */
    public Bitmap bitmap;
    public RoleData roleData;
    public TextView wechatNumView, lineNumView, wechatBtn, lineBtn, tipText;
    public ImageView closeButton, contentImage, submitImage, checkboxImage;
    public LinearLayout tipLayout;
    public String iconUrl, wechatNum, lineNum;
    public String tag = "VipNoticeDialog";
    /**
     * Parsed by Color.parseColor, e.g. '#FF0000'; an unparsable string makes setUiBeforeShow throw
     * IllegalArgumentException.
     */
    public String color;// 设置 颜色
    public Drawable background;// 设置 按钮 背景颜色
    /**
     * Handed to VipInfoDialog.addContacts on submit; it stays null unless setContactList is
     * called.
     */
    public ArrayList<String> contactList = null;

    public VipNoticeDialog(Context context, RoleData roleData, Bitmap bit, String iconUrl1, String wechatNum, String lineNum, boolean isVipFlag) {
        super(context);
        bitmap = bit;
        this.wechatNum = wechatNum;
        this.lineNum = lineNum;
        this.isVipFlag = isVipFlag;
        this.roleData = roleData;
        iconUrl = iconUrl1;
        setCanceledOnTouchOutside(false);
    }

    public VipNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        // The presenter call is made before the window closes and relies on setUiBeforeShow having
        // set the presenter.
        if (isChecked) {
            presenter.getPopupState(roleData);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitImage.getId()) {
            // A new form opens on each click, and its dismiss listener refreshes the VIP state
            // whether the form was submitted or closed with back.
            VipInfoDialog dialog = new VipInfoDialog(mActivity, roleData);
            dialog.addContacts(contactList);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.getVipInfo(roleData);
                }
            });
            dialog.show();
        } else if (v.getId() == wechatBtn.getId()) {
            copyText(wechatNum);
        } else if (v.getId() == lineBtn.getId()) {
            copyText(lineNum);
        } else if (v.getId() == checkboxImage.getId()) {
            // Each click flips isChecked and swaps the icon to match.
            if (isChecked) {
                checkboxImage.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_circle_unselect", mContext));
                isChecked = false;
            } else {
                checkboxImage.setImageDrawable(ResourcesUtils.getDrawable("shyx_icon_circle_selected", mContext));
                isChecked = true;
            }
        }

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_vip_notice_dialog", mContext), null);
        closeButton = view.findViewById(ResourcesUtils.getID("cancel", mContext));
        contentImage = view.findViewById(ResourcesUtils.getID("content", mContext));
        submitImage = view.findViewById(ResourcesUtils.getID("submit", mContext));
        wechatBtn = view.findViewById(ResourcesUtils.getID("wechatBtn", mContext));
        lineBtn = view.findViewById(ResourcesUtils.getID("lineBtn", mContext));
        wechatNumView = view.findViewById(ResourcesUtils.getID("wechatNum", mContext));
        lineNumView = view.findViewById(ResourcesUtils.getID("lineNum", mContext));
        checkboxImage = view.findViewById(ResourcesUtils.getID("checkbox", mContext));
        tipLayout = view.findViewById(ResourcesUtils.getID("tip", mContext));
        tipText = view.findViewById(ResourcesUtils.getID("tip2", mContext));
        contentImage.setImageBitmap(bitmap);
        // An empty iconUrl uses the bundled button drawable; otherwise Glide loads the image from
        // the URL into the same view.
        if (TextUtils.isEmpty(iconUrl)) {
            submitImage.setImageResource(ResourcesUtils.getDrawableID("shyx_icon_vip_info_btn", mContext));
        } else {
            Glide.with(mContext).load(iconUrl).into(submitImage);
        }
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The close button calls this class's dismiss, so the checkbox rule applies there too.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitImage.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        lineBtn.setOnClickListener(this);

        if (isVipFlag) {
            submitImage.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            submitImage.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
        // Empty IDs leave the layout's default text, yet both copy buttons are still shown and
        // copy the stored value.
        if (!TextUtils.isEmpty(wechatNum)) {
            wechatNumView.setText(wechatNum);
        }
        if (!TextUtils.isEmpty(lineNum)) {
            lineNumView.setText(lineNum);
        }
        wechatBtn.setVisibility(View.VISIBLE);
        lineBtn.setVisibility(View.VISIBLE);
        checkboxImage.setOnClickListener(this);
        // Background and color take effect only if their setters ran before this point.
        if (background != null) {
            lineBtn.setBackground(background);
            wechatBtn.setBackground(background);
        }

        LogUtils.d(" mColor ==" + color);
        if (!TextUtils.isEmpty(color)) {
            wechatNumView.setTextColor(Color.parseColor(color));
            lineNumView.setTextColor(Color.parseColor(color));
            tipText.setTextColor(Color.parseColor(color));
        }

        // The presenter is created last; dismiss and the submit form's dismiss listener use it.
        setPresenter(new VipPresenter(this));

    }

    @Override
    public void show() {
        super.show();
        LogUtils.d(tag, "mBitmap.getWidth() -->" + bitmap.getWidth());
        LogUtils.d(tag, "mBitmap.getHeight() -->" + bitmap.getHeight());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        LogUtils.d(tag, "之前layoutParams.width -->" + layoutParams.width);
        LogUtils.d(tag, "之前layoutParams.height -->" + layoutParams.height);
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        // For a 750x1000 bitmap, bl is 0.75; a 1080-wide portrait screen gives width 972 and
        // height 1296, and a 2340-wide landscape screen gives 1872 by 2496.
        float bl = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // 判断屏幕方向
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9F);
            layoutParams.height = (int) (layoutParams.width / bl);
            // 竖屏显示
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
            layoutParams.height = (int) (layoutParams.width / bl);
        }
        // The image is given the same size as the window, so it fills the dialog at the bitmap's
        // ratio.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        contentImage.setLayoutParams(params);
        LogUtils.d(tag, "layoutParams.width -->" + layoutParams.width);
        LogUtils.d(tag, "layoutParams.height -->" + layoutParams.height);
        getWindow().setAttributes(layoutParams); // 设置大小


    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String msg) {
        showShortToast(msg);

    }

    @Override
    public void getInfo(VipData vipData) {
        // 状态为1时隐藏提交按钮并显示提示，否则显示提交按钮
        if (vipData.getStatus() == 1) {
            submitImage.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            submitImage.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the text on the clipboard as an unlabeled plain-text clip, then shows a toast with the
     * copied prefix followed by the text.
     */
    public final void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        showShortToast(ResourcesUtils.getString("shyx_had_copy", mContext) + text);
    }

    @Override
    public void setPresenter(VipContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Read in setUiBeforeShow, so it must be set before the dialog is shown.
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Read when the submit image is clicked, so it only needs to be set before that click.
     */
    public void setContactList(ArrayList<String> contactList){
        this.contactList = contactList;
    }

}
