/*
 * Shows a strategy guide dialog that holds a list (ExpandView) of StrategyData loaded through a
 * GamePresenter, plus a web panel that starts hidden. onCreateView inflates the layout, finds the
 * views and creates the presenter. setUiBeforeShow relies on those views, so it must run after
 * onCreateView; it configures the WebView, wires the title-bar back button and asks the presenter
 * for the list. The presenter answers through onSuccess, which fills the list or shows a toast
 * when the list is empty. The back button reads the shared webShown flag to decide whether to
 * return from the web panel to the list or to close the dialog.
 */
package com.dortelin.game.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.StrategyData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.GameContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.ExpandView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

import app.presenter.GamePresenter;

public final class GameStrategyDialog extends BaseDialog<GameStrategyDialog> implements GameContract.View {


    public ExpandView expandView;
    public SDKWebView webView;
    public ProgressBar progressBar;
    public BaseTitleView titleView;
    public RelativeLayout webLayout;
    /**
     * Created in onCreateView; setPresenter can replace it, and setUiBeforeShow calls getList on
     * whichever presenter is set at that moment.
     */
    public GameContract.Present presenter;

    /**
     * True while the web panel is the visible one; the title back button reads it to choose
     * between returning to the list and dismissing.
     */
    public boolean webShown = false;


    public GameStrategyDialog(Context context) {
        super(context);

    }


    @Override
    public View onCreateView() {
        // Layout and view IDs are looked up by resource name at runtime, so renaming a resource
        // without updating these strings makes findViewById return null.
        final View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_strategy", mContext), null);
        expandView = view.findViewById(ResourcesUtils.getID("expand", mContext));
        webView = view.findViewById(ResourcesUtils.getID("tr_web", mContext));
        progressBar = view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        webLayout = view.findViewById(ResourcesUtils.getID("web_layout", mContext));
        presenter = new GamePresenter(this);

        // The web panel starts hidden so the list is what the user sees first.
        webLayout.setVisibility(View.GONE);
        return view;
    }



    @Override
    public void setPresenter(GameContract.Present presenter) {
        this.presenter = presenter;
    }



    @Override
    public void setUiBeforeShow() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page text is scaled to 200 percent of its normal size within the single-column layout.
        mWebSettings.setTextZoom(200);

        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the web panel restores the list and clears the flag; back from the
                // list closes the dialog.
                if (webShown) {
                    expandView.setVisibility(View.VISIBLE);
                    webLayout.setVisibility(View.GONE);
                    webShown = false;
                } else {
                    GameStrategyDialog.this.dismiss();
                }
            }
        });
        titleView.setLogoShow(false);
        titleView.setTitle(ResourcesUtils.getString("shyx_game_strategy", mContext));
        expandView.setOnItemClickListener(new ExpandView.OnItemClickListener() {
            @Override
            public void onItemClick(int type, int nid, boolean isFirstData) {
            }
        });
        // Called last, once the list view exists, because the result comes back through onSuccess
        // and goes straight into expandView.
        presenter.getList();


    }

    @Override
    public void onSuccess(ArrayList<StrategyData> datas) {
        // An empty result leaves the list untouched and shows the strategy tip toast instead.
        if (datas.size() <= 0) {
            ToastUtils.showShort(ResourcesUtils.getString( "shyx_game_strategy_tip", mContext));
            return;
        }
        expandView.setData(datas);


    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void show() {
        super.show();

        int orientation = mActivity.getResources().getConfiguration().orientation;
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Portrait takes a fraction of the screen, e.g. a 1080x1920 px screen gives 864x960 px;
        // landscape uses a fixed 480x260 dp converted to pixels.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            params.width = SizeUtils.dp2px(480);
            params.height = SizeUtils.dp2px(260);

        }
        getWindow().setAttributes(params);
    }


    // web
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            super.shouldOverrideUrlLoading(webview, url);
            // Returning true stops the WebView from loading the clicked URL itself, so links
            // inside the page do not navigate.
            return true;
        }

        @Override
        public void onPageStarted(WebView webview, String s, Bitmap b) {
            super.onPageStarted(webview, s, b);
        }

        @Override
        public void onPageFinished(WebView webview, String s) {
            super.onPageFinished(webview, s);
            // The progress bar is hidden and the page is shown only once loading has finished.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };
}
