/*
 * Carries the settings for a dialog that opens a URL: the URL, a JSON string, the title text and
 * style, the background size, the scene orientation, the web view's inner size and an optional
 * list of ShareData. The getters and setters read and write the public fields directly, with no
 * checks. Several of them also log the value through JJLog when debug logging is on. getWidth and
 * getHeight return this class's own bgWidth and bgHeight and never call the base class.
 */
package cn.jj.module_ui.view;

import android.content.res.Configuration;

import cn.jj.common.log.JJLog;
import cn.jj.module_ui.data.ShareData;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.ArrayList;

public class OpenUrlDialogBean extends DialogBeanBase {
	public int bgWidth = ToolUtils.getDimens(630);
	public int bgHeight = ToolUtils.getDimens(535);
	public String titleName = "安全验证";
	public String openUrl = "";
	public String webJson = "";
	public int titleColor = 0xFFF6CE60;
	public int titleSize = ToolUtils.getDimens(20);
	/**
	 * getItemSize returns this value. It has no setter, so callers change it by writing the field.
	 */
	public int mBtnSize = ToolUtils.getDimens(114);
	public boolean isShowTitle = true;
	/**
	 * Starts as Configuration.ORIENTATION_PORTRAIT. setOrientation stores any int without checking
	 * it against the Configuration constants.
	 */
	public int sceneOrientation = Configuration.ORIENTATION_PORTRAIT;
	public int webViewWidth = 1;																			// webView的内部宽
	public int webViewHeight = 1;																		// webView的内部高

	/**
	 * Stays null until setShareData is called. getShareDataList then returns the same list object
	 * that was passed in, not a copy.
	 */
	public ArrayList<ShareData> shareDataList = null;

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String url) {
		openUrl = url;
	}

	public int getOrientation() {
		// The isDebugOn guard means the log string is built only when debug logging is on, so the
		// getter costs nothing extra otherwise.
		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 11 sceneOrientation " + sceneOrientation);
		}
		return sceneOrientation;
	}

	public void setOrientation(int orientation) {
		sceneOrientation = orientation;

		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 00 sceneOrientation " + sceneOrientation);
		}
	}

	public void setWebJson(String json) {
		webJson = json;
	}

	public String getWebJson() {
		return webJson;
	}

	public int getWebViewWidth() {
		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 11 webViewWidth " + webViewWidth);
		}
		return webViewWidth;
	}

	public void setWebViewWidth(int width) {
		webViewWidth = width;

		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 00 webViewWidth " + webViewWidth);
		}
	}

	public int getWebViewHeight() {
		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 11 getWebViewHeight " + webViewHeight);
		}
		return webViewHeight;
	}

	public void setWebViewHeight(int height) {
		webViewHeight = height;

		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 00 sceneOrientation " + webViewHeight);
		}
	}

	public int getItemSize() {
		return mBtnSize;
	}

	public boolean getIsShowTitle() {
		return isShowTitle;
	}

	public void setIsShowTitle(boolean show) {
		isShowTitle = show;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String name) {
		titleName = name;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setShareData(ArrayList<ShareData> shareDatas) {
		shareDataList = shareDatas;
	}

	/**
	 * Returns bgWidth directly. A width kept by the base class is not consulted here.
	 */
	public int getWidth() {
		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 11 width " + bgWidth);
		}
		return bgWidth;
	}

	/**
	 * Any width is stored, including 0 or negative values, and it is logged only when debug is on.
	 */
	public void setWidth(int width) {
		bgWidth = width;

		if (JJLog.isDebugOn()) {
			JJLog.i("ContentValues", "initWebView 00 width " + bgWidth);
		}
	}

	public int getHeight() {
		return bgHeight;
	}

	public void setHeight(int height) {
		bgHeight = height;
	}

	public ArrayList<ShareData> getShareDataList() {
		return shareDataList;
	}
}
