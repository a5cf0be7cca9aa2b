/*
 * Update prompt that the back key and outside taps cannot dismiss. Its body is HTML taken from
 * SDKConfiguration.serverUrl after URL decoding. Confirm opens the URI in
 * SDKConfiguration.channelId with an outside app and finishes the SDK core's activity, while
 * cancel only closes the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class TipDialog extends BaseDialog<TipDialog> {

    public BaseTitleView titleView;

    public TextView contentView;

    public Button cancelButton;

    public Button confirmButton;

    /**
     * When true, confirm leaves the dialog on screen but still opens the link and finishes the
     * activity.
     */
    public boolean keepDialogOpen = false;


    public TipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_tip", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        cancelButton = view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm", mContext));
        contentView = view.findViewById(ResourcesUtils.getID("content", mContext));
        return view;
    }

    @Override
    public final void setUiBeforeShow() {
        titleView.setTitle(ResourcesUtils.getString("tling_sdk_text_update_version", mContext));
        titleView.setRightShow(false);
        titleView.setLogoShow(false);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Together these leave the two buttons as the only way to close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        String HtmlText = SDKConfiguration.serverUrl;
        try {
            // The stored text is URL-encoded, so "%3Cb%3EHi%3C%2Fb%3E" becomes "<b>Hi</b>". A
            // malformed escape throws IllegalArgumentException, and in that case the raw text is
            // shown undecoded.
            HtmlText = URLDecoder.decode(HtmlText, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        LogUtils.d(String.format("Loading url: %s", HtmlText));
        Html.fromHtml(HtmlText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, new TipImageGetter(), new TipTagHandler());
        // The decoded text is parsed as HTML into styled text for the content view.
        contentView.setText(Html.fromHtml(HtmlText));
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == cancelButton.getId()) {
            this.dismiss();
        } else if (v.getId() == confirmButton.getId()) {
            // Only the dismissal depends on the flag; the intent and the activity finish below run
            // in both cases.
            if (!keepDialogOpen) {
                this.dismiss();
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(SDKConfiguration.channelId);
            intent.setData(content_url);
            mActivity.startActivity(intent);
            // Finishes the activity held by TSdkCore, which is a separate reference from the
            // mActivity that owns this dialog.
            TSdkCore.getInstance().activity.finish();
        }

    }

    @Override
    public final void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Portrait sets the width to 80% of the screen and keeps the height. Landscape uses 50%
        // width and 60% height, so a 2400 by 1080 screen gives a 1200 by 648 dialog.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6F);

        }
        this.getWindow().setAttributes(layoutParams);
    }

}
