/*
 * Hosts a configurable WebView screen whose look and behaviour come from a JSON style passed in
 * the intent, and leaves the actual page load to subclasses through loadWeb. onCreate applies
 * orientation, builds the title and bottom bars, derives the cookie domain from the target URL,
 * and then makes sure a cached cookie, timestamp and md5 exist, asking the host bridge for any
 * that are missing and showing a waiting dialog meanwhile. Replies come back as broadcasts caught
 * by commonReceiver, which is registered in onStart and unregistered in onStop, and these lead to
 * checkMd5, resetTimeStamp and finally loadWeb. Messages from the page's JavaScript interface
 * arrive on the handler, which acts on known codes and forwards every message to React Native as
 * an onWebViewCallback event.
 */
package cn.jj.rn.discovery.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.rn.R;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.DiscoveryBridge;
import cn.jj.rn.discovery.model.JsParamModel;
import cn.jj.rn.discovery.model.ShareModel;
import cn.jj.rn.discovery.model.StartChat;
import cn.jj.rn.discovery.model.WebViewStyle;
import cn.jj.rn.discovery.provider.LoginProvider;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.WebViewDataUtil;
import cn.jj.rn.discovery.view.ActivityStack;
import cn.jj.rn.discovery.view.DolphinRNActivity;
import cn.jj.rn.discovery.wiget.DolphinLoadingDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Subclasses must implement loadWeb and may override setWebContentView, setViewStyle and the
 * onWeb* page hooks, which the WebViewClient calls after its own bookkeeping.
 */
public abstract class WebViewBaseActivity extends Activity {

	public static final String KEY_URL = "targetUrl";
	public static final String KEY_TITLE = "title";
	public static final String KEY_PARAMERS = "paramers";
	
	/**
	 * Key under which the handler stores msg.what in the bundle it forwards to React Native, so
	 * the JS side can tell message types apart.
	 */
	public static final String KEY_MSG_TYPE = "webMsgNew";

	public static final String KEY_VIEW_STYLE = "viewStyle";

	/**
	 * Broadcast actions that commonReceiver maps to onResetTimeStamp, onGetCookie and onSslError.
	 */
	public static final String RESET_TIMESTAMP = "web.reset_timestamp";
	public static final String GET_COOKIE = "web.getcookie";
	public static final String HTTPS_SSL_ERROR = "web.ssl.error";

	public LinearLayout llBottmoRootNew;// 新的bottom标题

	public LinearLayout llBottmoRootOld;// 旧的bottom标题

	public LinearLayout llTitleRoot;

	public WebView mWebView;

	public Button right = null;

	public TextView title = null;

	public Button left = null;

	public LinearLayout llroot;

	public LinearLayout llParent;

	public Dialog mWaitDialog;

	/**
	 * Stops the waiting dialog from reappearing for every navigation: onPageStarted shows it only
	 * while this is false, and onStart and initCommoneData set it back to false.
	 */
	public boolean isReturn = false;

	public String targetUrl;

	public String paramers;

	public String defaultTitle;

	/**
	 * Scheme and host of targetUrl, used as the URL for every cookie written by synCookiesBase and
	 * resetTimeStamp.
	 */
	public String urlDomain;

	/**
	 * Static and shared by all instances; it stays null until cookies are first written, which is
	 * why onDestroy checks it before clearing session cookies.
	 */
	public static CookieManager cookieManager;

	/**
	 * 网络请求广播
	 */
	public BroadcastReceiver commonReceiver;

	public WebSettings mWebViewSettings;

	/**
	 * Set by page load errors, SSL errors and failed cookie parsing; once true, back presses
	 * finish the activity instead of navigating the page history.
	 */
	public boolean isError;

	public Dialog httpsSslErrorDialog;

	/**
	 * When true, the next timestamp/md5 refresh in resetTimeStamp also calls loadWeb, and the flag
	 * is cleared there.
	 */
	public boolean isNeedReloadWeb = false;

	public WebViewStyle styles;

	public String styleStr;
	
	/**
	 * Static so that it carries over into the instance created after the orientation change
	 * requested in setOrientation.
	 */
	public static boolean isLandscape;

	public static boolean isStartFromHall;// 是否从大厅启动

