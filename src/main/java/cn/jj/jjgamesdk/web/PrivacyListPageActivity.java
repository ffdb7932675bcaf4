/*
 * Shows a full-screen WebView for a page named in the "LaunchParam" JSON extra, keys "URL" and
 * "AppID", and exposes itself to the page as "JavaScriptInterface". Each load, first or asked for
 * by the page through startWebNew or startweb, sets an "appID=<AppID>" cookie on the target URL.
 * It then loads that URL after passing it through WebUrlUtils.buildUrl. Back navigation walks the
 * WebView history before closing the activity.
 */
package cn.jj.jjgamesdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jj.sdkcomcore.utils.WebUrlUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import sdk.core.web.cookie.WebCookieManager;

public class PrivacyListPageActivity extends Activity{
    public static final String TAG = "PrivacyListPageActivity";

    public WebView webView = null;

    private String url = "";
    private String appId = "";

    private boolean webPageUsable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launchParam = getIntent().getStringExtra("LaunchParam");
        // Without launch parameters the activity closes before any view is built.
        if (StringUtils.isEmptyString(launchParam)) {
            LogUtils.logE(TAG, "onCreate launchParam is empty!");
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Missing keys fall back to "".
        url = JSONUtils.getString(launchParam, "URL", "");
        appId = JSONUtils.getString(launchParam, "AppID", "");

        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(param);
        layout.addView(webView);

        setContentView(layout);
        initWebView();
    }

    @Override
    public void onDestroy() {
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @JavascriptInterface
    public void and_gotopage(int code) {
        LogUtils.logI(TAG, " and_gotopage code:" + code);

        // Code 1 steps back in page history, or closes when there is none.
        if (1 == code) {
            goBackOrFinish();
        }
    }

    @JavascriptInterface
    public void and_gotopage(int code, String url) {
        LogUtils.logI(TAG, " and_gotopage code:" + code + ", msg:" + url);

        // Code 3 only sets the flag, which onBackPressed logs.
        if (3 == code) {
            webPageUsable = true;
        }
    }

    /**
     * Both entry points load the URL in this same WebView. The title and the hide flag are only
     * logged.
     */
    @JavascriptInterface
    public void startWebNew(String url, String title, boolean isHideBack) {
        LogUtils.logI(TAG, "startWebNew url:" + url + ", title:" + title + ", isHideBack:" + isHideBack);
        loadUrlOnUiThread(url);
    }

    @JavascriptInterface
    public void startweb(String url, String title) {
        LogUtils.logI(TAG, "startweb url:" + url + ", title:" + title);
        loadUrlOnUiThread(url);
    }

    @JavascriptInterface
    public void gotoLobby(String str) {

    }


    private void loadUrlWithAppId(String url){
        // The cookie is set before loading so the very first request carries it.
        WebCookieManager.getInstance(this).setCookies(url, "appID=" + appId);
        webView.loadUrl(WebUrlUtils.buildUrl(url));
    }

    private void loadUrlOnUiThread(final String url) {
        // Bridge calls arrive off the UI thread, and WebView must be used on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrlOnActivity(PrivacyListPageActivity.this, url);
            }
        });
    }

    public static void loadUrlOnActivity(PrivacyListPageActivity activity, String url) {
        activity.loadUrlWithAppId(url);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Default clients keep followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JavaScriptInterface");
        loadUrlWithAppId(url);
    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PrivacyListPageActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goBackOrFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onBackPressed  isWebPageUsable: " + webPageUsable);
        // The back key goes through page history first, then falls back to the default close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
