/*
 * Shows the URL from the "URL" intent extra in a full-screen WebView used for closing an account.
 * The page calls back through this activity's methods, exposed as "JavaScriptInterface". Those
 * calls record whether the user applied for or revoked cancellation, and whether the page handles
 * back presses itself. On destroy, the WebView is torn down and one of three event ids is reported
 * through ReportManager, chosen from that recorded state.
 */
package cn.jj.jjgamesdk.web;

import sdkcore.base.stat.report.ReportManager;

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

/**
 * web页面Activity
 *
 */
public class JJCloseAccountActivity extends Activity
{
	// 日志标识
	private static final String TAG = "JJCloseAccountActivity";
	// 显示web访问地址
	private String url = "";
	private WebView webView = null;
	// 网页是否可用
	private boolean isWebPageUsable = false;
	/**
	 * Stays 0 until the page calls applyCancelAccount (1) or revokeCancelAccount (2); the last
	 * call wins and picks the event id in onDestroy.
	 */
	private int cancelAccountState = 0;

	@JavascriptInterface
	public void gotoLobby(String jsonstr){
		LogUtils.logI(TAG, " gotoLobby jsonstr:" + jsonstr);
	}

	/**
	 *
	 * and_gotopage
	 * @param type
	 *    状态码
	 * @param desc
	 *    描述
	 */
	@JavascriptInterface
	public void and_gotopage(int type, String desc){
		LogUtils.logI(TAG, " and_gotopage code:" + type + ", msg:" + desc);
		// Type 3 marks the page as able to handle back navigation, so onBackPressed defers to it
		// from then on.
		if (3 == type){
			this.isWebPageUsable = true;
		}
	}

	/**
	 * 收到网页回调方法
	 */
	@JavascriptInterface
	public void and_gotopage(int state){
		LogUtils.logI(TAG, " and_gotopage code:" + state);
		// State 1 from the page closes the activity, which leads to the onDestroy report.
		if (1==state){
			this.finish();
		}
	}

	/**
	 * 申请注销账户
	 */
	@JavascriptInterface
	public void applyCancelAccount(){
		LogUtils.logI(TAG, " applyCancelAccount ");
		cancelAccountState = 1;
	}

	/**
	 * 撤销注销账户
	 */
	@JavascriptInterface
	public void revokeCancelAccount(){
		LogUtils.logI(TAG, " revokeCancelAccount ");
		cancelAccountState = 2;
	}

	@Override
	public void onBackPressed()
	{
		LogUtils.logI(TAG, "onBackPressed  isWebPageUsable: " + isWebPageUsable);
		if (isWebPageUsable) {
			// Hands the back press to the page's web_gotopage function instead of closing the
			// activity.
			this.webView.loadUrl("javascript:web_gotopage()");
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("URL");

		// With no URL there is nothing to show, so the activity closes before the WebView is
		// created.
		if (StringUtils.isEmptyString(url))
		{
			LogUtils.logE(TAG, "onCreate url is empty!");
			finish();
			return;
		}

		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout rlRoot = new RelativeLayout(this);

		webView = new WebView(this);
		RelativeLayout.LayoutParams featureParams =
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(featureParams);
		rlRoot.addView(webView);

		setContentView(rlRoot);

		initWebView();
		webView.loadUrl(url);
	}

	/**
	 * 初始化webView
	 *
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		// 设置WebViewClient，确保通过webView加载url
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link is loaded inside this WebView rather than handed to another app.
				webView.loadUrl(url);
				return true;
			}
		});

		WebViewConfigUtils.setupWebViewSettings(webView, JJCloseAccountActivity.this, 8388608L);

		// 设置可以支持与Javascript交互
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "JavaScriptInterface");
	}

	@Override
	public void onDestroy()
	{
		WebViewConfigUtils.destroyWebView(webView);
		//上报埋点
		// 1:申请注销账户
		// 2:撤销注销账户
		// 其他:关闭按钮
		int nEventId = 10342;
		// Example: after applyCancelAccount and then revokeCancelAccount the state is 2, so 10340
		// is reported; with neither call, 10342 is reported.
		if (1 == cancelAccountState){
			nEventId = 10341;
		}else if (2 == cancelAccountState){
			nEventId = 10340;
		}
		ReportManager.getInstance(this)
				.report(nEventId, "");
		super.onDestroy();
	}
}