	/**
	 * Runs messages posted by the JavaScript interface, so view and activity calls here happen on
	 * the main thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case JSInterfaceImpl.SEND_RED_BAG_CALLBACK:
			case JSInterfaceImpl.FINISH:
				WebViewBaseActivity.this.finish();
				break;
			case JSInterfaceImpl.RESETTIMESTAMP:
				// Clearing the flag first means the refreshed timestamp and md5 only update the
				// cookies and do not reload the page.
				isNeedReloadWeb = false;
				getTimsStamp();
				break;
			case JSInterfaceImpl.START_CHAT:
				startChat(msg);
				break;
			case JSInterfaceImpl.START_RN_VIEW:
				startRNActivityBase(msg.getData().getString("jsonArg"));
				break;
			case JSInterfaceImpl.SHARE_COMUNE_CARD:
				shareCoumCard(msg.getData());
				break;
			case JSInterfaceImpl.QUIT_COMUNE:
				if (isStartFromHall) {
					ActivityStack.getInstance().finishAndRemoveAllActivity();
				} else {
					WebViewBaseActivity.this.finish();
				}
				break;
			default:
				break;
			}
			// Reached for every message, including unmatched codes and those that just finished
			// the activity.
			Bundle bundle = msg.getData();
			bundle.putInt(KEY_MSG_TYPE, msg.what);
			WritableMap params = Arguments.fromBundle(bundle);
			EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onWebViewCallback", params);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Marks the web screen as shown; onDestroy clears the same flag.
		LoginProvider.getInstance().setWebActivityShow(true);

		// Runs before super.onCreate and setWebContentView because requestWindowFeature is only
		// allowed before content is set.
		setOrientation();
		super.onCreate(savedInstanceState);
		
		setWebContentView();

		// Landscape was requested but this instance is not yet landscape, so setup is skipped on
		// this pass and only happens once isLandscape is true.
		if (styles.isLandscape() && !isLandscape) {
			return;
		}

		boolean isErrorUrl = parseArguments();

		initView();
		setViewStyle();
		// An illegal URL still gets its views built and styled, but the activity finishes before
		// WebView settings, data loading or listeners are set up.
		if (isErrorUrl) {
			finish();
			return;
		}
		setWebViewParamers();
		initCommoneData();
		setListener();

		// 加入Stack
		ActivityStack.getInstance().push(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// 沉浸式状态栏
		BarUtil.setImmersiveModelBar(this);
	}

	public void setOrientation() {
		Intent intent = getIntent();

		// 设置视图风格
		styleStr = intent.getStringExtra(KEY_VIEW_STYLE);
		// A missing or empty style string parses as "{}", giving a WebViewStyle with default
		// values.
		styles = JSON.parseObject(TextUtils.isEmpty(styleStr) ? "{}" : styleStr, WebViewStyle.class);
		if (styles.isLandscape()) {
			// The first pass only requests landscape and records that it is not landscape yet;
			// full-screen flags are applied only on the pass that is already landscape.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                isLandscape = false;
			} else {
				if (styles.isFullScreen()) {
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				isLandscape = true;
			}

		}

	}

	/**
	 * 设置原始webView
	 */
	public void setWebContentView() {
		super.setContentView(R.layout.activity_webservice);
	}

	public void initView() {
		llParent = findViewById(R.id.ll_parent);
		llroot = findViewById(R.id.ll_root);

		setTitleViewId();
		right.setVisibility(View.INVISIBLE);
		title.setTypeface(Typeface.SERIF);
		initTitleView();

		// 设置webview
		initWebView();
	}

	private void setTitleViewId() {
		llBottmoRootOld = findViewById(R.id.web_title_bottom_root);
		llBottmoRootNew = findViewById(R.id.web_bottom_new_root);
		// Bottom-title mode takes title and left button from the new or old bottom bar depending
		// on isShowNewBottom, while right always comes from the old bottom bar; otherwise all
		// three come from the system title bar.
		if (styles.isShowBottomTitle()) {
			right = findViewById(R.id.web_title_bottom_right);
			if (styles.isShowNewBottom()) {
				title = findViewById(R.id.web_bottom_new_count);
				left = findViewById(R.id.web_bottom_new_left);
			} else {
				title = findViewById(R.id.web_title_bottom_count);
				left = findViewById(R.id.web_title_bottom_left);
			}
			llTitleRoot = findViewById(R.id.web_title_bottom);
		} else {
			left = findViewById(R.id.system_title_left);
			right = findViewById(R.id.system_title_right);
			title = findViewById(R.id.system_title_count);
			llTitleRoot = findViewById(R.id.system_title_root);
		}
		// Runs in both modes, so the new/old bottom bar visibility follows isShowNewBottom even
		// when the system title bar is in use.
		setBottomStyle();
	}

