/*
 * Runs one QQ share request inside its own activity, so that the Tencent SDK's result comes back
 * through onActivityResult and the IUiListener callbacks. onCreate reads appid, timeStamp and
 * shareType from the launching intent. shareByType uses that timeStamp to fetch the pending
 * message from QQShareManager, checks it as a webpage or image share, and passes a parameter
 * Bundle to Tencent.shareToQQ. Validation failures and SDK callbacks all end in finishWithResult.
 * It reports 0 for complete, 1 for cancel, 2 for error, 3 for invalid and 4 for unsupported to
 * QQShareManager, then closes the activity.
 */
package cn.jj.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareActivity extends Activity implements IUiListener {
	public static final String TAG = "QQShareActivity";
	/**
	 * Key of this activity's request in QQShareManager. If a newer share has replaced it there,
	 * getShareMessage returns null and notifyShareResult ignores this activity's report.
	 */
	public String timeStamp = "";
	public com.tencent.tauth.Tencent tencent = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取启动参数并初始化腾讯类
		String appId = this.getIntent().getStringExtra("appid");
		timeStamp = this.getIntent().getStringExtra("timeStamp");
		// Defaults to 1 when the extra is absent. Only the value 2 changes what is sent, by adding
		// cflag.
		int shareType = this.getIntent().getIntExtra("shareType", 1);

		// Missing extras end the activity without reporting any result, because there is no
		// timeStamp to match a pending request against.
		if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(timeStamp)) {
			LogUtils.logE(TAG, "QQShareActivity is not start from TKShareManager!");
			finish();
			return;
		}
		
		tencent = com.tencent.tauth.Tencent.createInstance(appId, getApplicationContext());
		
		if (null == tencent) {
			LogUtils.logE(TAG, "Tencent init failed in QQShareActivity!");
			finish();
			return;
		}
		
		shareByType(shareType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10103、10104为QQ及QQ空间分享的请求码
		if (10103 == requestCode || 10104 == requestCode) {
			// Hands the result to this listener, which then receives onComplete, onCancel or
			// onError.
			com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, this);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCancel() {
		LogUtils.logE(TAG, "onCancel---");
		finishWithResult(1);
	}

	@Override
	public void onComplete(Object response) {
		LogUtils.logI(TAG, "onComplete---response:" + response.toString());
		finishWithResult(0);
	}

	@Override
	public void onError(UiError uiError) {
		LogUtils.logE(TAG, "onError---uiError.errorCode:" + uiError.errorCode + ", uiError.errorMessage:" + uiError.errorMessage + ", uiError.errorDetail:" + uiError.errorDetail);
		// Code 2 has no case of its own in QQShareManager.notifyShareResult, so it reaches the
		// callback as SendFail.
		finishWithResult(2);
	}

	private void shareByType(int type) {
		TKShareMessageObject msgObject = QQShareManager.getInstance().getShareMessage(timeStamp);
		// The message is null when timeStamp no longer matches the manager's latest share. This is
		// reported as unsupported (4), not invalid.
		if (null == msgObject || null == msgObject.shareObject) {
			LogUtils.logE(TAG, "QQShareActivity --share--msgObject or shareObject is null!");
			reportUnsupported();
			return;
		}
		// 分享不同的类型
		if (msgObject.shareObject instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpageObject = (TKShareWebpageObject) msgObject.shareObject;
			shareWebpage(webpageObject, type);
		} else if (msgObject.shareObject instanceof TKShareImageObject) {
			TKShareImageObject imageObject = (TKShareImageObject) msgObject.shareObject;
			shareImage(imageObject, type);
		} else {
			LogUtils.logE(TAG, "QQShareActivity --this share type is not support!");
			reportUnsupported();
		}
	}

	private void shareWebpage(TKShareWebpageObject webpageObject, int type) {
		if (StringUtils.isEmptyString(webpageObject.title) || StringUtils.isEmptyString(webpageObject.webpageUrl)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject title or webpageUrl is empty!");
			reportUnsupported();
			return;
		}

		// The thumb is optional, but when present it must be a String. Any other type is reported
		// as invalid (3).
		if (null != webpageObject.thumb && !(webpageObject.thumb instanceof String)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb is not String!");
			reportInvalid();
			return;
		}

		String thumbImage = null == webpageObject.thumb ? null : String.valueOf(webpageObject.thumb);
		// An empty string is rejected here instead of being sent as an empty imageUrl.
		if (null != thumbImage && TextUtils.isEmpty(thumbImage)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb is empty!");
			reportInvalid();
			return;
		}

		// An http(s) thumb is passed through unchanged. Any other string is treated as a local
		// file path and must exist.
		boolean isHttp = null != thumbImage && (thumbImage.startsWith("http://") || thumbImage.startsWith("https://"));
		if (null != thumbImage && !isHttp && !FileUtils.checkIfExist(thumbImage)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject thumb path is error!");
			reportInvalid();
			return;
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", webpageObject.webpageUrl);
		params.putString("title", webpageObject.title);
		params.putString("summary", webpageObject.descr);
		// imageUrl stays null when no thumb was given.
		params.putString("imageUrl", thumbImage);

		// type为2时分享到QQ空间
		if (2 == type) {
			params.putInt("cflag", 1);
		}

		tencent.shareToQQ(QQShareActivity.this, params, this);
	}

	private void shareImage(TKShareImageObject imageObject, int type) {
		// Unlike the webpage thumb, the image is mandatory and must be a String path to an
		// existing file. Bitmaps are rejected as invalid.
		if (null == imageObject.image) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject image is null!");
			reportInvalid();
			return;
		}

		if (!(imageObject.image instanceof String)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject image is not String!");
			reportInvalid();
			return;
		}

		String imgPath = String.valueOf(imageObject.image);
		if (TextUtils.isEmpty(imgPath) || !FileUtils.checkIfExist(imgPath)) {
			LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject image is not exist!");
			reportInvalid();
			return;
		}
		
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", imgPath);
		
		// type为2时分享到QQ空间
		if (2 == type) {
			params.putInt("cflag", 1);
		}

		// Uses the same shareToQQ entry point as webpages; req_type and imageLocalUrl tell the two
		// apart. Passing this activity as the listener routes the outcome back to its own
		// callbacks.
		tencent.shareToQQ(QQShareActivity.this, params, this);
	}

	private void reportUnsupported() {
		finishWithResult(4);
	}

	private void reportInvalid() {
		finishWithResult(3);
	}

	/**
	 * Reports before finishing, so the manager receives the code even while the activity is
	 * closing.
	 */
	private void finishWithResult(int result) {
		// 将执行结果回调给QQShareManager
		QQShareManager.getInstance().notifyShareResult(timeStamp, result);
		finish();
	}
}
