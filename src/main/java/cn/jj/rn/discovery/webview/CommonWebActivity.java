/*
 * Shows a web page in the base WebView activity. loadWeb syncs cookies, exposes a JSInterfaceImpl
 * bound to the activity's handler under the style's callback name, and then loads targetUrl.
 * llParent is shown when a page starts loading and hidden on a load error.
 */
package cn.jj.rn.discovery.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

public class CommonWebActivity extends WebViewBaseActivity {

	@Override
	public void setListener() {
		super.setListener();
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
	public void loadWeb(){
		JSInterfaceImpl jsFace = new JSInterfaceImpl(handler);
		synCookies(this);
		// The bridge is added before loadUrl so that it is already present when the target page
		// first loads.
		mWebView.addJavascriptInterface(jsFace, styles.getJsCallbackName());
		mWebView.loadUrl(targetUrl);
	}
	@Override
	public void setViewStyle() {

	}

}