	/**
	 * 初始化标题栏
	 * 
	 */
	public void initTitleView() {

		// Full-screen or hide-back style hides the whole title bar, in which case defaultTitle is
		// never set on it.
		if (styles.isFullScreen()) {
			llTitleRoot.setVisibility(View.GONE);
		} else {
			// 隐藏标题
			if (styles.isHideBack()) {
				llTitleRoot.setVisibility(View.GONE);
			} else {
				llTitleRoot.setVisibility(View.VISIBLE);
				// 背景样式
				if (!TextUtils.isEmpty(styles.getTitleBgColor())) {
					llTitleRoot.setBackgroundColor(Color.parseColor(styles
							.getTitleBgColor()));
					// Alpha 230 of 255 leaves the background about 90% opaque; the touch listener
					// in setListener raises it to 255 while pressed.
					llTitleRoot.getBackground().setAlpha(230);
				}
				// 背景高度
				if (styles.getTitleBgHeigt() != 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTitleRoot
							.getLayoutParams();
					// Height comes in dp and is converted to pixels; a value of 0 keeps the
					// layout's own height.
					params.height = DensityUtil.dip2px(this,
							styles.getTitleBgHeigt());
					llTitleRoot.setLayoutParams(params);
				}
				title.setText(defaultTitle);
			}
		}
	}

