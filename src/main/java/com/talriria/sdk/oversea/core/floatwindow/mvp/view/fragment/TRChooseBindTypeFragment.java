/*
 * Shows two entries, safe email and phone number, each labelled bound or unbound from the
 * "bind_email" and "bind_phone" arguments. An email click routes to the next screen. A bound email
 * opens TRUnBindFragment with the address under "date", and an unbound one opens
 * TRBindEmailFragment in bind mode. Phone clicks do nothing.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 绑定邮件或者手机选择界面
 */
public class TRChooseBindTypeFragment extends BaseFragment {

    public RelativeLayout emailButton, phoneButton;
    public TextView emailText, phoneText;
    public String bindEmail, bindPhone;
    /**
     * Rebuilt on each email click; it carries the arguments for the next screen.
     */
    public Bundle bundle;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_bind_choose_type", getActivity()), null);
        emailButton = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_btn", getActivity()));
        phoneButton = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_btn", getActivity()));
        emailText = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_text", getActivity()));
        phoneText = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_text", getActivity()));
        emailButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        // An absent key yields "", so a missing value reads as unbound. The arguments bundle
        // itself must be present.
        Bundle arguments = getArguments();
        bindEmail = arguments.getString("bind_email", "");
        bindPhone = arguments.getString("bind_phone", "");
        if (!TextUtils.isEmpty(bindEmail)) {
            // Each label is the localized item name followed by the bound or unbound word in
            // parentheses, such as name(bound).
            emailText.setText(ResourcesUtils.getString("tling_sdk_safe_email", getActivity()) + "(" + ResourcesUtils.getString("tling_sdk_bind", getActivity()) + ")");
        } else {
            emailText.setText(ResourcesUtils.getString("tling_sdk_safe_email", getActivity()) + "(" + ResourcesUtils.getString("tling_sdk_unbind", getActivity()) + ")");
        }

        if (!TextUtils.isEmpty(bindPhone)) {
            phoneText.setText(ResourcesUtils.getString("tling_sdk_phone_number", getActivity()) + "(" + ResourcesUtils.getString("tling_sdk_bind", getActivity())+")");
        } else {
            phoneText.setText(ResourcesUtils.getString("tling_sdk_phone_number", getActivity()) + "(" + ResourcesUtils.getString("tling_sdk_unbind", getActivity())+")");
        }
        phoneText.setText(ResourcesUtils.getString("tling_sdk_phone_number", getActivity()) + "(" + ResourcesUtils.getString("tling_sdk_unbind", getActivity())+")");
        return rootView;
    }

    @Override
    public final void onClick(View view) {
        // bindEmail was captured in onCreateView, so the choice follows the arguments given at
        // creation.
        if (view.getId() == emailButton.getId()) {
            bundle = new Bundle();
            BaseFragment fragment;
            if (!TextUtils.isEmpty(bindEmail)) {
                bundle.putString("date", bindEmail);
                fragment = new TRUnBindFragment();
            } else {
                // Here bindEmail is empty, so the bind screen opens with a blank address. "bind"
                // false keeps it out of unbind mode.
                bundle.putString("email", bindEmail);
                bundle.putBoolean("bind", false);
                fragment = new TRBindEmailFragment();
            }
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            addFragmentWithoutAnimation(fragment);
        } else if (view.getId() == phoneButton.getId()) {
            // phone binding has no action
        }
    }
}
