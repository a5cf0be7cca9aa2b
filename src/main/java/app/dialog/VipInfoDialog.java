/*
 * Collects VIP contact details for a role and sends them to a VipContract presenter. The user
 * picks a contact type from a popup list, types a contact number, phone region, phone number and
 * optional email, and picks a birthday from a date picker. On submit the fields are checked in
 * order, a confirmation AlertDialog is shown, and only its positive button calls
 * presenter.onSubmit. The presenter and date picker are created in setUiBeforeShow, and the
 * outcome returns through onSuccess, which dismisses, or onFail, which shows the message.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import app.account2.AccountManager;
import datetime.DateFormatUtils;
import app.presenter.VipPresenter;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.VipData;
import com.dortelin.game.oversea.core.datepicker.CustomDatePicker;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.VipContract;
import com.dortelin.game.oversea.core.floatwindow.popwindow.VipPopupWindow;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.RegexUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

public class VipInfoDialog extends BaseDialog<VipInfoDialog> implements VipContract.View , CustomDatePicker.Callback {

    /**
     * Passed unchanged to presenter.onSubmit; the theme constructor leaves it null.
     */
    public RoleData roleData;
    public TextView contactTypeView, birthdayView;
    public ImageView contactPullView, phonePullView, backView;
    public EditText contactNumView, phoneRegionView, phoneNumView, emailView;
    public Button submitButton;
    public LinearLayout contactLayout, phoneLayout;
    public VipContract.Presenter presenter;
    /**
     * Items offered by the contact-type popup, appended by addContacts and never cleared, so
     * adding the same list twice shows each item twice.
     */
    public ArrayList<String> contactList = new ArrayList<>();
    public ArrayList<String> phoneRegionList = new ArrayList<>();
    public CustomDatePicker datePicker;
    /**
     * contactType is set only by a popup of type 1 and countryCode by a popup of any other type;
     * both stay null until an item is picked.
     */
    public String contactType,countryCode;

    public VipInfoDialog(Activity activity, RoleData roleData) {
        super(activity);
        this.roleData = roleData;
        // Only this constructor turns off dismissal on outside touch.
        setCanceledOnTouchOutside(false);
    }

    public VipInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View v) {
        // Checks run in order and the first empty or invalid field shows its toast and stops;
        // email is optional, so an empty value passes and only a non-empty one must satisfy
        // RegexUtils.isEmail.
        if (v.getId() == submitButton.getId()) {
            if (TextUtils.isEmpty(contactNumView.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_contact_number_empty",mContext));
                return;
            }
            if (TextUtils.isEmpty(phoneNumView.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_phone_empty",mContext));
                return;
            }
            // contactType is null until an item is chosen from the contact popup, so typing alone
            // cannot pass this check.
            if (TextUtils.isEmpty(contactType)){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_contact_stye_empty",mContext));
                return;
            }
            if (TextUtils.isEmpty(phoneRegionView.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_country_code_empty",mContext));
                return;
            }
            if (!TextUtils.isEmpty(emailView.getText().toString()) && !RegexUtils.isEmail(emailView.getText().toString())){
                ToastUtils.showShort(ResourcesUtils.getString("shyx_input_right_email",mContext));
                return;
            }
            // Nothing is sent until the positive button is pressed; the negative button closes
            // only the confirmation.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setMessage(ResourcesUtils.getString("shyx_sure_submit",mContext));

            dialog.setNegativeButton(ResourcesUtils.getString("shyx_cancel",mContext), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(ResourcesUtils.getString("shyx_determine",mContext), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every '+' is removed from the region text, e.g. '+886' becomes '886'
                            // and '+8+86' becomes '886'.
                            String s = phoneRegionView.getText().toString().contains("+") ? phoneRegionView.getText().toString().replace("+", "") : phoneRegionView.getText().toString();
                            // The birthday is sent as the text shown, so if no date was picked it
                            // is whatever text the view started with.
                            presenter.onSubmit(roleData,phoneNumView.getText().toString(),emailView.getText().toString(),
                                    s,contactType,contactNumView.getText().toString(),birthdayView.getText().toString());
                            // Only the confirmation closes here; the form stays open until
                            // onSuccess dismisses it.
                            dialog.dismiss();
                        }
                    }).create().show();


        } else if (v.getId() == contactLayout.getId()) {

            // Type 1 routes the selected item into contactType, and the popup is 300 high.
            showPopup(contactLayout, contactTypeView, 300, 1,contactList);
        } else if (v.getId() == phoneLayout.getId()) {

        }else if (v.getId() == birthdayView.getId()) {
            // The picker opens on today's date formatted without time.
            datePicker.show(DateFormatUtils.formatTime(System.currentTimeMillis(),false));
        }else if (v.getId() == backView.getId()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        // Binds every field by resource name; the listeners set later in setUiBeforeShow need
        // these views.
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_vip_info_bg", mContext), null);
        contactTypeView = view.findViewById(ResourcesUtils.getID("contact_type", mContext));
        contactPullView = view.findViewById(ResourcesUtils.getID("contact_pull", mContext));
        contactNumView = view.findViewById(ResourcesUtils.getID("contact_num", mContext));
        phoneRegionView = view.findViewById(ResourcesUtils.getID("phone_region", mContext));
        phonePullView = view.findViewById(ResourcesUtils.getID("phone_pull", mContext));
        phoneNumView = view.findViewById(ResourcesUtils.getID("phone_num", mContext));
        emailView = view.findViewById(ResourcesUtils.getID("email", mContext));
        birthdayView = view.findViewById(ResourcesUtils.getID("birthday", mContext));
        submitButton = view.findViewById(ResourcesUtils.getID("submit", mContext));
        contactLayout = view.findViewById(ResourcesUtils.getID("contact_layout", mContext));
        phoneLayout = view.findViewById(ResourcesUtils.getID("phone_layout", mContext));
        backView = view.findViewById(ResourcesUtils.getID("back", mContext));
        return view;
    }

    public void addContacts(ArrayList<String> pis){
       for (String  s: pis){
            contactList.add(s);
        }
    }

    @Override
    public void setUiBeforeShow() {
        // The presenter used by the confirmation's positive button is assigned here.
        setPresenter(new VipPresenter(this));
        submitButton.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The date picker is built here, so a birthday click needs setUiBeforeShow to have run.
        initDatePicker();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        // 判断屏幕方向
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6F);
            // 竖屏显示
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.9F);
        }
        LogUtils.d("layoutParams.width -->" + layoutParams.width);
        LogUtils.d("layoutParams.height -->" + layoutParams.height);
        getWindow().setAttributes(layoutParams); // 设置大小
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort(ResourcesUtils.getString("shyx_commit_success",mContext));

        // Closing here also fires any dismiss listener the caller registered.
        dismiss();
    }

    @Override
    public void onFail(String msg) {
        showShortToast(msg);

    }


    @Override
    public void getInfo(VipData map) {
    }

    public final void initDatePicker() {
        // Dates range from 1970-01-02 to the moment the picker is built, so days after that cannot
        // be chosen.
        String beginTime = "1970-01-02";
        long beginTimestamp = DateFormatUtils.parseTime(beginTime, false);
        long endTimestamp = System.currentTimeMillis();
        // 通过时间戳初始化日期，毫秒级别
        datePicker = new CustomDatePicker(mActivity, this, beginTimestamp, endTimestamp);
        datePicker.setCancelable(false);
        // Date only, no wrap-around scrolling and no animation.
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(false);
    }

    @Override
    public void onTimeSelected(long timestamp) {
        birthdayView.setText(DateFormatUtils.formatTime(timestamp,false));
        // The color change marks the field as filled once a date is chosen.
        birthdayView.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg",mContext));

    }

    /**
     * The popup takes the anchor layout's measured width, so the layout must already be measured.
     * A pick stores the string in contactType when type is 1 and in countryCode otherwise, copies
     * it to textView and closes the popup.
     */
    public final void showPopup(final LinearLayout layout, final TextView textView, int height, int type , ArrayList<String> typeList) {
        LogUtils.d("getAccountList accountList -->" + AccountManager.getInstance().getUsers());
        final VipPopupWindow popup = new VipPopupWindow(mContext, ResourcesUtils.getLayoutID("shyx_pop_account_list", mContext), layout.getMeasuredWidth(), height,typeList);
        popup.setListener(new VipPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (type == 1) {
                    contactType = s;
                } else {
                    countryCode = s;
                }
                textView.setText(s);
                popup.dismissPopup();
            }
        });
        popup.showAsDropDown(layout);
    }

    /**
     * Compares countryCode with five fixed labels, each ending in '+' and digits, and returns
     * those digits as an int, e.g. a label ending '+852' gives 852; any other value gives 0.
     * countryCode must be set first, since equals is called on it.
     */
    public final int getAreaCode() {
        if (countryCode.equals("\u53f0\u7063+886")) {
            return 886;
        }
        if (countryCode.equals("\u9999\u6e2f+852")) {
            return 852;
        }
        if (countryCode.equals("\u6fb3\u9580+853")) {
            return 853;
        }
        if (countryCode.equals("\u65b0\u52a0\u5761+65")) {
            return 65;
        }
        if (countryCode.equals("\u99ac\u4f86\u897f\u4e9e+60")) {
            return 60;
        }
        return 0;
    }

    @Override
    public void setPresenter(VipContract.Presenter presenter) {
        this.presenter = presenter;
    }


}