	/**
	 * 初始化webview
	 * 
	 */
	public void initWebView() {
		mWebView = new WebView(this);

		// 透明
		if (styles.isBgTransparent()) {
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			llroot.setBackgroundColor(Color.TRANSPARENT);
			llParent.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mWebView.getRootView().setBackgroundColor(Color.WHITE);
		}

		// 设置webView宽高
		if (styles.getWebViewWidth() == 0) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mWebView.setLayoutParams(params);
		} else {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, styles.getWebViewWidth()),
					DensityUtil.dip2px(this, styles.getWebViewHeight()));
			llParent.setGravity(Gravity.CENTER);
			mWebView.setLayoutParams(params);
		}

		llParent.addView(mWebView);
	}

	/**
	 * 设置bottom标题栏，并返回点击bottom标题栏后的页面
	 * 
	 */
	public void setBottomStyle() {
		// Only the new bottom bar gets a back listener here; the old bar's clickable root gets one
		// in setListener when bottom-title mode is on.
		if (styles.isShowNewBottom()) {
			if (styles.getTitleBgWidth() != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBottmoRootNew
						.getLayoutParams();
				params.width = DensityUtil.dip2px(this,
						styles.getTitleBgWidth());
				llBottmoRootNew.setLayoutParams(params);
			}
			llBottmoRootOld.setVisibility(View.GONE);
			llBottmoRootNew.setVisibility(View.VISIBLE);
			setBackListener(llBottmoRootNew);
		} else {
			llBottmoRootOld.setVisibility(View.VISIBLE);
			llBottmoRootNew.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 解析参数
	 * 
	 * @return url是否非法
	 */
	public boolean parseArguments() {
		Intent intent = getIntent();
		targetUrl = intent.getStringExtra(KEY_URL);
		boolean isErrorUrl = false;
		try {
			int headIndex = targetUrl.indexOf("/", 9);
			urlDomain = targetUrl.substring(0, headIndex);
		} catch (Exception ex) {
			Toast.makeText(WebViewBaseActivity.this, "非法的url", Toast.LENGTH_SHORT)
					.show();
			isErrorUrl = true;
		}

		paramers = intent.getStringExtra(KEY_PARAMERS);

		defaultTitle = intent.getStringExtra(KEY_TITLE);
		return isErrorUrl;
	}

	/**
	 * 添加监听
	 * 
	 */
	public void setListener() {
		setBackListener(left);
		if (styles.isShowBottomTitle()) {
			setBackListener(llTitleRoot);
			llTitleRoot.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						llTitleRoot.getBackground().setAlpha(255);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						llTitleRoot.getBackground().setAlpha(230);
					}
					// Returning false lets the click listener still receive the tap, so pressing
					// gives visual feedback and then triggers onBackClick.
					return false;
				}
			});
		}
	}

	private void setBackListener(View back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackClick();
			}
		});
	}

	/**
	 * 
	 * 设置webview相关参数
	 * 
	 */
	public void setWebViewParamers() {
		mWebViewSettings = mWebView.getSettings();
		
		// 设置字体大小
		mWebViewSettings.setTextZoom(100);

		// 启用js
		mWebViewSettings.setJavaScriptEnabled(true);

		mWebViewSettings.setSaveFormData(false);

		mWebViewSettings.setDomStorageEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded inside this same WebView instead of being handed to
				// another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Marks the first load as done and closes the waiting dialog before the subclass
				// hook runs.
				isReturn = true;
				closeTargetDialog(mWaitDialog);
				onWebPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// Only the first page start after onStart or initCommoneData shows the waiting
					// dialog; later navigations load silently.
					if (!isReturn) {
						isReturn = true;
						showWaitingDialog();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				onWebPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int erroCode,
					String description, String failingUrl) {
				super.onReceivedError(view, erroCode, description, failingUrl);
				closeTargetDialog(mWaitDialog);

				Logger.i("onReceivedError : failingUrl : " + failingUrl
						+ ",description:" + description + ",errorCode:"
						+ erroCode);
				onWebReceivedError(view, erroCode, description, failingUrl);
				// Set after the subclass hook, so the hook still sees the previous error state.
				isError = true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				onWebReceivedSslError(view, handler, error);
				isError = true;
			}

		});
		// With useWebTitle, the page's own title replaces defaultTitle once it is received.
		if (styles.isUseWebTitle()) {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String titleStr) {
					super.onReceivedTitle(view, titleStr);
					Logger.d("onReceivedTitle=" + titleStr);
					title.setText(titleStr);
				};
			});
		}
	}

	/**
	 * Default SSL handling: closes the waiting dialog and shows a dialog whose only button
	 * finishes the activity.
	 */
	public void onWebReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		closeTargetDialog(mWaitDialog);
		createSysHttpsSslErrorDialog();
		Logger.i(" onReceivedSslError : failingUrl=" + error);
	}

	/**
	 * 初始化通用数据
	 * 
	 */
	public void initCommoneData() {
		// The cached cookie decides the path: with a cookie, checkMd5 may load the page at once;
		// without one, a ticket is requested and the GET_COOKIE broadcast later leads to checkMd5.
		isReturn = false;
		commonReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Logger.i("action : " + action);
				if (action.equals(RESET_TIMESTAMP)) {
					onResetTimeStamp();

				} else if (action.equals(GET_COOKIE)) {

					onGetCookie();
				} else if (action.equals(HTTPS_SSL_ERROR)) {
					onSslError();
				}
			}
		};
		String cookieStr = WebViewDataUtil.getInstance().getCookie();
		if (!TextUtils.isEmpty(cookieStr)) {
			checkMd5();
		} else {

			getTicket();

			showWaitingDialog();
		}

	}

	public void onResetTimeStamp() {
		closeTargetDialog(mWaitDialog);
		resetTimeStamp();
	}

	public void onGetCookie() {
		closeTargetDialog(mWaitDialog);
		checkMd5();
	}

	public void onSslError() {
		closeTargetDialog(mWaitDialog);
		createSysHttpsSslErrorDialog();
	}

	/**
	 * 
	 * 检查md5
	 * 
	 */
	private void checkMd5() {
		String timeStamp = WebViewDataUtil.getInstance().getTimeStamp();
		String md5Str = WebViewDataUtil.getInstance().getMd5();
		// Both timestamp and md5 must be non-empty to load; otherwise they are requested, and the
		// RESET_TIMESTAMP reply reloads because isNeedReloadWeb is set.
		if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(md5Str)) {
			loadWeb();
		} else {
			isNeedReloadWeb = true;

			showWaitingDialog();

			getTimsStamp();
		}
	}

	/**
	 * 加载网页
	 * 
	 */
	public abstract void loadWeb();

	public void onWebPageStarted(WebView view, String url, Bitmap favicon) {

	}

	public void onWebReceivedError(WebView view, int erroCode,
			String description, String failingUrl) {

	}

	public void onWebPageFinished(WebView view, String url) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-arms the waiting dialog for the first page start after the activity returns to the
		// foreground.
		isReturn = false;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RESET_TIMESTAMP);
		intentFilter.addAction(GET_COOKIE);
		intentFilter.addAction(HTTPS_SSL_ERROR);
		this.registerReceiver(commonReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors the registration in onStart so the receiver is only active while the activity is
		// started.
		if (commonReceiver != null) {
			this.unregisterReceiver(commonReceiver);
		}
	}

	/**
	 * 
	 * 同步cookie
	 * 
	 */
	public void synCookies(Context context) {

		synCookiesBase(context, false);
	}

	private void synCookiesBase(Context context, boolean error) {
		String cookieStr = WebViewDataUtil.getInstance().getCookie();
		try {
			// The cached cookie is a JSON object whose "data" and "data2" fields are themselves
			// JSON strings; if either parses to null, no cookies are written and isError is set.
			JSONObject getTicketResp = JSON
					.parseObject(cookieStr);

			JSONObject dataJson = JSON
					.parseObject(getTicketResp.getString("data"));
			JSONObject data2Json = JSON
					.parseObject(getTicketResp.getString("data2"));

			CookieSyncManager.createInstance(context);
			cookieManager = CookieManager.getInstance();
	
			cookieManager.setAcceptCookie(true);

			String timeStamp = WebViewDataUtil.getInstance().getTimeStamp();
			String md5Str = WebViewDataUtil.getInstance().getMd5();

			if (dataJson == null || data2Json == null) {
				isError = true;
			} else {

				cookieManager.setCookie(urlDomain, "PartnerId="
						+ dataJson.getString("partnerid"));
				cookieManager.setCookie(urlDomain, "UserCookieKey="
						+ dataJson.getString("usercookiekey"));
				cookieManager.setCookie(urlDomain, "UserLoginInfo="
						+ dataJson.getString("userlogininfo"));
				cookieManager.setCookie(urlDomain,
						"User_Id=" + data2Json.getString("User_Id"));
				cookieManager.setCookie(urlDomain,
						"User_Nick=" + data2Json.getString("User_Nick"));
				cookieManager.setCookie(urlDomain,
						"FigureId=" + data2Json.getString("FigureId"));
				cookieManager.setCookie(urlDomain,
						"u_ltime=" + data2Json.getString("u_ltime"));
				cookieManager.setCookie(urlDomain,
						"u_pass=" + data2Json.getString("u_pass"));

				// Timestamp and md5 are written next to the login cookies, and resetTimeStamp
				// later overwrites just these two.
				cookieManager.setCookie(urlDomain, "timestamp=" + timeStamp);
				cookieManager.setCookie(urlDomain, "mob_key=" + md5Str);

				cookieManager.setCookie(urlDomain, "dolphinVersion = 50303");// 海豚版本号
				cookieManager.setCookie(urlDomain, "rnVersion ="
						+ styles.getRnVersion());
				CookieSyncManager.getInstance().sync();
				// 不记录cookie内容，其中含有登录凭据
				Logger.i("cookie11111111 : " + urlDomain);
			}
		} catch (Exception e) {
			isError = true;
			Logger.e(e.getMessage());
		}

	}

	@Override
	public void onDestroy() {
		
		LoginProvider.getInstance().setWebActivityShow(false);

		// 清除cookie
		if (styles.isCleanCookie() && cookieManager != null) {
			cookieManager.removeSessionCookie();
		}

		ActivityStack.getInstance().remove(this);

		closeTargetDialog(mWaitDialog);

		// The WebView is detached from its parent before destroy so the layout no longer holds it.
		if (mWebView != null) {
			llParent.removeView(mWebView);
			mWebView.destroy();
		}

		super.onDestroy();

	}

	/**
	 * 重设时间戳和md5 cookie
	 * 
	 * 
	 */
	private void resetTimeStamp() {

		// Rewrites only the timestamp and mob_key cookies from WebViewDataUtil, then reloads only
		// when a pending load was waiting for them.
		String timeStamp = WebViewDataUtil.getInstance().getTimeStamp();
		String md5Str = WebViewDataUtil.getInstance().getMd5();
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);

		cookieManager.setCookie(urlDomain, "timestamp=" + timeStamp);
		cookieManager.setCookie(urlDomain, "mob_key=" + md5Str);

		CookieSyncManager.getInstance().sync();

		if (isNeedReloadWeb) {
			isNeedReloadWeb = false;

			loadWeb();
		}
	}

	public void getTimsStamp() {
		DiscoveryBridge
				.hostMsgReq(14);
	}

	public void closeTargetDialog(Dialog targetDialog) {
		if (targetDialog != null && targetDialog.isShowing()) {
			targetDialog.dismiss();
			// Clears mWaitDialog whichever dialog was passed, but only when that dialog was
			// showing, so showWaitingDialog will build a fresh one.
			mWaitDialog = null;
		}
	}

	public void showWaitingDialog() {
		// A new dialog is created only when none is showing, so repeated calls during one load
		// show a single dialog.
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			mWaitDialog = new DolphinLoadingDialog(this);
			mWaitDialog.show();
			mWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean isStop = false;
					// The first back press on the dialog (repeat count 0) closes it and finishes
					// the activity, and returning true consumes the key.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						if (mWaitDialog != null && mWaitDialog.isShowing()) {
							closeTargetDialog(mWaitDialog);
							isStop = true;
							finish();
						}
					}
					return isStop;
				}
			});
		}
	}

	/**
	 * 
	 * 创建https错误提示框
	 * 
	 */
	public void createSysHttpsSslErrorDialog() {
		// A finishing activity gets no dialog, since showing one there is not allowed.
		if (isFinishing())
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("安全证书验证失败,可能是手机时间不准确导致,"
				+ "请校准手机系统时间");
		builder.setTitle("提示");

		builder.setPositiveButton("返回",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						httpsSslErrorDialog.dismiss();
						WebViewBaseActivity.this.finish();
					}
				});
		httpsSslErrorDialog = builder.create();
		// Outside touches can't dismiss it, so the only exit is the button that also finishes the
		// activity.
		httpsSslErrorDialog.setCanceledOnTouchOutside(false);
		httpsSslErrorDialog.show();

	}

	/**
	 * 
	 * 获取发送ticket
	 * 
	 */
	public static void getTicket() {
		DiscoveryBridge.hostMsgReq(5);
	}

	/**
	 * 开始聊天
	 * 
	 */
	private void startChat(Message msg) {
		Bundle data = msg.getData();
		StartChat startChat = new StartChat();
		startChat.setName(data.getString("arg2"));
		startChat.setToUid(data.getString("arg1"));
		// The sender's uid comes from preferences and falls back to an empty string when none is
		// stored.
		startChat.setSelfUid(DSYSharePreferenceUtil.getInstance().get(
				"uid", ""));
		// Chat opens with module type 0 and card sharing with module type 1.
		startRNActivity("friendChat", JSON.toJSONString(startChat), 0);
	}

	/**
	 * 
	 * 分享名片
	 * 
	 */
	private void shareCoumCard(Bundle data) {
		startRNActivity("recentContacts", getShareParams(data), 1);
	}

	/**
	 * 
	 * 分享参数
	 * 
	 * @return 分享参数json
	 */
	private String getShareParams(Bundle data) {
		ShareModel model = new ShareModel();
		model.setShareType("3");
		model.setUrl(data.getString("url"));
		model.setDescription(data.getString("comname"));
		model.setContent("社长:" + data.getString("owernname"));
		model.setFrom(String.valueOf(2));
		model.setImageUrl(data.getString("imageurl"));
		return JSON.toJSONString(model);
	}

	private void startRNActivity(String targetView, String param,
			int ModuleType) {

		JsParamModel jsParam = new JsParamModel();
		jsParam.setTargetView(targetView);
		jsParam.setParamValue(param);
		jsParam.setModuleType(ModuleType);
		jsParam.setDuration(DolphinRNActivity.duration);
		startRNActivityBase(JSON.toJSONString(jsParam));
	}

	private void startRNActivityBase(String jsonArg) {
		// The JSON is passed through a static field on the target activity instead of intent
		// extras, so it has to be set before startActivity.
		DolphinRNActivity.params = jsonArg;
		Logger.d("Dolphin params=" + jsonArg);
		Intent intent = new Intent(getApplicationContext(),
				DolphinRNActivity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 设置自定义的view
	 * 
	 */
	public void setViewStyle() {

	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	private void onBackClick() {
		try {
			if (styles.isLeftLoadUrl()) {
				// 回退历史页面中，有错误页面，不加载
				if (mWebView.canGoBack() && !isError) {
					mWebView.loadUrl("javascript:web_gotopage()");
				} else {
					finish();
				}
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// 沉浸式状态栏
			BarUtil.setImmersiveModelBar(this);
		}
	}

}
