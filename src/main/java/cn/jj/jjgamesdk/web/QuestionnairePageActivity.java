/*
 * Shows the web page named by the "URL" intent extra in a full-screen WebView and registers this
 * activity with the page's JavaScript under the name "JavaScriptInterface". The page drives the
 * activity through and_gotopage: code 3 marks the page as loaded, and code 1 closes the activity.
 * Once the page is loaded, the back key is passed to the page's web_gotopage(); before that, back
 * closes the activity at once. When the page reports a failed login through onLoginFail, one login
 * request goes through WebCookieManager2, and a success asks the page to reload itself through
 * web_url_reload().
 */
package cn.jj.jjgamesdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Map;

import sdk.base.webpage.callback.RefreshCallback;
import jj.tk.webpage.WebCookieManager2;

public class QuestionnairePageActivity extends Activity{

    public static final String TAG = "QuestionnairePageActivity";
    public WebView webView = null;


    /**
     * Guards onLoginFail so that only one login request is made for each activity instance.
     */
    public boolean hasRefresh = false;
    public String url = "";
    /**
     * Only and_gotopage(3, ...) sets this, and onBackPressed reads it to decide whether the page
     * or the activity handles the back key.
     */
    public boolean isWebPageUsable = false;
    @JavascriptInterface
    public void and_gotopage(int iCmdType) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType);
        if (1 == iCmdType) {
            //the callback of web is done, the webpage can be closed
            finish();
        }
    }

    public static WebView getWebView(QuestionnairePageActivity activity) {
        return activity.webView;
    }
    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onBackPressed isWebPageUsable:"+isWebPageUsable);
        if(isWebPageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        }else{
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //判断参数是否正确
        url = getIntent().getStringExtra("URL");
        LogUtils.logI(TAG, "onCreate url :" + url);
        // An empty or null URL closes the activity before any view is built, so webView stays
        // null.
        if (StringUtils.isEmptyString(url)){
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }
        //init ui
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(this);

        webView  = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        layout.addView(webView);

        setContentView(layout);
        //init webview
        initWebView();
        //load url
        webView.loadUrl(url);
    }


    @Override
    public void onDestroy(){
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logI(TAG, " onLoginFail hasRefresh:" + hasRefresh);
        // A second failure report returns here, even while the first request is still pending,
        // because the flag is set straight after the request is issued.
        if (hasRefresh){
            return;
        }
        WebCookieManager2.getInstance(this).requestLogin(url, new RefreshCallback(){
            @Override
            public void onResult(int iErrorCode, Map extraMap) {
                if (iErrorCode == 0) {
                    LogUtils.logE(TAG, " onLoginFail requestCookie success!");
                    getWebView(QuestionnairePageActivity.this).loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(TAG, " onLoginFail request new cookie failed!");
                }

            }
        });
        // Set whatever the result turns out to be, so a failed refresh is not retried while this
        // activity lives.
        hasRefresh = true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including redirects, is loaded inside this same WebView
                // instead of being handed to another app.
                getWebView(QuestionnairePageActivity.this).loadUrl(url);
                return true;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JavaScriptInterface");


    }
    @JavascriptInterface
    public void and_gotopage(int iCmdType, String jsonstr) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType +", msg:"+jsonstr);
        if (3 == iCmdType) {
            // web page loaded complete
            isWebPageUsable = true;
        }
    }

    @JavascriptInterface
    public void gotoLobby(String args) {
    }
}
