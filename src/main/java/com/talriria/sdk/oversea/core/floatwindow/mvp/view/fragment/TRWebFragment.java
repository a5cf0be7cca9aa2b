/*
 * Shows an SDKWebView that loads the "url" argument. Its own client handles every later
 * navigation, so each request carries a Referer header. The "type" argument decides what back()
 * does. For type 2 it asks PayContract.Present for the status of the "order" for "uid". Otherwise
 * it goes back through page history or closes the fragment. paySuccess and payFail both hide the
 * loading indicator and close the fragment.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment;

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

import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.PayContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.PayPresenter;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.talriria.sdk.oversea.core.floatwindow.webwrapper.SDKWebViewClient;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

public class TRWebFragment extends BaseFragment implements PayContract.View {

    public static final int dummyId = 0;
    public PayContract.Present presenter;
    public SDKWebView webView;
    public String orderId;
    public int type;
    /**
     * Holds the Referer for the next load. It starts empty, so the first page is requested with an
     * empty Referer, and each overridden load then sets it to the URL it requested.
     */
    public String referer = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        presenter = new PayPresenter(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_fragment_web",getActivity()), null);
        webView = rootView.findViewById(ResourcesUtils.getID("tr_web",getActivity()));
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);

        webView.setWebViewClient(webViewClient);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);

        String appCacheDir = getActivity().getApplicationContext()
                .getCacheDir().getAbsolutePath();
        webSetting.setAllowFileAccess(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(ResourcesUtils.getColor("tling_sdk_color_white_bg", getActivity()));

        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("url", "");
            // type defaults to 0, which makes back() use the page history.
            type = arguments.getInt("type", 0);
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d(String.format("Loading url: %s", url));
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Referer", referer);
                webView.loadUrl(url, headerMap);
            }
        }
        return rootView;
    }

    public final SDKWebViewClient webViewClient = new SDKWebViewClient() {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.d("网页加载：" + url);
            try {
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 10086);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("Referer", referer);
            TRWebFragment.this.webView.loadUrl(url, headerMap);
            // The header is built from the old referer before this line replaces it. For example,
            // after a load of X, a following link Y goes out with Referer X.
            referer = url;
            return true;
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // The getActivity() checks skip the loading indicator once the fragment is detached.
            if(getActivity() != null) {
                showLoading();
            }
            super.onPageStarted(webView, str, bitmap);
        }

        @Override
        public final void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            if(getActivity()!=null) {
                hideLoading();
            }
        }
    };

    @Override
    public final void back() {
        // Type 2 never goes back through history. It needs arguments holding "order" and "uid".
        // The loading shown here is hidden by paySuccess or payFail, and both close the fragment.
        if (type == 2) {
            Bundle arguments = getArguments();
            orderId = arguments.getString("order");
            String account = arguments.getString("uid");
            showLoading();
            presenter.getOrderStatus(account, orderId);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            back(1);
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (PayContract.Present) presenter;
    }

    /**
     * Both results end the same way: hide loading, then close.
     */
    @Override
    public final void paySuccess(String msg) {
        hideLoading();
        back(1);
    }

    @Override
    public final void payFail(String mgs) {
        hideLoading();
        back(1);
    }
}
