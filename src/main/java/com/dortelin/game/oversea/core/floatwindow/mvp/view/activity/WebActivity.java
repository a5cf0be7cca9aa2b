package com.dortelin.game.oversea.core.floatwindow.mvp.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortelin.game.oversea.core.api.SDKResult;
import com.dortelin.game.oversea.core.common.entity.OrderData;
import com.dortelin.game.oversea.core.floatwindow.dialog.ExitPayDialog;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.PayContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config.TSdkCore;

import app.presenter.PayPresenter;

import android.webkit.WebViewClient;

/**
 * Web页面承载类
 *
 */
public class WebActivity extends Activity implements PayContract.View {
    //loading
    private ProgressBar progressBar;
    //头部
    private BaseTitleView titleView;
    //网页显示容器
    private SDKWebView webView;
    //数据上一页带过来数据
    private Intent intentData;
    //未付款数据
    private OrderData orderData;
    //订单ID
    private String orderId;
    //服务器ID
    private int serverId;
    //角色名
    private String roleName;
    //类型定义  TYPE_ROLE TYPE_DEFAULT TYPE_PAY
    private int status;
    /**
     * Page types read from the "type" extra. status holds one of them, or 0 when the extra is
     * missing or after a status query has been started, so that a later finish() reaches the real
     * close.
     */
    private static int TYPE_DEFAULT = 1;
    private static int TYPE_ROLE = 2;
    private static int TYPE_PAY = 3;
    /**
     * Starts empty but is replaced in initWebView by the "url" extra whenever an Intent is
     * present.
     */
    private String url = "";
    //包名对应的packgename
    private String packageName;
    //上一个Referer
    private String referer = "";
    //标记当前体现是否已付款  （提现的）
    private boolean paid = false;
    //业务
    private PayContract.Present presenter;

    /**
     * Called at the end of onCreate; finish() on a pay or role page relies on presenter being set
     * by then.
     */
    @Override
    public void setPresenter(PayContract.Present presenter) {
        this.presenter = presenter;
    }

    @Override
    public void paySuccess(String orderId) {

        // Success is only reported to the SDK callback when the page was opened as a pay page, as
        // result code 1 with no data.
        if (intentData != null && intentData.getIntExtra("type", 0) == TYPE_PAY) {
            TSdkCore.getInstance().sdkCallback.onResult(new SDKResult(1, null, "支付成功"));
        }
    }

    /**
     * Failures are not forwarded to the SDK callback from this screen.
     */
    @Override
    public void payFail(String msg) {

    }

    /**
     *
     * 在对HTML的加载过程中提供了以下的几个相关的回调方法
     * onLoadResource
     * onPageStarted
     * onTooManyRedirects
     * onFormResubmission
     * onPageFinished
     * onReceivedError
     * onReceivedHttpAuthRequest
     * onReceivedSslError
     * onScaleChanged
     * onUnhandledKeyEvent
     * shouldOverrideKeyEvent
     * shouldOverrideUrlLoading
     */

    private WebViewClient webViewClient = new WebViewClient() {


        //加载开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
//            点击网页中的链接开始加载时，该方法会被回调且加载加载结束不会调用
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        //加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完毕取消进度条的显示
            hideLoading();
        }

