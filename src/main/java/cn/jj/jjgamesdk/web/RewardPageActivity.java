/*
 * Shows a reward web page in a full-screen WebView taken from the "URL" intent extra and lets the
 * page call back into this activity as "JavaScriptInterface". Through and_gotopage the page
 * reports that it has loaded (code 3), asks to close (code 1), or hands over a string to load back
 * into the WebView (code 2). gotoLobby reads the "type" and "cbtype" fields from a JSON string and
 * only logs them. When the activity is destroyed, WebPageManager is told the reward result with
 * code 10300 and an empty message before the WebView is torn down. A failed login reported by the
 * page triggers one cookie refresh through WebCookieManager2 and a page reload on success.
 */
package cn.jj.jjgamesdk.web;

import sdk.base.webpage.callback.RefreshCallback;
import jj.tk.webpage.WebCookieManager2;
import sdk.base.webpage.manager.WebPageManager;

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

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Map;

public class RewardPageActivity extends Activity {
    public static final String TAG = "RewardPageActivity";

    public WebView webView = null;

    public boolean hasRefresh = false;
    public String url = "";
    public boolean isWebPageUsable = false;
    /**
     * Function name that buildJsCall places in front of the error code.
     */
    public String jsCallback = "";

    public static WebView getWebView(RewardPageActivity activity) {
        return activity.webView;
    }

    /**
     * Wraps the WebPageManager notification in runOnUiThread; on the UI thread the notification
     * runs immediately, and from any other thread it is queued.
     */
    private void reportToSdk(final int code, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebPageManager.getInstance(RewardPageActivity.this.getApplicationContext()).notifyRewardResult(code, msg);
            }
        });
    }
    /**
     * Single-argument form; only code 1 acts, and it closes the activity.
     */
    @JavascriptInterface
    public void and_gotopage(int iCmdType) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType);
        if (1 == iCmdType) {
            //the callback of web is done, the webpage can be closed
            finish();
        }
    }
    @JavascriptInterface
    public void gotoLobby(String jsonstr) {

        LogUtils.logI(TAG, " gotoLobby jsonstr:"+ jsonstr);
        // JSONUtils.getInt falls back to 0 when a key is missing, and 0 matches none of the
        // branches below, so such a call is only logged.
        int iCbType = JSONUtils.getInt(jsonstr, "cbtype", 0);
        int iType = JSONUtils.getInt(jsonstr, "type", 0);

        LogUtils.logI(TAG, " gotoLobby error cbtype:"+ iCbType);

        // Types 1, 4 and 18 each get their own log line; no other action is taken for any type.
        if (1 == iType){
            LogUtils.logI(TAG, " gotoLobby need upgrade!");
        } else if (4 == iType){
            // 手机号未绑定
            LogUtils.logI(TAG, " gotoLobby need bind phone!");
        } else if (18 == iType){
            LogUtils.logI(TAG, " gotoLobby rmb !");
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, " onBackPressed isWebPageUsable:"+ isWebPageUsable);
        // After the page reports it has loaded, the back key becomes a request to the page instead
        // of closing the activity.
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
        LogUtils.logI(TAG, "onCreate url:" + url);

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
        // onDestroy runs on the UI thread, so runOnUiThread performs this report at once, before
        // the WebView is destroyed.
        reportToSdk(10300, "");
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }


    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logE(TAG, " onLoginFail hasRefresh:"+hasRefresh);

        // The flag allows only one login request per activity; it is set after the request is
        // issued, whatever the result.
        if (hasRefresh){
            return;
        }

        WebCookieManager2.getInstance(this).requestLogin(url, new RefreshCallback(){

            @Override
            public void onResult(int iErrorCode, Map extraMap) {
                if (0 == iErrorCode){
                    getWebView(RewardPageActivity.this).loadUrl("javascript:web_url_reload()");
                }else{
                    LogUtils.logE(TAG, " onLoginFail request new cookie failed!");
                }

            }
        });

        hasRefresh = true;
        return;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView.
                getWebView(RewardPageActivity.this).loadUrl(url);
                return true;
            }
        });

        // The shared settings helper runs first; JavaScript and the bridge object are then set up
        // on the same WebView.
        WebViewConfigUtils.setupWebViewSettings(webView, this, 8388608L);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }


    @JavascriptInterface
    public void and_gotopage(int iCmdType, String jsonStr) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType +", msg:"+jsonStr);
        if (3 == iCmdType) {
            // web page loaded complete
            isWebPageUsable = true;
        }
        if (2 == iCmdType && !StringUtils.isEmptyString(jsonStr)){
            // call jsonStr js method
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWebView(RewardPageActivity.this).loadUrl(jsonStr);
                }
            });
        }
    }

    /**
     * Queues the notification on the UI thread and calls finish at once, so finish may happen
     * before the notification runs when called from another thread.
     */
    private void reportAndFinish(final int code, final String jsonstr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebPageManager.getInstance(RewardPageActivity.this.getApplicationContext()).notifyRewardResult(code, jsonstr);
            }
        });
        finish();
    }

    /**
     * Builds a call string, for example with jsCallback "onReward" and errCode 5 the result is
     * "javascript:onReward(5)".
     */
    private String buildJsCall(int errCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:").append(jsCallback).append("(")
                .append(errCode).append(")");
        return sb.toString();
    }
}
