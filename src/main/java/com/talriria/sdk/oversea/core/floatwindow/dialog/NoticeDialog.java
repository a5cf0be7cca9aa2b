/*
 * Shows the notices held by NoticeManager, one page at a time, in an embedded WebView.
 * setUiBeforeShow builds one page URL per notice, fills a side ListView (visible in landscape) and
 * a horizontal RecyclerView strip (visible in portrait), and loads the first notice. show then
 * sizes the window for the current orientation. Taps on the side list go through
 * NoticeItemClickListener, while messageHandler switches pages for the strip. The urls list is
 * shared with the WebView client, which keeps those pages inside the dialog and sends every other
 * link to an outside app.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.NoticeData;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.adapter.NoticeRecyclerAdapter;
import com.talriria.sdk.oversea.core.floatwindow.adapter.TRNoticeAdapter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebViewClient;
import com.talriria.sdk.oversea.core.http.ApiUrl;
import com.talriria.sdk.oversea.core.manager.NoticeManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 公告弹窗
 */
public final class NoticeDialog extends BaseDialog<NoticeDialog> {

    public BaseTitleView titleView;
    public SDKWebView webView;
    public ProgressBar progressBar;
    public ListView listView;
    public RecyclerView recyclerView;
    public LinearLayout listLayout;

    /**
     * Page URLs in notice order, rebuilt on each setUiBeforeShow. shouldOverrideUrlLoading matches
     * links against this list by exact string, so a URL that differs even by one extra query
     * parameter is treated as external.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    public boolean loadPending = false;
    public NoticeRecyclerAdapter recyclerAdapter;
    /**
     * Same list object as NoticeManager's notices; list rows, strip items and messageHandler
     * indexes all refer to positions in it.
     */
    public ArrayList<NoticeData> notices;

    public NoticeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate((ResourcesUtils.getLayoutID("tling_sdk_dialog_notice", mContext)), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        webView = view.findViewById(ResourcesUtils.getID("tr_web", mContext));
        progressBar = view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        listView = view.findViewById(ResourcesUtils.getID("list_item", mContext));
        listLayout = view.findViewById(ResourcesUtils.getID("list_layout", mContext));
        recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        return view;
    }

    @Override
    public final void setUiBeforeShow() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        this.mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);
        //设置字体缩放
        settings.setTextZoom(300);
        //设置布局方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);

        TSdkCore.getInstance();
        // Provisional width of 80% of the screen; show recomputes the size after the window is
        // shown.
        getWindow().getAttributes().width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
        notices = NoticeManager.getInstance().notices;
        // With a null or empty list nothing is loaded and neither adapter is set, so only the
        // title bar is set up.
        if (notices != null && notices.size() > 0) {
            urls.clear();
            // Only one navigation control is visible at a time, but both still receive adapters
            // below.
            boolean isLandscape = this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                listLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Each URL is API_NOTICE followed by "nid=" and the notice id, so an id of 42 ends in
            // "nid=42". messageHandler and NoticeItemClickListener build the same string, and link
            // matching depends on all three agreeing.
            for (int i = 0; i < notices.size(); i++) {
                String url = ApiUrl.API_NOTICE + "nid=" + notices.get(i).getNid();
                urls.add(url);
            }
            TRNoticeAdapter adapter = new TRNoticeAdapter(mContext, notices);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new NoticeItemClickListener(this, adapter));

            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(llm);
            recyclerAdapter = new NoticeRecyclerAdapter(mContext, notices);
            recyclerAdapter.listener = new NoticeDialogCallback(this);
            recyclerView.setAdapter(recyclerAdapter);
            String url = ApiUrl.API_NOTICE + "nid=" + notices.get(0).getNid();
            webView.loadUrl(url);
        }

        titleView.setTitle(ResourcesUtils.getString("tling_sdk_notice", mContext));
        titleView.setRightShow(true);
        titleView.setLogoShow(false);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        titleView.rightImage.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_cancel", titleView.getContext()));
        titleView.rightImage.setOnClickListener(closeListener);
    }

    @Override
    public final void onClick(View v) {

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the dialog. A message with what 1 must carry a notice's Integer index in obj; the handler
     * marks that strip item selected, redraws the strip, loads the page and clears loadPending.
     * Messages with any other what value are ignored.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = (int) msg.obj;
                recyclerAdapter.selectedPosition = index;
                recyclerAdapter.notifyDataSetChanged();
                String url = ApiUrl.API_NOTICE + "nid=" + notices.get(index).getNid();
                webView.loadUrl(url);
                loadPending = false;
            }
        }
    };

    @Override
    public final void show() {
        super.show();
        // Sizing runs after super.show() so these values replace the window's size at show time.
        // Portrait uses 80% width and 50% height. Landscape uses 80% by 85% and gives the side
        // list a quarter of the dialog width: a 2400-pixel screen gives a 1920-pixel dialog and a
        // 480-pixel list.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5F);
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85F);
            listLayout.getLayoutParams().width = (int) (layoutParams.width * 0.25F);
            listLayout.setLayoutParams(listLayout.getLayoutParams());
        }
        getWindow().setAttributes(layoutParams);
    }

    public final SDKWebViewClient webViewClient = new SDKWebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // mActivity is checked before the progress bar is touched; the bar shows while a page
            // loads and hides when it finishes.
            if (mActivity != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mActivity != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView1, String url) {
            LogUtils.d("网页加载：" + url);
            // Both paths return true, so the WebView never follows a link by itself. Known notice
            // pages are loaded explicitly into this view, and any other link goes to an app that
            // handles ACTION_VIEW.
            boolean result = true;
            if (!urls.contains(url)) {
                //调用系统浏览器功能
                result = true;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    NoticeDialog.this.mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.d("无法打开链接：" + url);
                }
            } else {
                //调用webview 显示内容
                webView.loadUrl(url);
                result = true;
            }
            return result;
        }
    };

}
