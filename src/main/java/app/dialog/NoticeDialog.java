/*
 * Lists the notices held by NoticeManager and shows one at a time in an embedded web view, loading
 * the first notice right away. Tablets see a vertical ListView column beside the page, other
 * devices a horizontal RecyclerView, and both lists use the same notice data. Recycler clicks go
 * through the handler after half a second, guarded by the busy flag. The web client shows the
 * progress bar while a page loads, and links that are not one of the notice urls built in
 * initNotices open through an external VIEW intent.
 */
package app.dialog;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.NoticeManager;
import app.config.TSdkCore;
import android.webkit.WebViewClient;

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.common.entity.NoticeData;
import com.dortelin.game.oversea.core.floatwindow.adapter.NoticeRecyclerAdapter;
import com.dortelin.game.oversea.core.floatwindow.adapter.TRNoticeAdapter;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 公告显示模式的窗口，适配平板与手机
 */
public class NoticeDialog extends BaseDialog<NoticeDialog> {

    public BaseTitleView titleView;
    public SDKWebView webView;
    public ProgressBar progressBar;
    public ListView listView;
    public LinearLayout listLayout;
    public NoticeRecyclerAdapter recyclerAdapter;
    public RecyclerView recyclerView;
    public ArrayList<NoticeData> notices;

    /**
     * One url per notice, in notice order, built with the same format as loadNoticePage so the web
     * client can tell notice pages from other links.
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * True from a recycler click until the handler has loaded that notice; recycler clicks in
     * between only show a wait toast.
     */
    public boolean busy = false;

    public NoticeDialog(Context context) {
        super(context);
    }

    public NoticeDialog(Context context, Bundle bundle) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("shyx_dialog_notice", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        webView = (SDKWebView) view.findViewById(ResourcesUtils.getID("tr_web", mContext));
        progressBar = (ProgressBar) view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        listView = (ListView) view.findViewById(ResourcesUtils.getID("list_item", mContext));
        listLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("list_layout", mContext));
        recyclerView = (RecyclerView) view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Runs before the title bar is set up and relies on every view found in onCreateView.
        initNotices();
        titleView.setRightShow(true);
        titleView.setLogoShow(false);
        titleView.setRightButton("shyx_cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Portrait sizes the window to 85% of screen width and 50% of screen height and leaves the
        // list column's width alone.
        if(Configuration.ORIENTATION_PORTRAIT == orientation){
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        }else{
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85f);
            // In landscape the list column takes a quarter of the window width: a 2000-pixel-wide
            // screen gives a 1600-pixel window and a 400-pixel column.
            ViewGroup.LayoutParams params = listLayout.getLayoutParams();
            params.width = (int) (layoutParams.width * 0.25f);
            listLayout.setLayoutParams(params);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 初始化公告信息
     */
    public final void initNotices() {
        configureWebView();
        TSdkCore.getInstance().pendingLogin = true;
        getWindow().getAttributes().width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        this.notices = NoticeManager.getInstance().getNotices();
        // With no notices, no adapter is set and no page loads; only a long toast appears.
        if (notices != null && notices.size() > 0) {
            urls.clear();
            // Only the visibility depends on the device type; both adapters below are still
            // created and filled.
            if(ScreenUtils.isTablet(mContext)){
                listLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                listLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < notices.size(); i++) {
                urls.add(ApiUrl.API_NOTICE + "nid=" + notices.get(i).getNid());
            }
            TRNoticeAdapter adapter = new TRNoticeAdapter(mContext, notices);
            listView.setAdapter(adapter);
            // The ListView path loads the page at once and does not check or set busy.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    loadNoticePage(notices.get(position).getNid());
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new NoticeRecyclerAdapter(mContext, notices);
            recyclerAdapter.setListener(new NoticeRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    // A click while another is pending is dropped, not queued.
                    if (busy){
                        ToastUtils.showShort(ResourcesUtils.getString("shyx_wait", TSdkCore.getInstance().activity));
                        return;
                    }
                    // Cleared only by the handler after the delayed message runs, so at most one
                    // recycler selection is pending at a time.
                    busy = true;
                    showProgress();
                    // what 1 is the only code the handler acts on; obj carries the clicked
                    // position, boxed as an Integer.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = pos;
                    handler.sendMessageDelayed(message, 500);
                }
            });

            recyclerView.setAdapter(recyclerAdapter);

            // The first notice is shown by default, but neither adapter's selected position is set
            // here.
            loadNoticePage(notices.get(0).getNid());
        } else if (notices == null || notices.size() == 0) {
            ToastUtils.showLong(ResourcesUtils.getStringID("shyx_no_notices", mContext));
        }
    }

    public final void configureWebView() {
        // The client attached below drives the progress bar and decides which links stay inside
        // the web view.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 挂载webView客户端
        webView.setWebViewClient(webViewClient);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放到屏幕的大小
        webSettings.setSupportZoom(true);
        String webDataDir = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();

        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setTextZoom(300);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //背景透明
        webView.setBackgroundColor(0);
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the dialog,
     * so that thread must have one.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // Unboxes the position stored in obj by the recycler click, then marks it selected
                // and loads that notice before clearing busy.
                int pos = (int) msg.obj;
                recyclerAdapter.setSelectedPosition(pos);
                loadNoticePage(notices.get(pos).getNid());
                busy = false;
            }
        }
    };

    public WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is switched only while mActivity is set, both here and in
            // onPageStarted.
            if (mActivity != null) {
                hideProgress();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mActivity != null) {
                showProgress();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("网页加载：" + url);
            // A known notice url is loaded here; any other url is sent out once to an external
            // viewer.
            if (!urls.contains(url)){
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    // When no installed app handles the url, the failure is only logged and the
                    // dialog stays as it is.
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.d("无法打开链接：" + url);
                }
            }else{
                webView.loadUrl(url);
            }
            // Returning true means the WebView itself never follows the link beyond what is
            // loaded above.
            return true;
        }
    };

    /**
     * 当用户点击listview中item的时候，要加载点击的那个帖子内容
     * @param nid
     */
    public final void loadNoticePage(String nid) {
        // 查看nid帖子
        String url = ApiUrl.API_NOTICE + "nid=" + nid;
        // nid is appended as given, with no encoding, so it must already be valid in a url.
        webView.loadUrl(url);
    }

    public final void initData() {}

}
