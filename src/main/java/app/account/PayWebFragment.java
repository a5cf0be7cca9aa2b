/*
 * Shows a payment page in an embedded web view and reports the payment result through a
 * PayContract presenter. initView reads a URL and a page type from the fragment arguments and
 * loads that URL once the settings and webClient are in place. webClient then handles every later
 * navigation: a URL with one app scheme prefix is handed to an external activity, and any other
 * URL is reloaded in the same view with a Referer header holding the previous navigation. The
 * loading indicator is shown when a page starts and hidden when it finishes. In order-query mode,
 * back asks the presenter for the order status, and payFail or paySuccess then close the fragment.
 */
package app.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.PayContract;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.dortelin.game.oversea.core.utils.LogUtils;

import app.presenter.PayPresenter;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class PayWebFragment extends BaseFragment implements PayContract.View {
    /**
     * Argument keys read by initView and popBackOne; ORDER_KEY and UID_KEY are read only in
     * order-query mode.
     */
    public static String URL_KEY = "url";
    public static String TYPE_KEY = "type";
    public static String ORDER_KEY = "order";
    public static String UID_KEY = "uid";
    /**
     * Page types passed under TYPE_KEY; only TYPE_ORDER_QUERY changes behavior in this class, and
     * a missing type reads as 0.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_ORDER_QUERY = 2;
    public static int TYPE_SERVER = 3;
    public static int TYPE_LOCAL = 4;
    public SDKWebView webView;
    public int type;
    public String orderId;
    public PayContract.Present presenter;
    /**
     * URL of the last navigation loaded through webClient, sent as the Referer of the next one; it
     * starts empty, and the initial load in initView does not change it.
     */
    public String referer = "";

    /**
     * A null bundle leaves the fragment without arguments, so initView loads no page and type
     * stays 0.
     */
    public static PayWebFragment newInstance(Bundle args) {
        Bundle args1 = args;
        PayWebFragment fragment = new PayWebFragment();
        if (args1 != null) {
            fragment.setArguments(args1);
        }
        return fragment;
    }

    @Override
    public void popBackOne() {
        // In order-query mode back does not navigate: it records the order id, shows loading and
        // asks the presenter for the status, and the fragment closes later in payFail or
        // paySuccess.
        if (type == TYPE_ORDER_QUERY) {
            Bundle args = getArguments();
            orderId = args.getString(ORDER_KEY);
            String uid = args.getString(UID_KEY);
            showLoading2();
            presenter.getOrderStatus(uid, orderId);
        } else {
            // Otherwise back walks the web view's own history first and closes the fragment only
            // when there is no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.popBackOne();
            }
        }
    }

    /**
     * Installed by initWebSettings, so each navigation in the view passes through it, including
     * the first page's start and finish callbacks.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("网页加载：" + url);
            // If building or starting the intent throws, returning false lets the web view try to
            // load the URL itself.
            try {
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 10086);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            // Returning true after loading here keeps the view from also loading the URL on its
            // own. Example: initial page A, then the user follows B and then C; B is requested
            // with an empty Referer and C with Referer B.
            Map<String, String> head= new HashMap<String,String>();
            head.put("Referer", referer);
            webView.loadUrl(url, head);
            referer = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Page callbacks can arrive after the fragment has left its activity; the loading
            // calls are skipped then.
            if (getActivity() != null) {
                showLoading2();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getActivity() != null) {
                hideLoading2();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view, so popBackOne can use it as soon as the page is
        // shown.
        setPresenter(new PayPresenter(getActivity(), this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be set before initView, which looks the web view up inside it.
        contentView = inflater.inflate(ResourcesUtils.getLayoutID("shyx_fragment_web", getActivity()), null);
        initView();
        return contentView;
    }

    public final void initView() {
        webView = (SDKWebView) contentView.findViewById(ResourcesUtils.getID("tr_web", getActivity()));
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Settings, and with them webClient, are applied before the first loadUrl, so the initial
        // page also shows and hides the loading indicator.
        initWebSettings();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(URL_KEY, "");
            type = bundle.getInt(TYPE_KEY, 0);
            // An empty or missing URL leaves the view blank, though the type is still recorded.
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d(String.format("Loading url: %s", url));
                Map<String, String> head= new HashMap<String,String>();
                head.put("Referer", referer);
                webView.loadUrl(url, head);
            }
        }
    }

    public final void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(webClient);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(ResourcesUtils.getColor("shyx_color_white_bg", getActivity()));
    }

    @Override
    public void payFail(String error) {
        // Both results end the same way: the loading shown by popBackOne is hidden and one
        // fragment is popped; the error or URL argument is not used.
        hideLoading2();
        //关闭fragment
        popBack2(1);
    }

    @Override
    public void paySuccess(String url) {
        hideLoading2();
        //关闭fragment
        popBack2(1);
    }

    @Override
    public void setPresenter(PayContract.Present presenter) {
        this.presenter = presenter;
    }
}
