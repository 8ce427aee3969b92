/*
 * Shows one of two fixed web pages, chosen by the integer "type" intent extra: 0, or no extra,
 * selects the agreement page, and any other value selects the privacy page. bindHeader reads the
 * extra and sets the matching title. initViews configures the WebView and loads the matching URL,
 * so pageType must already be set by bindHeader when initViews runs.
 */
package com.obmeren.client.activity;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.client.R;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.http.BaseRes;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;


    /**
     * 0 means the agreement page and every other value the privacy page; it is shared between
     * bindHeader and initViews.
     */
    int pageType=0;

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        if (getIntent().getExtras() != null) {
            pageType=getIntent().getExtras().getInt("type", 0);
        }
        tv_title.setText(pageType==0?"用户协议":"隐私政策");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        WebSettings webViewWebSettings=webView.getSettings();
        String userAgent=webViewWebSettings.getUserAgentString();
        // Replaces each "Android" in the user agent, for example "Linux; Android 10" becomes
        // "Linux; Android Scanner 10"; a user agent without "Android" stays unchanged.
        String newUserAgent=userAgent.replace("Android","Android Scanner");
        webViewWebSettings.setUserAgentString(newUserAgent);
        webViewWebSettings.setJavaScriptEnabled(true);
        webViewWebSettings.setSupportZoom(true);
        webViewWebSettings.setBuiltInZoomControls(true);
        webViewWebSettings.setUseWideViewPort(true);
        webViewWebSettings.setLoadWithOverviewMode(true);
        webViewWebSettings.setAppCacheEnabled(false);
        webViewWebSettings.setDatabaseEnabled(true);
        webViewWebSettings.setDomStorageEnabled(true);
        webViewWebSettings.setGeolocationEnabled(true);
        webViewWebSettings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists from API 21, but the test is strictly greater than LOLLIPOP,
        // so on API 21 itself the call is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webViewWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webViewWebSettings.setBlockNetworkImage(false);
        // A cached copy is used whenever one exists, even if stale; the network is only used when
        // nothing is cached.
        webViewWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String url=pageType==0?"http://api.service.example:9090/h5/scanning/xieyi.html":"http://api.service.example:9090/h5/scanning/yinsi.html";
        webView.loadUrl(url);
    }

    @Override
    protected void initData() throws IllegalAccessException {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSuccess(BaseRes baseRes) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }
}
