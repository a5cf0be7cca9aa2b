/*
 * Payment method chooser. Each of three rows is shown or hidden according to an SDKConfiguration
 * flag. Tapping a visible row checks its icon, asks PayManager to add an order for payInfo with
 * the matching TRPayType, and then closes the dialog. payInfo must be assigned before a row can be
 * tapped, because it is passed on unchanged.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talriria.sdk.oversea.core.api.PayInfo;
import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.PayManager;
import com.talriria.sdk.oversea.core.pay.TRPayType;

public final class PayDialog extends BaseDialog<PayDialog> {
    public RelativeLayout googlePayRow;
    public RelativeLayout vivoPayRow;
    public RelativeLayout webPayRow;
    public ImageView googleSelect;
    public ImageView vivoSelect;
    public ImageView webSelect;
    public Button confirmButton;
    public ImageView backView;
    /**
     * Order details set by the caller; read only when a payment row is tapped.
     */
    public PayInfo payInfo;

    public PayDialog(Activity activity) {
        super(activity);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_pay", mContext), null);
        googlePayRow = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_google", mContext));
        vivoPayRow = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_vivo", mContext));
        webPayRow = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_web", mContext));
        googleSelect = (ImageView) view.findViewById(ResourcesUtils.getID("google_select", mContext));
        vivoSelect = (ImageView) view.findViewById(ResourcesUtils.getID("vivo_select", mContext));
        webSelect = (ImageView) view.findViewById(ResourcesUtils.getID("web_select", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("pay_confirm", mContext));
        backView = (ImageView) view.findViewById(ResourcesUtils.getID("pay_back", mContext));

        // The dialog itself listens for clicks on every row and both buttons. onClick tells them
        // apart by view id, so these ids must be distinct in the layout.
        googlePayRow.setOnClickListener(this);
        vivoPayRow.setOnClickListener(this);
        webPayRow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Flag mapping: googlePayRow follows payEnabled, vivoPayRow follows autoLogin, and
        // webPayRow follows loginRequired.
        if (SDKConfiguration.payEnabled) {
            googlePayRow.setVisibility(View.VISIBLE);
        } else {
            googlePayRow.setVisibility(View.GONE);
        }
        if (SDKConfiguration.autoLogin) {
            vivoPayRow.setVisibility(View.VISIBLE);
        } else {
            vivoPayRow.setVisibility(View.GONE);
        }
        if (SDKConfiguration.loginRequired) {
            webPayRow.setVisibility(View.VISIBLE);
        } else {
            webPayRow.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onClick(View v) {
        // Each row maps to a showType code and a pay type: googlePayRow to 1 and Google, webPayRow
        // to 2 and Web, vivoPayRow to 3 and VIVO. The order is added before dismiss, so the
        // request starts while the dialog is still on screen.
        if (v.getId() == googlePayRow.getId()) {
            showType(1);
            PayManager.getInstance().addPayOrder(this.mActivity, this.payInfo, TRPayType.Google);
            this.dismiss();
        } else if (v.getId() == webPayRow.getId()) {
            showType(2);
            PayManager.getInstance().addPayOrder(this.mActivity, this.payInfo, TRPayType.Web);
            this.dismiss();
        } else if (v.getId() == vivoPayRow.getId()) {
            showType(3);
            PayManager.getInstance().addPayOrder(this.mActivity, this.payInfo, TRPayType.VIVO);
            this.dismiss();
        } else if (v.getId() == confirmButton.getId()) {

        } else if (v.getId() == backView.getId()) {

        }
    }

    @Override
    public final void setUiBeforeShow() {
        // Re-reads two of the flags so later changes still take effect before showing; vivoPayRow
        // keeps the visibility it got in onCreateView.
        if (SDKConfiguration.payEnabled) {
            googlePayRow.setVisibility(View.VISIBLE);
        } else {
            googlePayRow.setVisibility(View.GONE);
        }
        if (SDKConfiguration.loginRequired) {
            webPayRow.setVisibility(View.VISIBLE);
        } else {
            webPayRow.setVisibility(View.GONE);
        }

    }

    /**
     * Checks exactly one icon and unchecks the other two. Code 1 checks googleSelect, 2 checks
     * webSelect and 3 checks vivoSelect, so case 2 is the web icon and not the second field
     * declared. Any other code leaves all icons unchanged.
     */
    public final void showType(int type) {
        switch (type) {
            case 1:
                googleSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_checked", mContext));
                vivoSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                webSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                break;
            case 2:
                googleSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                vivoSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                webSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_checked", mContext));
                break;
            case 3:
                googleSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                vivoSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_checked", mContext));
                webSelect.setImageResource(ResourcesUtils.getDrawableID("tling_sdk_btn_unchecked", mContext));
                break;
            default:
        }
    }

}
