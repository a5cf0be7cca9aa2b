/*
 * Shows a web page full-screen in a WebView, with a title bar whose back button steps back through
 * the page history before closing. onCreate reads the URL and a type from the launching intent.
 * When the type is 2 it also reads s_id and a URL-encoded name, which the page client later
 * matches against a pay URL to close the page. The shared SDKWebViewClient sends non-http schemes
 * to other apps, either through handleIntent or through an ACTION_VIEW intent. It loads http(s)
 * links itself and sends the previous URL as the Referer header. finish() either shows an
 * ExitPayDialog (type 2) or reopens the float ball before closing.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.ExitPayDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.PayContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.PayPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebViewClient;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity implements PayContract.View {
    /**
     * Default page only. onCreate overwrites it with the intent's "url" extra whenever an intent
     * is present, even when that extra is absent and so null.
     */
    public String url = "https://www.studio.example/en_privacy.html";
    /**
     * sId and roleName are set only when type is 2. sId forms the "/s-<sId>/n-" pattern checked in
     * shouldOverrideUrlLoading, so for other types that pattern is "/s-0/n-".
     */
    public int sId;
    public String productId;
    public String roleName;
    public PayContract.Present presenter;

    public SDKWebView webView;
    public BaseTitleView titleView;
    public Intent intent;
    /**
     * Type 2 turns on reading the s_id/name extras and showing the exit dialog in finish(); every
     * other value, including the default 0, closes normally.
     */
    public int type = defaultValue;
    /**
     * Empty for the first load. Afterwards it holds the last URL this client loaded, so each load
     * sends the page it came from as its Referer.
     */
    public String referer = "";
    public ProgressBar progressBar;

    public static final int defaultValue = 0;

    public String packageName;

    /**
     * One client instance is shared for the activity's lifetime. It toggles the progress bar and
     * decides which URLs leave the WebView.
     */
    public final SDKWebViewClient webViewClient = new SDKWebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown at each page start and hidden at each finish, so it tracks every
            // navigation, including redirects.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.d("网页加载：" + url);
            try {
                if (url.startsWith("weixin://")) { //微信支付

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivityForResult(intent, 10086);
                    return true;
                } else if (url.startsWith("intent://")) {
                    handleIntent(url);
                    return true;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivityForResult(intent, 10086);
                    return true;

                }

            } catch (Exception e) {
                // 无法打开该链接时交给 WebView 处理
                return false;
            }
            LogUtils.d("结果--》" + "/s-" + sId + "/n-" + roleName + "/");

            // Example: with sId 12, a URL containing "/pay/" and "/s-12/n-" triggers finish()
            // instead of loading. For type 2, finish() shows the exit dialog rather than closing.
            if (url.contains("/pay/") && (url.contains("/s-" + sId + "/n-"))) {
                finish();
                return true;
            }
            // The URL is loaded by hand and true is returned, so the WebView does not load it a
            // second time; this is what lets the Referer header be attached.
            Map<String, String> map = new HashMap<>();
            map.put("Referer", referer);
            webView.loadUrl(url, map);
            // Updated only after loadUrl, so the current request still carries the previous page
            // as its Referer.
            referer = url;
            return true;
        }
    };

    @Override
    public void finish() {
        // With type 2 the method returns without super.finish(), so the activity stays open behind
        // the dialog.
        if (type == 2 && intent != null) {

            ExitPayDialog dialog = new ExitPayDialog(this);
            dialog.callBack = new ExitPayDialog.ExitPayListener() {
                @Override
                public void exitPaying() {
                }

                @Override
                public void goPay() {
                }
            };
            dialog.show();
            return;

        } else {
            // Brings the float ball back before the activity closes.
            TSdkCore.getInstance().openFloatBallView();
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutID("tling_sdk_dialog_web", this));

        // Forces the window to fill the screen, whatever size the layout's theme gives it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        this.titleView = findViewById(ResourcesUtils.getID("tr_title", this));
        this.progressBar = findViewById(ResourcesUtils.getID("tr_fl_progress", this));
        this.webView = findViewById(ResourcesUtils.getID("tr_web", this));

        // Kept in a field because finish() checks it.
        intent = getIntent();

        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new WebBackClickListener(this));
        titleView.setLogoShow(true);


        webView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Raises the progress bar above the WebView so the bar stays visible over the page.
        progressBar.setTranslationZ(1);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置自适应屏幕，两者合用

        settings.setSupportZoom(true);  //设置出现缩放工具

        getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置背景颜色
        webView.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", this));

        if (intent != null) {
            url = intent.getStringExtra("url");
            LogUtils.d("url :" + url);
            // A missing "type" extra gives 0, which takes the normal, non-pay path.
            type = intent.getIntExtra("type", defaultValue);

            if (type == 2) {
                sId = intent.getIntExtra("s_id", defaultValue);
                String name = intent.getStringExtra("name");
                intent.getStringExtra("productId");
                try {
                    // The name is URL-encoded as UTF-8 before it is stored, so "Ann Lee" is kept
                    // as "Ann+Lee".
                    roleName = URLEncoder.encode(name, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }


        LogUtils.d(" mRoleName -->> " + roleName);
        LogUtils.d(String.format("Loading url: %s", url));
        // On the first load the Referer header is the empty initial value.
        Map<String, String> map = new HashMap<>();
        map.put("Referer", referer);

        webView.loadUrl(url, map);


        // The presenter is created only after the first load has started.
        presenter = new PayPresenter(this);

    }

    /**
     * The cast throws ClassCastException if the object is not a PayContract.Present.
     */
    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (PayContract.Present) presenter;
    }

    /**
     * Reads the "message" query parameter of the new intent's data URI only to log it; the intent
     * field and the page are left unchanged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String paymentResp = uri
                    .getQueryParameter("message");
            LogUtils.d("onNewIntent ==" + paymentResp);
        }
    }

    @Override
    public void paySuccess(String message) {
    }

    @Override
    public void payFail(String message) {

    }

    private void handleIntent(String url) {
        LogUtils.d("handleIntent ");
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            LogUtils.d("handleIntent initent :" + intent);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));


            } else {
                // The explicit component and selector are cleared and BROWSABLE is added, so only
                // apps that accept browsable links can match.
                packageName = intent.getPackage();
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            startActivityForResult(intent, 9999);


        } catch (Exception e) {


            e.printStackTrace();
            // The launch failed but the link named a package. Try the store app first, then the
            // store's web page if no store app can handle the link.
            if (packageName != null) { //如果已安装应用，但由于某些原因无法跳转

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                }
            } else {
                // Without a package, the only feedback is the exception message shown as a toast.
                Toast.makeText(WebActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }
}
