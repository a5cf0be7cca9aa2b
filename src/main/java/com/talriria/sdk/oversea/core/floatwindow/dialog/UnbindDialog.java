/*
 * Shows a two-button dialog asking to confirm an unbind. Pressing unbind opens a
 * TRBindEmailFragment from the fragment reached through callback, and either button then closes
 * the dialog. onCreateView must run before setUiBeforeShow, because setUiBeforeShow attaches this
 * dialog as the click listener of the buttons found there.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRBindEmailFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRUnBindFragment$1;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class UnbindDialog extends BaseDialog<UnbindDialog> {

	public Button unbindButton;
	public Button cancelButton;

	/**
	 * Must hold a TRUnBindFragment$1 before the unbind button is pressed, because onClick casts it
	 * to that type and reads its this$0 field.
	 */
	public UnbindCallback callback;

	public UnbindDialog(FragmentActivity context, int themeResId) {
		super(context, themeResId);
	}

	@Override public View onCreateView() {
		View inflate = LayoutInflater.from(mContext).inflate(
				ResourcesUtils.getLayoutID("tling_sdk_dialog_unbind", mContext), null);
		unbindButton = inflate.findViewById(ResourcesUtils.getID("tr_unbind", mContext));
		cancelButton = inflate.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
		return inflate;
	}

	@Override public void setUiBeforeShow() {
		unbindButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Any other click, including cancel, skips straight to dismiss.
	 */
	@Override public void onClick(View v) {
		if (v.getId() == unbindButton.getId()) {
			// 打开绑定邮箱页面
			TRUnBindFragment$1 unbindCallback = (TRUnBindFragment$1) callback;
			// The bundle becomes TRBindEmailFragment's arguments. It carries the email read from
			// this$0 and a bind flag that is always true.
			Bundle bundle = new Bundle();
			bundle.putString("email", unbindCallback.this$0.email);
			bundle.putBoolean("bind", true);
			BaseFragment fragment = unbindCallback.this$0;
			TRBindEmailFragment bindEmailFragment = new TRBindEmailFragment();
			bindEmailFragment.setArguments(bundle);
			fragment.startFragment(bindEmailFragment);
		}
		// Runs on both branches, so the dialog closes after the new fragment has been started.
		dismiss();
	}

	public interface UnbindCallback {
	}
}
