/*
 * Wraps the WeChat OpenSDK IWXAPI in a lazily created singleton. init registers the app once, and
 * login and share requests are then sent through the API. Each request's callback is kept until
 * dealAuthWXResult or dealShareWXResult, which code that receives the WeChat response must call,
 * delivers the outcome. QR-code login does not use the API and starts WXEntryBaseActivity with the
 * signing parameters instead.
 */
package cn.jj.weixinext;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXExtManager {

	public static final String TAG = "JJWXExtManager";
	public static final String STATE_LOGIN = "TKWXManger_WXLogin";
	public static final String SCOPE_USER_INFO = "snsapi_userinfo";

	

	public Context context = null;
	public IWXAPI wxApi = null;

	public WXCallback loginCallback = null;

	public WXCallback shareCallback = null;

	/**
	 * Once true, init returns true at once without looking at its new arguments.
	 */
	public boolean initialized = false;

	public String appId = "";

	

	public static WXExtManager instance = null;

	/**
	 * The instance is created on the first call; after release, the next call builds a fresh,
	 * uninitialized manager.
	 */
	public static WXExtManager getInstance() {
		if (instance == null) {
			instance = new WXExtManager();
		}
		return instance;
	}

	/**
	 * Returns false for a null context or an empty appId, and also when registerApp fails; in that
	 * case initialized stays false, so a later call creates the API again.
	 */
	public boolean init(Context context, String appId) {
		if (initialized) {
			return true;
		}
		if (context == null || appId == null || appId.length() == 0) {
			return false;
		}
		this.context = context;
		this.appId = appId;
		this.wxApi = WXAPIFactory.createWXAPI(context, appId);
		boolean ret = wxApi.registerApp(appId);
		if (!ret) {
			Log.e(TAG, "init---wxapi.registerApp failed!");
			return false;
		}
		this.initialized = true;
		return true;
	}

	public void release() {
		instance = null;
	}

	public IWXAPI getWXAPI() {
		return wxApi;
	}

	private boolean sendAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = SCOPE_USER_INFO;

		req.state = STATE_LOGIN;
		
		boolean ret = wxApi.sendReq(req);
		Log.i(TAG,"wxAuth--ret_login:" + ret);
		return ret;
	}

	/**
	 * Returns 0 when the request is sent and 1 otherwise; the callback is stored only after a
	 * successful send, so a failed send keeps the previous loginCallback.
	 */
	public int loginWithWX(WXCallback wxCallback) {

		if (!initialized) {
			Log.e(TAG, "loginWithWX---isInit is false!");
			return 1;
		}
		if (wxCallback == null) {
			Log.e(TAG, "loginWithWX---loginCallback is null!");
			return 1;
		}

		if (sendAuthRequest()) {
			loginCallback = wxCallback;
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Does not check initialized; it depends on the context and appId that init stored.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity.
	 */
	public void loginWithWXQRCode(String signature, String time, String nonce,
			WXCallback wxCallback) {

		loginCallback = wxCallback;

		Log.i(TAG,"loginWithWXQRCode sign:" + signature + ", timeStamp:" + time + ", nonceStr:" + nonce);
		Intent intent = new Intent(context, WXEntryBaseActivity.class);
		intent.putExtra("jjwxext_qrcodeauth", "true");
		intent.putExtra("appid", appId);
		intent.putExtra("scope", SCOPE_USER_INFO);
		intent.putExtra("nonce", nonce);
		intent.putExtra("time", time);
		intent.putExtra("signature", signature);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * errCode 11 or a missing or empty code gives onResult(1, message); otherwise onResult(0,
	 * code), so on success the message argument carries the auth code. The callback is not cleared
	 * afterwards.
	 */
	public void dealAuthWXResult(int errCode, String code, String message) {
		if (loginCallback == null) {
			Log.e(TAG, "dealAuthWXResult loginCB is null!");
			return;
		}

		if (11 == errCode || code == null
				|| code.length() == 0) {
			Log.e(TAG, "dealAuthWXResult Failed:" + message);
			loginCallback.onResult(1, message);
		} else {
			loginCallback.onResult(0, code);
		}
	}

	
	/**
	 * Uses the same return codes and store-after-send rule as loginWithWX.
	 */
	public int shareToWX(SendMessageToWX.Req req, WXCallback wxCallback) {
		if (!initialized) {
			Log.e(TAG, "shareToWX---isInit is false!");
			return 1;
		}
		
		if (req == null || wxCallback == null) {
			Log.e(TAG, "shareToWX---req or callback is null!");
			return 1;
		}
		
		if (wxApi.sendReq(req)) {
			shareCallback = wxCallback;
			return 0;
		}

		return 1;
	}

	/**
	 * Unlike the auth result, errCode and errMsg are passed through unchanged.
	 */
	public void dealShareWXResult(int errCode, String errMsg) {
		if (shareCallback == null) {
			Log.e(TAG, "dealAuthWXResult shareCB is null!");
			return;
		}
		shareCallback.onResult(errCode, errMsg);
	}
	

}
