/*
 * Singleton holding the state of the most recent QQ share and relaying its outcome to the caller.
 * init must succeed before share does anything. share checks its inputs and that QQ is installed,
 * then stores the message and callback under a new millisecond timeStamp and launches
 * QQShareActivity. That activity pulls the message with getShareMessage and reports back through
 * notifyShareResult. A newer share overwrites timeStamp, message and callback, so lookups and
 * results carrying an older timeStamp are dropped.
 */
package cn.jj.share.tencent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;

import com.tencent.tauth.Tencent;

public class QQShareManager {
	public static final String LOG_TAG = "JJShareQQManager";
	public static QQShareManager instance;
	public Context context;
	public String appId = "";
	public String timeStamp = "";
	public boolean initialized = false;
	public TKShareMessageObject shareMessage = null;
	public ITKShareCallback callback = null;

	/**
	 * Created on first call and reused afterwards.
	 */
	public static QQShareManager getInstance() {
		if (null == instance)
			instance = new QQShareManager();

		return instance;
	}

	/**
	 * After the first success, later calls return true and keep the original context and appId. A
	 * null context or empty appId returns false and leaves the manager uninitialized.
	 */
	public boolean init(Context context, String appId) {
		if (initialized)
			return true;

		if (null == context || StringUtils.isEmptyString(appId)) {
			return false;
		}

		this.context = context;
		this.appId = appId;

		initialized = true;
		return true;
	}

	/**
	 * Returns 1 if not initialized, 5 for a null message or callback, 8 if QQ is missing, and 0
	 * once the activity is started. The message's content is checked only later, in the activity,
	 * so bad content reaches the caller through the callback, never as a return value.
	 */
	public int share(int type, TKShareMessageObject msgObject, ITKShareCallback callback) {
		if (!initialized) {
			LogUtils.logE(LOG_TAG, "share --- it is not init!");
			return 1;
		}

		if (null == msgObject || null == callback) {
			LogUtils.logE(LOG_TAG, "share --- msgObject || callback is null!");
			return 5;
		}

		Tencent tencent = Tencent.createInstance(appId, context.getApplicationContext());
		if (!tencent.isQQInstalled(context.getApplicationContext())) {
			LogUtils.logE(LOG_TAG, "share --- QQ is not install!");
			return 8;
		}

		shareMessage = msgObject;
		this.callback = callback;
		// A fresh value for each share; the activity carries it in its intent and sends it back
		// with its result.
		timeStamp = String.valueOf(System.currentTimeMillis());

		// 通过QQShareActivity处理分享请求，实现回调处理
		Intent intent = new Intent(context, QQShareActivity.class);
		// Needed because the stored context may not be an Activity, and starting an activity from
		// a non-activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("timeStamp", timeStamp);
		intent.putExtra("appid", appId);
		intent.putExtra("shareType", type);
		context.startActivity(intent);

		return 0;
	}

	// 从QQShareActivity回调onShareResult结果，以timeStamp作为前后标志位，判断结果是否有效
	public void notifyShareResult(String timeStamp, int result) {
		if (!timeStamp.equals(this.timeStamp)) {
			Log.e(LOG_TAG, "notifyShareResult---timeStamp is error!");
			return;
		}

		if (null == callback) {
			Log.e(LOG_TAG, "notifyShareResult---shareCallback is null!");
			return;
		}

		// 将分享结果统一处理成分享错误码
		int realResult = ITKShareCallback.ITKShareCallback_Code_SendFail;
		// Maps 0 to Success, 1 to UserCancel, 3 to ImageError and 4 to ParamError. Code 2 and any
		// unlisted value keep the default SendFail.
		switch (result) {
		case 0:
			realResult = ITKShareCallback.ITKShareCallback_Code_Success;
			break;
		case 1:
			realResult = ITKShareCallback.ITKShareCallback_Code_UserCancel;
			break;
		case 3:
			realResult = ITKShareCallback.ITKShareCallback_Code_ImageError;
			break;
		case 4:
			realResult = ITKShareCallback.ITKShareCallback_Code_ParamError;
			break;
		}

		callback.onShareResult(realResult);
	}

	// 采用timeStamp标志前后统一来获取shareMessage
	public TKShareMessageObject getShareMessage(String timeStamp) {
		// A mismatch returns null, which QQShareActivity treats as unsupported.
		if (!timeStamp.equals(this.timeStamp)) {
			Log.e(LOG_TAG, "getShareMsgObj---timeStamp is error!");
			return null;
		}

		return shareMessage;

	}
}
