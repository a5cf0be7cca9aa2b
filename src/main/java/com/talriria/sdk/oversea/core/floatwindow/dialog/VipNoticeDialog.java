/*
 * Shows a VIP notice made of a supplied bitmap, WeChat and LINE contact texts with
 * copy-to-clipboard buttons, and an agreement checkbox. It shows either a submit button or a tip,
 * depending on VIP status. Pressing submit opens a VipInfoDialog for the same RoleData; when that
 * form closes, presenter.getVipInfo is called, and getInfo uses the returned status to switch
 * between submit and the tip. Closing this dialog while the checkbox is ticked also asks the
 * presenter for the popup state. show sizes the window and the image so that the image keeps the
 * bitmap's aspect ratio.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.VipData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.VipContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.VipPresenter;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

public final class VipNoticeDialog extends BaseDialog<VipNoticeDialog>
		implements VipContract.View {

	// UI
	public ImageView cancelButton;
	public ImageView contentImage;
	public ImageView submitButton;
	public ImageView checkbox;
	public TextView wechatCopyButton;
	public TextView lineCopyButton;
	public TextView wechatNumView;
	public TextView lineNumView;
	/**
	 * Chooses the initial visibility of submit and the tip. A later getInfo call replaces that
	 * choice with the server status.
	 */
	public boolean isVip = false;
	/**
	 * Flipped by each checkbox tap and read only in dismiss.
	 */
	public boolean agreed = false;
	/**
	 * colorHex and copyBackground take effect only if set before setUiBeforeShow runs. colorHex
	 * must be a value Color.parseColor accepts, such as "#FF3300".
	 */
	public String colorHex;
	public final Bitmap bitmap;
	public final String imageUrl;
	public final String wechatText;
	public final String lineText;
	public LinearLayout tipLayout;
	public TextView tipView;
	/**
	 * Must be set to a list before submit is pressed, because onClick iterates over it to fill the
	 * VipInfoDialog's choices.
	 */
	public ArrayList<String> accountList = null;

	// 背景
	public Drawable copyBackground;

	// Presenter
	public VipContract.Presenter presenter;
	public final RoleData roleData;
	public final String logTag = "VipNoticeDialog";

	public VipNoticeDialog(
			Activity context, RoleData roleData, Bitmap bitmap, String imageUrl, String wechat,
			String lineText, boolean isVip
	) {
		super(context);
		this.bitmap = bitmap;
		this.wechatText = wechat;
		this.lineText = lineText;
		this.isVip = isVip;
		this.roleData = roleData;
		this.imageUrl = imageUrl;
		setCanceledOnTouchOutside(false);

	}

	@Override public void dismiss() {
		// When the box is ticked, the popup state for roleData is requested before the dialog
		// closes. This uses the presenter created in setUiBeforeShow.
		if (agreed) {
			presenter.getPopupState(roleData);
		}
		super.dismiss();
	}

	@Override public View onCreateView() {
		View inflate = LayoutInflater.from(mContext).inflate(
				ResourcesUtils.getLayoutID("tling_sdk_vip_notice_dialog", mContext), null);
		cancelButton = inflate.findViewById(ResourcesUtils.getID("cancel", mContext));
		contentImage = inflate.findViewById(ResourcesUtils.getID("content", mContext));
		submitButton = inflate.findViewById(ResourcesUtils.getID("submit", mContext));
		wechatCopyButton = inflate.findViewById(ResourcesUtils.getID("wechatBtn", mContext));
		lineCopyButton = inflate.findViewById(ResourcesUtils.getID("lineBtn", mContext));
		wechatNumView = inflate.findViewById(ResourcesUtils.getID("wechatNum", mContext));
		lineNumView = inflate.findViewById(ResourcesUtils.getID("lineNum", mContext));
		checkbox = inflate.findViewById(ResourcesUtils.getID("checkbox", mContext));
		tipLayout = inflate.findViewById(ResourcesUtils.getID("tip", mContext));
		tipView = inflate.findViewById(ResourcesUtils.getID("tip2", mContext));
		// The bitmap fills the content image at once, while Glide loads the submit button's image
		// from imageUrl.
		contentImage.setImageBitmap(bitmap);
		Glide.with(mContext).load(imageUrl).into(submitButton);
		return inflate;
	}

	@Override public void setUiBeforeShow() {

		// The cancel icon only dismisses, so it passes through the overridden dismiss and its
		// agreed check.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
		submitButton.setOnClickListener(this);
		wechatCopyButton.setOnClickListener(this);
		lineCopyButton.setOnClickListener(this);
		// VIP users see the tip instead of submit; other users see submit and no tip.
		if (isVip) {
			submitButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			submitButton.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}

		wechatNumView.setText(wechatText);
		lineNumView.setText(lineText);

		wechatCopyButton.setVisibility(View.VISIBLE);
		lineCopyButton.setVisibility(View.VISIBLE);

		checkbox.setOnClickListener(this);

		// 背景
		if (copyBackground != null) {
			lineCopyButton.setBackground(copyBackground);
			wechatCopyButton.setBackground(copyBackground);
		}
		LogUtils.d(" mColor ==" + colorHex);
		if (!TextUtils.isEmpty(colorHex)) {
			wechatNumView.setTextColor(Color.parseColor(colorHex));
			lineNumView.setTextColor(Color.parseColor(colorHex));
			tipView.setTextColor(Color.parseColor(colorHex));
		}
		// The presenter is created last, so dismiss with agreed set, getInfo callbacks and the
		// submit flow all depend on setUiBeforeShow having run.
		presenter = new VipPresenter(this);
	}

	@Override public void onClick(View v) {
		if (v.getId() == submitButton.getId()) {
			VipInfoDialog vipInfoDialog =
					new VipInfoDialog(mActivity, roleData);
			// Copies each account into the new form's final list, where they become its contact
			// choices.
			for (String account : accountList) {
				vipInfoDialog.accountList.add(account);
			}
			// Whenever the info form closes, VIP info is fetched again so that getInfo can refresh
			// whether submit or the tip is shown.
			vipInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					presenter.getVipInfo(roleData);
				}
			});

			vipInfoDialog.show();
		} else if (v.getId() == wechatCopyButton.getId()) {
			String wechatNumber = wechatText;
			ClipboardManager manager =
					(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the text with no label, then toasts the copied message followed by the value.
			// The LINE branch below does the same with lineText.
			manager.setPrimaryClip(ClipData.newPlainText(null, wechatNumber));
			showShortToast(ResourcesUtils.getString("tling_sdk_had_copy", mContext)
					+ wechatNumber);

		} else if (v.getId() == lineCopyButton.getId()) {
			String lineNumber = lineText;
			ClipboardManager manager =
					(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setPrimaryClip(ClipData.newPlainText(null, lineNumber));
			showShortToast(ResourcesUtils.getString("tling_sdk_had_copy", mContext)
					+ lineNumber);

		} else if (v.getId() == checkbox.getId()) {
			// Each tap flips agreed and swaps the icon between selected and unselected.
			if (agreed) {
				checkbox.setImageDrawable(
						ResourcesUtils.getDrawable("tling_sdk_icon_circle_unselect", mContext));
				agreed = false;

			} else {
				checkbox.setImageDrawable(
						ResourcesUtils.getDrawable("tling_sdk_icon_circle_selected", mContext));
				agreed = true;
			}
		}
	}

	@Override public void show() {
		super.show();
		LogUtils.d(logTag, "mBitmap.getWidth() -->" + bitmap.getWidth());
		LogUtils.d(logTag, "mBitmap.getHeight() -->" + bitmap.getHeight());
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		LogUtils.d(logTag, "之前layoutParams.width -->" + layoutParams.width);
		LogUtils.d(logTag, "之前layoutParams.height -->" + layoutParams.height);
		// Width is 90% of the screen in portrait and 80% in landscape.
		if (Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation) {
			layoutParams.width = (int) ((float) ScreenUtils.getScreenWidth(mContext) * 0.90f);
		} else {
			layoutParams.width = (int) ((float) ScreenUtils.getScreenWidth(mContext) * 0.80f);
		}
		// Height is the width divided by the bitmap's width-to-height ratio, so the image keeps
		// its shape. For example, a 600x800 bitmap on a 1080-wide portrait screen gives width 972,
		// ratio 0.75 and height 1296.
		float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
		layoutParams.height = (int) ((float) layoutParams.width / ratio);
		// contentImage gets the same width and height as the window, as RelativeLayout parameters.
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(layoutParams.width,
				layoutParams.height);
		contentImage.setLayoutParams(rll);
		LogUtils.d(logTag, "layoutParams.width -->" + layoutParams.width);
		LogUtils.d(logTag, "layoutParams.height -->" + layoutParams.height);
		getWindow().setAttributes(layoutParams);
	}

	@Override public void setPresenter(Object presenter) {
		this.presenter = (VipContract.Presenter) presenter;
	}

	@Override public void getInfo(VipData vipData) {
		// Status 1 is handled like isVip, hiding submit and showing the tip; any other status
		// shows submit.
		if (vipData.getStatus() == 1) {
			submitButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			submitButton.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	@Override public void onSuccess() {

	}

	/**
	 * Presenter errors appear as a toast, while onSuccess does nothing in this dialog.
	 */
	@Override public void onFail(String msg) {
		showShortToast(msg);

	}
}
