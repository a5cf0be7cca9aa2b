/*
 * Collects VIP contact details for a RoleData and submits them through a VipContract.Presenter.
 * The details are the contact type, contact number, phone region and number, an optional email and
 * a birthday. onCreateView binds the views; setUiBeforeShow then creates a VipPresenter, wires the
 * clicks and builds a restricted date picker, and show sizes the window to the screen. onClick
 * validates the form and asks for confirmation before calling presenter.onSubmit, and the
 * presenter reports back through onSuccess or onFail. Choices from the popup list and the date
 * picker are written back into contactStyle and birthdayView.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.User;
import com.talriria.sdk.oversea.core.common.entity.VipData;
import com.talriria.sdk.oversea.core.datepicker.CustomDatePicker;
import com.talriria.sdk.oversea.core.datepicker.DateFormatUtils;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.VipContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.VipPresenter;
import com.talriria.sdk.oversea.core.floatwindow.popwindow.VipPopupWindow;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.RegexUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class VipInfoDialog extends BaseDialog<VipInfoDialog>
		implements VipContract.View, CustomDatePicker.Callback {


	public TextView contactTypeView;

	public EditText contactNumEdit;
	public EditText phoneRegionEdit;
	public EditText phoneNumEdit;
	public EditText emailEdit;
	public TextView birthdayView;

	public Button submitButton;

	public LinearLayout contactLayout;
	public LinearLayout phoneLayout;

	public ImageView backButton;

	// Presenter
	public VipContract.Presenter presenter;
	public CustomDatePicker datePicker;
	/**
	 * Set only when an item of type 1 is picked from the popup list. Submit refuses to continue
	 * while it is null or empty.
	 */
	public String contactStyle;
	/**
	 * Final, so callers add entries to this list rather than replace it. Its entries are the
	 * choices VipPopupWindow shows under the contact field.
	 */
	public final ArrayList<String> accountList = new ArrayList<>();
	public final RoleData roleData;

	public VipInfoDialog(Activity context, RoleData roleData) {
		super(context);
		this.roleData = roleData;
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	@Override public View onCreateView() {

		View inflate = LayoutInflater.from(mContext).inflate(
				ResourcesUtils.getLayoutID("tling_sdk_dialog_vip_info_bg", mContext), null);
		contactTypeView = inflate.findViewById(ResourcesUtils.getID("contact_type", mContext));
		ImageView contactPullView =
				inflate.findViewById(ResourcesUtils.getID("contact_pull", mContext));
		contactNumEdit = inflate.findViewById(ResourcesUtils.getID("contact_num", mContext));
		phoneRegionEdit = inflate.findViewById(ResourcesUtils.getID("phone_region", mContext));
		ImageView phonePullView =
				inflate.findViewById(ResourcesUtils.getID("phone_pull", mContext));
		phoneNumEdit = inflate.findViewById(ResourcesUtils.getID("phone_num", mContext));
		emailEdit = inflate.findViewById(ResourcesUtils.getID("email", mContext));
		birthdayView = inflate.findViewById(ResourcesUtils.getID("birthday", mContext));
		submitButton = inflate.findViewById(ResourcesUtils.getID("submit", mContext));
		contactLayout = inflate.findViewById(ResourcesUtils.getID("contact_layout", mContext));
		phoneLayout = inflate.findViewById(ResourcesUtils.getID("phone_layout", mContext));
		backButton = inflate.findViewById(ResourcesUtils.getID("back", mContext));
		return inflate;
	}

	@Override public void setUiBeforeShow() {
		// The presenter is only created here, so submitting depends on setUiBeforeShow having run
		// first.
		presenter = new VipPresenter(this);

		submitButton.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The earliest selectable date comes from parsing a fixed yyyy-MM-dd string; if parsing
		// throws, the start stays at 0. The latest date is the current time, so dates after now
		// cannot be picked.
		long beginTimestamp = 0;
		try {
			beginTimestamp =
					new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("1970-01-02").getTime();
		} catch (Throwable ignored) {
		}
		long endTimestamp = System.currentTimeMillis();
		// The picker reports choices back through onDateSelected. Each settings block below is
		// guarded by canShow, so pickerDialog and the wheel views are only touched when it returns
		// true.
		datePicker =
				new CustomDatePicker(mActivity, this, beginTimestamp, endTimestamp);

		// 不允许点击屏幕或物理返回键关闭
		if (datePicker.canShow()) {
			datePicker.pickerDialog.setCancelable(false);
		}
		datePicker.initDateMode();
		// 不允许循环滚动
		if (datePicker.canShow()) {
			datePicker.yearView.setCanScrollLoop(false);
			datePicker.monthView.setCanScrollLoop(false);
			datePicker.dayView.setCanScrollLoop(false);
			datePicker.hourView.setCanScrollLoop(false);
			datePicker.minuteView.setCanScrollLoop(false);
		}
		// 关闭滚动动画
		if (datePicker.canShow()) {
			datePicker.yearView.setCanShowAnim(false);
			datePicker.monthView.setCanShowAnim(false);
			datePicker.dayView.setCanShowAnim(false);
			datePicker.hourView.setCanShowAnim(false);
			datePicker.minuteView.setCanShowAnim(false);
		}
	}

	@Override public void onClick(View view) {
		if (view.getId() == submitButton.getId()) {
			// Checks run in a fixed order and stop at the first failure with a toast: contact
			// number, phone number, contact type, region code, then email format. An empty email
			// passes; a non-empty one must satisfy RegexUtils.isEmail.
			if (TextUtils.isEmpty(contactNumEdit.getText().toString())) {
				ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_contact_number_empty",
						mContext));
				return;
			}
			if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
				ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_phone_empty", mContext));
				return;
			}

			if (TextUtils.isEmpty(contactStyle)) {
				ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_contact_stye_empty",
						mContext));
				return;
			}

			if (TextUtils.isEmpty(phoneRegionEdit.getText().toString())) {
				ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_country_code_empty",
						mContext));
				return;
			}

			if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
				if (!RegexUtils.isEmail(emailEdit.getText().toString())) {
					ToastUtils.showShort(
							ResourcesUtils.getString("tling_sdk_input_right_email", mContext));
					return;
				}
			}

			// Nothing is sent until the user confirms. Cancel closes only the confirmation and
			// leaves the form as filled in.
			new AlertDialog.Builder(mContext).setMessage(ResourcesUtils.getString(
					"tling_sdk_sure_submit", mContext)).setNegativeButton(
					ResourcesUtils.getString("tling_sdk_cancel", mContext),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(
					ResourcesUtils.getString("tling_sdk_determine", mContext),
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							// Every '+' is removed from the region code, so an entry of "+44" is
							// sent as "44". Text without a '+' is sent unchanged.
							String phoneRegion = phoneRegionEdit.getText().toString();
							if (phoneRegionEdit.getText().toString().contains("+")) {
								phoneRegion = phoneRegionEdit.getText().toString().replace(
										"+", "");
							}
							// The birthday is sent as the text birthdayView shows, which
							// onDateSelected fills with DateFormatUtils.formatDate. If no date was
							// picked, the layout's own text is sent.
							presenter.onSubmit(roleData, phoneNumEdit.getText().toString(),
									emailEdit.getText().toString(), phoneRegion, contactStyle,
									contactNumEdit.getText().toString(),
									birthdayView.getText().toString()
							);
							// Only the confirmation closes here; the form itself closes in
							// onSuccess.
							dialog.dismiss();
						}
					}).create().show();


		} else if (view.getId() == contactLayout.getId()) {
			// Logs a User for each key/value pair found in the account storage preferences.
			UserManager userManager = UserManager.getInstance();
			ArrayList<User> userList = new ArrayList<>();
			for (Map.Entry entry : userManager.accountStorage.preferences.getAll().entrySet()) {
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				userList.add(new User(key, value));
			}
			LogUtils.d("getAccountList accountList -->" + userList);
			// The popup is as wide as contactLayout's measured width and lists the entries of
			// accountList.
			final VipPopupWindow vipPopupWindow =
					new VipPopupWindow(mContext, ResourcesUtils.getLayoutID("tling_sdk_pop_account_list",
							mContext), contactLayout.getMeasuredWidth(), accountList);
			vipPopupWindow.listener =
					new VipPopupWindow.OnItemSelectListener() {
						@Override
						public void onItemSelected(String account, int type) {
							// Only selections of type 1 change the contact type. They turn the
							// text black and set contactStyle so that the submit check passes.
							if (type == 1) {
								contactTypeView.setText(account);
								contactTypeView.setTextColor(
										ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
								contactStyle = account;
							}
						}
					};
			vipPopupWindow.popupWindow.showAsDropDown(contactLayout, 0, 0);
		} else if (view.getId() == phoneLayout.getId()) {

		} else if (view.getId() == birthdayView.getId()) {
			// The picker opens on today's date, formatted by DateFormatUtils.
			datePicker.show(DateFormatUtils.formatDate(System.currentTimeMillis()));
		} else if (view.getId() == backButton.getId()) {
			dismiss();
		}

	}

	@Override public void setPresenter(Object presenter) {
		this.presenter = (VipContract.Presenter) presenter;
	}

	@Override public void getInfo(VipData vipData) {

	}

	@Override public void show() {
		super.show();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Portrait uses 90% of the screen width and 60% of its height; landscape uses 80% and 90%.
		// For example, a 1080x2400 portrait screen gives 972x1440, with the casts cutting off any
		// fraction.
		if (Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation) {
			layoutParams.width = (int) ((float) ScreenUtils.getScreenWidth(mContext) * 0.90f);
			layoutParams.height = (int) ((float) ScreenUtils.getScreenHeight(mContext) * 0.60f);
		} else {
			layoutParams.width = (int) ((float) ScreenUtils.getScreenWidth(mContext) * 0.80f);
			layoutParams.height = (int) ((float) ScreenUtils.getScreenHeight(mContext) * 0.90f);
		}
		LogUtils.d("layoutParams.width -->" + layoutParams.width);
		LogUtils.d("layoutParams.height -->" + layoutParams.height);
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * A successful submit shows a toast and closes the form. A failure only shows the presenter's
	 * message and leaves the form open for another try.
	 */
	@Override public void onSuccess() {
		ToastUtils.showShort(ResourcesUtils.getString("tling_sdk_commit_success", mContext));
		dismiss();
	}

	@Override public void onFail(String msg) {
		showShortToast(msg);

	}

	/**
	 * Called by the date picker with the chosen timestamp. The text turns black to show that a
	 * date has been set.
	 */
	@Override public void onDateSelected(long timestamp) {
		birthdayView.setText(DateFormatUtils.formatDate(timestamp));
		birthdayView.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
	}
}