        /**
         * 重写WebViewClient对象的shouldOverrideUrlLoading方法和shouldOverrideKeyEvent方法都可以处理点击网页的超连接。
         * 不同的是，shouldOverrideKeyEvent只能处理由键盘触发的跳转链接，而shouldOverrideUrlLoading则处理所有跳转
         * 根据url判断操作或者加锅即可
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("网页加载：" + url);
            //这里处理标准的Intent Scheme URL跳转  intent:xxx，其他非 http/https 链接交给系统打开
            try {
                //支持app内跳转
                if (url.startsWith("intent://")) {
                    openIntentUrl(url);
                    return true;
                }
                // Any other non-web scheme is offered to the system as ACTION_VIEW with request
                // code 10086.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    //不支持的数据处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 10086);
                    return true;
                }
            } catch (Exception ex) {
                // If parsing or starting fails, for example with ActivityNotFoundException,
                // returning false lets the WebView try to load the URL itself.
                return false;
            }
            LogUtils.d("结果--》/s-" + serverId + "/n-" + roleName + "/");
            // http/https links are loaded by hand rather than by returning false, so that a
            // Referer header can be attached. For example, following A and then B sends Referer A
            // when loading B.
            Map<String, String> header = new HashMap<String, String>();
            header.put("Referer", referer);
            webView.loadUrl(url, header);
            referer = url;
            return true;
        }

        private void openIntentUrl(String url) {
            LogUtils.d("handleIntent ");
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                LogUtils.d("handleIntent initent :" + intent);
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                } else {
                    // Makes the parsed intent resolve only as a browsable implicit intent.
                    // Component and selector are cleared, and the read, write, persistable and
                    // prefix URI-grant flags are stripped so the started activity receives no URI
                    // permissions.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // The target package is kept in a field so that handleOpenError can send the
                    // user to its store page if starting the intent throws.
                    packageName = intent.getPackage();
                }
                startActivityForResult(intent, 9999);
            } catch (Exception ex) {
                ex.printStackTrace();
                handleOpenError(ex);
            }
        }

        private void handleOpenError(Exception e) {
            // When a package is known, the failure leads to the store page for that package;
            // otherwise the exception message is shown as a long toast.
            if (packageName != null) {
                // If error occurs in opening the app try to open market
                // market:// opens the Play Store
                openMarket(packageName);
            } else {
                // This is a general error in opening, can be a webpage or app link
                Toast.makeText(WebActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * play google 打开
         *
         * @param packageName
         */
        private void openMarket(String packageName) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anf) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

    };

    /**
     * Keeps pay and role pages open until a status query is started. A paid pay page queries and
     * then calls finish() again. An unpaid pay page or a role page shows ExitPayDialog and only
     * finishes from its onCancel.
     */
    @Override
    public void finish() {
        if (status == TYPE_PAY && paid) {
            if (intentData != null) {
                orderId = intentData.getStringExtra("order");
                String currency = intentData.getStringExtra("currency"); //CNY 币种
                String cost = intentData.getStringExtra("cost");//消费点数
                String productId = intentData.getStringExtra("productId");//产品ID
                // The loading bar is shown before the presenter call so the user sees activity
                // while the status request starts.
                showLoading();
                presenter.getTravelletStatus(orderId, currency, cost, productId);
            }
            // Resetting status before the second finish() makes that call take the final else
            // branch instead of entering this branch again.
            status = 0;
            finish();
        } else if (status == TYPE_PAY && intentData != null) {
            // Closing an unpaid pay page is handed to the dialog; the activity only finishes from
            // the listener's onCancel.
            ExitPayDialog exitBindDialog = new ExitPayDialog(WebActivity.this);
            exitBindDialog.setListener(new ExitPayDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    if (intentData != null) {
                        // The field is assigned rather than a local because the presenter call a
                        // few lines below passes orderId, which is that field.
                        WebActivity.this.orderId = intentData.getStringExtra("order");
                        String currency = intentData.getStringExtra("currency"); //CNY 币种
                        String cost = intentData.getStringExtra("cost");//消费点数
                        String productId = intentData.getStringExtra("productId");//产品ID
                        showLoading();
                        presenter.getTravelletStatus(orderId, currency, cost, productId);
                    }
                    status = 0;
                    finish();
                }
            });
            exitBindDialog.show();
        } else if (status == TYPE_ROLE && intentData != null) {

            // Role pages use the same exit dialog but query the order status by the "uid" and
            // "order" extras.
            ExitPayDialog exitBindDialog = new ExitPayDialog(WebActivity.this);
            exitBindDialog.setListener(new ExitPayDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    if (intentData != null) {
                        WebActivity.this.orderId = intentData.getStringExtra("order");
                        String uid = intentData.getStringExtra("uid");
                        showLoading();
                        presenter.getOrderStatus(uid, orderId);
                    }
                    status = 0;
                    finish();
                }
            });
            exitBindDialog.show();

        } else {
            // Every path out of this screen ends here, so the float ball is put back once per
            // close.
            TSdkCore.getInstance().hideFloatWindow();
            super.finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name through ResourcesUtils.
        setContentView(ResourcesUtils.getLayoutID("shyx_dialog_web", this));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView = findViewById(ResourcesUtils.getID("tr_title", this));
        //loading
        progressBar = findViewById(ResourcesUtils.getID("tr_fl_progress", this));
        //网页容器
        webView = findViewById(ResourcesUtils.getID("tr_web", this));
        // Must be set before initTitleBar and initWebView, because initWebView reads the url,
        // type, s_id and name extras from it.
        intentData = getIntent();
        //初始化头部
        initTitleBar();
        //初始化webview基础信息
        initWebView();
        // The presenter is created after the first load has been started; finish() and the status
        // callbacks depend on it.
        setPresenter(new PayPresenter(this, this));
    }

    /**
     * 初始化控件
     */
    private void initWebView() {
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lifts the progress bar above the WebView in z-order so it stays visible while pages
        // load.
        progressBar.setTranslationZ(1);
        initWebSettings();
        if (intentData != null) {
            url = intentData.getStringExtra("url");
            LogUtils.d("url :" + url);
            // Falls back to 0 when no "type" extra is given. That matches no page type, so
            // finish() then closes directly.
            status = intentData.getIntExtra("type", 0);
            if (status == TYPE_ROLE) {
                serverId = intentData.getIntExtra("s_id", 0);
                String mRoleName = intentData.getStringExtra("name");
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run; the encoded name is only logged, in
                    // shouldOverrideUrlLoading.
                    roleName = URLEncoder.encode(mRoleName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.d(" mRoleName -->> " + roleName);
        LogUtils.d(String.format("Loading url: %s", url));
        //在加载Url的过程中加上referer
        Map<String, String> header = new HashMap<String, String>();
        header.put("Referer", referer);
        // The first load sends an empty Referer, since referer only takes a URL after a link is
        // followed.
        webView.loadUrl(url, header);
    }

    /**
     * WebView的各项配置
     * 设置网页显示模式的时候，Android提供了5个属性值，如下：
     * 1.LayoutAlgorithm.NORMAL: 正常显示，没有渲染变化。
     * 2.LayoutAlgorithm.SINGLE_COLUMN: 单列显示，所有的内容将会单列显示，并且当页面宽度大于WebView宽度会自动缩放。
     * 3.LayoutAlgorithm.NARROW_COLUMS: 可能的话使所有列的宽度都不超过屏幕宽度。
     * 4.LayoutAlgorithm.TEXT_AUTOSIZING: WebView会把HTML里所有文本放大至125%。
     * 5.LayoutAlgorithm.TEXT_AUTOSIZING_WITH_SCALE: 这是一个非常好用的属性，它会把Html中所有的文本都放大至125%，并且不按照预设的源代码中html布局显示源素，使它显示在一个单列中，便于阅读
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        //启用本地存储
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Routes link clicks through shouldOverrideUrlLoading and lets page start and finish drive
        // the progress bar.
        webView.setWebViewClient(webViewClient);
        /**
         * 这个便在Html布局的等价页面，设置所有内容适合屏幕宽，由于该属性的作用，当setUseWideViewPort被设置为false，
         * 仅当一个页面在WebView中被加载之后,setLoadWithOverViewMode(true)才进行页面展示的缩小或放大，否则无效。
         */
        settings.setUseWideViewPort(true);
        /**
         * setLoadWithOverviewMode(boolean loadwithoverview)
         * 若设置loadWithOverviewMode属性为true则会设置最宽条件例如一个1020像素的文字不换行的页面，在屏幕上显示的时候
         * 该页会被原有大小显示，不会换行，这个时候需要设置setUseWideViewPort属性，和setLoadWithOverviewMode
         * 的true，就能会出现自适应屏幕的显示。
         */
        settings.setLoadWithOverviewMode(true);
        //支持缩放
        settings.setSupportZoom(true);
        getApplicationContext().getCacheDir().getAbsolutePath();
        /**
         * true为允许获取文件信息，但是在程序中如果存储在Assert中则无法访问
         */
        settings.setAllowFileAccess(true);
        //设置Web视图
        /**
         * 将该值设置为LayoutAlgorithm.SINGLE_COLUMN后 所有的排版将单列显示，这对阅读网页而言 可以带来很大的意义， 无须左右滚动。
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_white_bg", this));
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The back button walks the WebView history first. It only calls the overridden finish() when
     * there is nothing to go back to, so pay and role pages still get their exit handling.
     */
    public void initTitleBar() {
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //当WebView 能返回的时候返回 不能返回的时候finsh
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleView.setLogoShow(true);
    }
}
