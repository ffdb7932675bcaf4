/*
 * Shows a web page whose surrounding llParent area closes the activity when tapped, with no exit
 * animation. initCommoneData creates and registers a broadcast receiver, and onDestroy unregisters
 * it. The receiver finishes the activity when the network is lost, when system dialogs are closed
 * or when the screen turns off. loadWeb wires the JavaScript bridge and loads targetUrl as
 * CommonWebActivity does.
 */
package cn.jj.rn.discovery.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import cn.jj.rn.common.util.Logger;

public class TransparentWebActivity extends WebViewBaseActivity {

	public BroadcastReceiver receiver;

	@Override
	public void setListener() {
		super.setListener();
		llParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				// Passing 0, 0 right after finish removes the exit animation.
				overridePendingTransition(0, 0);
			}
		});
		mWebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	@Override
	public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
		llParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWebReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		llParent.setVisibility(View.GONE);
	}

	@Override
	public void initCommoneData() {
		super.initCommoneData();
		// initRece must run first, because registerRece hands the receiver field to
		// registerReceiver and would otherwise pass null.
		initRece();
		registerRece();
	}

	@Override
	public void setViewStyle() {

	}

	@Override
	public void loadWeb(){
		Logger.i("gameInfo loadWeb="+targetUrl);
		JSInterfaceImpl jsFace = new JSInterfaceImpl(handler);
		synCookies(this);
		mWebView.addJavascriptInterface(jsFace, styles.getJsCallbackName());
		mWebView.loadUrl(targetUrl);
	}

	private void registerRece() {
		Logger.i("gameInfo registerRece=");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");// home键
		filter.addAction("android.intent.action.SCREEN_OFF");// 黑屏
		registerReceiver(receiver, filter);
	}
	private void initRece() {
		this.receiver  = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				String intevtname = arg1.getAction();
				if (intevtname.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager manager = (ConnectivityManager) arg0
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo network = manager.getActiveNetworkInfo();
					// A missing or unavailable active network closes the page. A change to another
					// working network leaves it open.
					if (network == null || !network.isAvailable()) {
						finish();
					}
				}
				// This check is separate rather than else-if; each action string can match only
				// one of the two branches anyway.
				if (intevtname
						.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")
						|| intevtname.equals("android.intent.action.SCREEN_OFF")) {
					finish();
				}
			}
		};
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the transition animation after the base back handling runs.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset make a repeated pass skip unregisterReceiver, which throws for
		// a receiver that is no longer registered.
		if (this.receiver != null) {
			unregisterReceiver(receiver);
			this.receiver = null;
		}
	}
}
