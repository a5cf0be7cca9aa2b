/*
 * Shows an update prompt whose text is SdkState.updateContent, URL-decoded and rendered as HTML,
 * and whose confirm button hands SdkState.updateUrl to a VIEW intent while cancel dismisses.
 * onCreateView inflates the layout and binds the title, content and two buttons by resource name.
 * setUiBeforeShow reads those fields to set the title, wire the buttons and fill the text, so it
 * depends on onCreateView having run. show then sizes the window by screen orientation after the
 * base show has run.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import state.SdkState;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.XMLReader;

/**
 * Update prompt dialog: the message comes from SdkState.updateContent and the confirm button opens
 * SdkState.updateUrl as a link.
 */
public class UpdateDialog extends BaseDialog<UpdateDialog> {

    public BaseTitleView titleView;
    public TextView contentView;
    public Button cancelButton, confirmButton;

    public UpdateDialog(Context context) {
        super(context);
    }

    /**
     * If the text holds a malformed percent escape, decoding throws IllegalArgumentException, the
     * trace is printed and the undecoded text is rendered instead.
     */
    public final void loadContent() {
        String content = SdkState.updateContent;
        try {
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        LogUtils.d(String.format("Loading url: %s", content));
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                return null;
            }
        };
        Html.TagHandler tagHandler = new Html.TagHandler() {
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            }
        };
        Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, imgGetter, tagHandler);
        // The decoded text is parsed as HTML and the styled result is set on the view; for example
        // '%3Cb%3ENew%3C%2Fb%3E' decodes to '<b>New</b>' and shows New in bold.
        contentView.setText(Html.fromHtml(content));
    }

    /**
     * Launches an ACTION_VIEW intent for the updateUrl string. A null updateUrl makes
     * Uri.parse throw before anything is launched.
     */
    public final void openLink() {
        Intent intent_link = new Intent();
        intent_link.setAction("android.intent.action.VIEW");
        Uri uri_link = Uri.parse(SdkState.updateUrl);
        intent_link.setData(uri_link);
        // The confirm path never dismisses, so the prompt stays up behind the launched activity.
        mActivity.startActivityForResult(intent_link, 0);
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the click is routed by comparing view ids.
        if (v.getId() == cancelButton.getId()) {
            dismiss();
        } else if (v.getId() == confirmButton.getId()) {
            openLink();
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_tip", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        cancelButton = view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm", mContext));
        contentView = view.findViewById(ResourcesUtils.getID("content", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setTitle(ResourcesUtils.getString("shyx_text_update_version", mContext));
        titleView.setRightShow(false);
        titleView.setLogoShow(false);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Back and outside taps are disabled, which leaves the two buttons as the only way to act
        // on the prompt.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadContent();
    }


    @Override
    public void show() {
        // Sizing runs after super.show(), on the attributes of the window that call has shown.
        super.show();

        Resources resources = mActivity.getResources();
        int currentOrientation = resources.getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Portrait sets only the width, e.g. 1080 px wide gives 864, and keeps the window's
        // existing height; landscape 2400x1080 gives 1200 wide by 648 high.
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
            // 竖屏显示
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6F);
            // 横屏显示
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 2 hides the cancel button, 1 shows it, and any other value leaves it unchanged; cancelButton
     * is bound in onCreateView, so this needs that to have run.
     */
    public void setCancelVisibility(int type) {
        if (type == 2) {
            cancelButton.setVisibility(View.GONE);
        } else if (type == 1) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
