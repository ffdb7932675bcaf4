/*
 * Sends webpage and image shares to WeChat through WXExtManager and turns each outcome into an
 * ITKShareCallback code. init registers the appId with WXExtManager once. share checks state,
 * inputs and that WeChat is installed, stores the callback and validates the message. It then
 * either builds the request synchronously with buildWXReq or, for a webpage whose thumb is an
 * http(s) URL, downloads the thumb on a new thread and sends from shareWithBitmap. WeChat results,
 * download failures and failed sends from the thread all pass through dealShareResult, which maps
 * raw codes and calls the most recently stored callback.
 */
package cn.jj.share.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.weixinext.WXCallback;
import cn.jj.weixinext.WXExtManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXShareManager {
	public static final String LOG_TAG = "JJShareWXManager";
	public static WXShareManager instance;
	public Context context;
	public boolean initialized = false;
	/**
	 * Replaced by each share call. Any result still arriving for an earlier share is delivered to
	 * the newest callback.
	 */
	public ITKShareCallback callback = null;

	public static WXShareManager getInstance() {
		if (null == instance)
			instance = new WXShareManager();

		return instance;
	}

	/**
	 * The appId is not kept here; it is only passed to WXExtManager.init. If that call fails,
	 * initialized stays false, so a later call tries again.
	 */
	public boolean init(Context context, String appId) {
		if (initialized)
			return true;

		if (null == context || StringUtils.isEmptyString(appId) || !WXExtManager.getInstance().init(context, appId)) {
			return false;
		}

		this.context = context;
		initialized = true;
		return true;
	}

	/**
	 * type为1时分享到聊天界面，否则分享到朋友圈
	 */
	public int share(int type, TKShareMessageObject msgObject, ITKShareCallback callback) {
		// Returns 1 if not initialized or shareToWX fails, 5 for invalid input, 8 if WeChat is
		// missing, 0 when the request is handed off. With an http(s) webpage thumb it returns 0 before the
		// download, so later failures reach only the callback.
		if (!initialized) {
			LogUtils.logE(LOG_TAG, "share --- it is not init!");
			return 1;
		}

		if (null == msgObject || null == callback) {
			LogUtils.logE(LOG_TAG, "share --- msgObject || callback is null!");
			return 5;
		}

		if (!PackageUtils.isPackageInstalled(context, "com.tencent.mm")) {
			LogUtils.logE(LOG_TAG, "share --- wx is not install!");
			return 8;
		}

		// Stored before checkMessage, so a message rejected with 5 still replaces the previous
		// callback, although the new callback is never called for it.
		this.callback = callback;

		if (!checkMessage(msgObject)) {
			return 5;
		}

		// Only http(s) webpage thumbs take the background path; Bitmaps and local files are decoded
		// synchronously in buildWXReq.
		String thumbPath = getThumbUrl(msgObject);
		if (!StringUtils.isEmptyString(thumbPath) && msgObject.shareObject instanceof TKShareWebpageObject) {
			// 如果图片的路径，为http或https，则需要下载图片，转换成bitmap再分享
			downloadAndShare(type, thumbPath, msgObject);
			return 0;
		}

		// Reached for image shares and for webpages whose thumb is a Bitmap or a local path.
		// buildWXReq returns null when a local file cannot be decoded.
		SendMessageToWX.Req reqObject = buildWXReq(msgObject);

		if (null == reqObject) {
			LogUtils.logE(LOG_TAG, "share --- msgObject is error!");
			return 5;
		}

		// 可以设置是建立朋友圈分享还是聊天界面分享
		reqObject.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 发送请求到微信
		int ret = WXExtManager.getInstance().shareToWX(reqObject, new WXCallback() {
			@Override
			public void onResult(int code, String errStr) {
				// WeChat's answer is routed through dealShareResult, like the answers from the
				// download path.
				dealShareResult(code, errStr);
			}
		});

		// Any nonzero value gives 1, and the callback is not called for this attempt.
		if (ret == 0) {
			return 0;
		}

		LogUtils.logE(LOG_TAG, "share --- shareToWX return 1!");
		return 1;
	}

	/**
	 * 10012 is a local code that dealShareResult maps to ParamError.
	 */
	private void sendDownloadFailure(String errStr) {
		dealShareResult(10012, errStr);
	}

	/**
	 * 10011 is a local code that dealShareResult maps to ImageError.
	 */
	private void onImageDownloadFailed(String url) {
		dealShareResult(10011, "image download failed, url:" + url);
	}

	// 对分享消息的参数有效性进行检查
	private boolean checkMessage(TKShareMessageObject msgObject) {
		if (null == msgObject.shareObject) {
			LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- msgObj is empty!");
			return false;
		}

		if (msgObject.shareObject instanceof TKShareWebpageObject) {
			TKShareWebpageObject shareObj = (TKShareWebpageObject) msgObject.shareObject;
			if (StringUtils.isEmptyString(shareObj.webpageUrl) || StringUtils.isEmptyString(shareObj.title)) {
				LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl or title is empty!");
				return false;
			}

			// A null thumb fails both instanceof tests, so a webpage share without a thumb is
			// rejected here.
			if (!(shareObj.thumb instanceof Bitmap) && !(shareObj.thumb instanceof String)) {
				LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is illegal!");
				return false;
			}

			if (shareObj.thumb instanceof String) {
				String pathStr = String.valueOf(shareObj.thumb);
				boolean isHttp = pathStr.startsWith("http://") || pathStr.startsWith("https://");
				// http(s) thumbs skip the file check; they are fetched later in downloadAndShare.
				if (!isHttp && !FileUtils.checkIfExist(pathStr)) {
					LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb file is not exist!");
					return false;
				}
			}

			return true;
		} else if (msgObject.shareObject instanceof TKShareImageObject) {
			TKShareImageObject shareObj = (TKShareImageObject) msgObject.shareObject;
			if (null == shareObj.image) {
				LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareImageObject image is null!");
				return false;
			} else if (shareObj.image instanceof String) {
				String imagePath = String.valueOf(shareObj.image);
				if (!FileUtils.checkIfExist(imagePath)) {
					LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareImageObject image file is not exist!");
					return false;
				}
			} else if (!(shareObj.image instanceof Bitmap)) {
				LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- TKShareImageObject image is illegal!");
				return false;
			}

			return true;
		} else {
			LogUtils.logE(LOG_TAG, "checkTKShareMessageObject --- msgObj is not support!");
			return false;
		}
	}

	private String getThumbUrl(TKShareMessageObject msgObject) {
		if (null == msgObject.shareObject)
			return "";

		if (msgObject.shareObject.thumb instanceof String) {
			String imagePath = String.valueOf(msgObject.shareObject.thumb);
			if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
				return imagePath;
			}
		}

		return "";
	}

	/**
	 * Starts a new thread for each call, so the callback for this path fires off the calling
	 * thread, after share has already returned 0.
	 */
	private void downloadAndShare(final int type, final String url, final TKShareMessageObject msgObject) {
		new Thread() {
			@Override
			public void run() {
				Ref<byte[]> refByteArray = new Ref<byte[]>();
				boolean ret = HttpURLConnUtils.doGet(url, refByteArray);
				LogUtils.logE(LOG_TAG, "downloag image ret:" + ret + ", url:" + url);
				if (ret) {
					// decodeByteArray returns null for bytes it cannot decode. shareWithBitmap
					// then sends the webpage without a thumbnail instead of failing.
					Bitmap bitmap = BitmapFactory.decodeByteArray(refByteArray.get(), 0, refByteArray.get().length);
					shareWithBitmap(type, bitmap, msgObject);
				} else {
					// A failed GET reaches the callback as ImageError.
					onImageDownloadFailed(url);
				}
			}
		}.start();
	}

	/**
	 * Only webpage shares are built here, which matches the only case share sends to this path.
	 */
	private void shareWithBitmap(int type, Bitmap imageBitmap, TKShareMessageObject msgObject) {
		if (null == msgObject.shareObject) {
			LogUtils.logE(LOG_TAG, "shareWithDownImage --- msgObj is empty!");
			sendDownloadFailure("msgObj is empty");
			return;
		}

		// 构造微信wxmsg
		if (msgObject.shareObject instanceof TKShareWebpageObject) {
			TKShareWebpageObject shareObj = (TKShareWebpageObject) msgObject.shareObject;
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = shareObj.webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = shareObj.title;
			msg.description = shareObj.descr;

			// A failed decode is logged, but the share still goes out without a thumbnail.
			if (null != imageBitmap) {
				msg.setThumbImage(imageBitmap);
			} else {
				LogUtils.logE(LOG_TAG, "shareWithDownImage --- imageBitmap is null!");
			}
			SendMessageToWX.Req reqObject = new SendMessageToWX.Req();
			reqObject.message = msg;
			reqObject.transaction = "webpage" + System.currentTimeMillis();
			// 可以设置是建立朋友圈分享还是聊天界面分享
			reqObject.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// 发送请求到微信
			int ret = WXExtManager.getInstance().shareToWX(reqObject, new WXCallback() {
				@Override
				public void onResult(int code, String errStr) {
					dealShareResult(code, errStr);
				}
			});

			// share has already returned 0 on this path, so a failed send is turned into -3 to
			// reach the callback as SendFail.
			if (ret != 0) {
				LogUtils.logE(LOG_TAG, "shareWithDownImage --- shareToWX return 1!");
				dealShareResult(-3, "shareToWX return 1");
			}
		} else {
			LogUtils.logE(LOG_TAG, "shareWithDownImage --- shareObject is not Support!");
			sendDownloadFailure("shareObject is not Support");
		}
	}

	/**
	 * Maps 0 to Success, -2 to UserCancel, -5 to Unsupport, -3 to SendFail, 10011 to ImageError
	 * and 10012 to ParamError. Any other code is logged and becomes Unknown. Nothing is delivered
	 * when no callback is stored.
	 */
	private void dealShareResult(int code, String errStr) {
		if (null == callback) {
			LogUtils.logE(LOG_TAG, "dealWXShareResult --- shareCallback is null!");
			return;
		}

		int realResult;
		switch (code) {
		case 0:
			realResult = ITKShareCallback.ITKShareCallback_Code_Success;
			break;
		case -2:
			realResult = ITKShareCallback.ITKShareCallback_Code_UserCancel;
			break;
		case -5:
			realResult = ITKShareCallback.ITKShareCallback_Code_Unsupport;
			break;
		case -3:
			realResult = ITKShareCallback.ITKShareCallback_Code_SendFail;
			break;
		case 10011:
			realResult = ITKShareCallback.ITKShareCallback_Code_ImageError;
			break;
		case 10012:
			realResult = ITKShareCallback.ITKShareCallback_Code_ParamError;
			break;

		default:
			LogUtils.logE(LOG_TAG, "dealWXShareResult --- code:" + code + ", errStr:" + errStr);
			realResult = ITKShareCallback.ITKShareCallback_Code_Unknown;
			break;
		}

		// Every non-success result is logged once more, with a null errStr shown as empty.
		if (realResult != ITKShareCallback.ITKShareCallback_Code_Success) {
			LogUtils.logE(LOG_TAG, "dealWXShareResult share failed-- code:" + code + ", errStr:" + (errStr == null ? "" : errStr));
		}

		callback.onShareResult(realResult);
	}

	/**
	 * Returns null when shareObject or the image is null, when a local file does not decode, or
	 * when the shareObject type is unsupported, because reqObject is then never assigned. share
	 * turns each of these into 5.
	 */
	private SendMessageToWX.Req buildWXReq(TKShareMessageObject msgObject) {
		if (null == msgObject.shareObject) {
			LogUtils.logE(LOG_TAG, "generateWXReq --- msgObj is empty!");
			return null;
		}

		SendMessageToWX.Req reqObject = null;
		WXMediaMessage msg = new WXMediaMessage();
		if (msgObject.shareObject instanceof TKShareWebpageObject) {
			TKShareWebpageObject shareObj = (TKShareWebpageObject) msgObject.shareObject;
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = shareObj.webpageUrl;
			msg.mediaObject = webPage;

			msg.title = shareObj.title;
			msg.description = shareObj.descr;

			if (null != shareObj.thumb) {
				if (shareObj.thumb instanceof Bitmap) {
					msg.setThumbImage((Bitmap) shareObj.thumb);
				} else if (shareObj.thumb instanceof String) {
					// Only local paths reach this point, because http(s) thumbs on webpages were
					// already sent down the download path.
					Bitmap thumbBm = BitmapFactory.decodeFile(String.valueOf(shareObj.thumb));
					if (null == thumbBm) {
						LogUtils.logE(LOG_TAG, "TKShareWebpageObject read thumb file failed, " + shareObj.thumb);
						return null;
					}

					msg.setThumbImage(thumbBm);
				}
			}

			reqObject = new SendMessageToWX.Req();
			reqObject.message = msg;
			reqObject.transaction = "webpage" + System.currentTimeMillis();
		} else if (msgObject.shareObject instanceof TKShareImageObject) {
			TKShareImageObject shareObj = (TKShareImageObject) msgObject.shareObject;
			if (null == shareObj.image) {
				LogUtils.logE(LOG_TAG, "generateWXReq --- TKShareImageObject image is null!");
				return null;
			} else {
				if (shareObj.image instanceof Bitmap) {
					WXImageObject imgObject = new WXImageObject((Bitmap) shareObj.image);
					msg.mediaObject = imgObject;
				} else if (shareObj.image instanceof String) {
					Bitmap imgBm = BitmapFactory.decodeFile(String.valueOf(shareObj.image));
					if (null == imgBm) {
						LogUtils.logE(LOG_TAG, "TKShareImageObject read thumb file failed, " + shareObj.image);
						return null;
					}

					msg.mediaObject = new WXImageObject(imgBm);
				}
			}

			reqObject = new SendMessageToWX.Req();
			reqObject.message = msg;
			reqObject.transaction = "img" + System.currentTimeMillis();

			// Image shares use the thumb only when it is a Bitmap; a String thumb is silently
			// ignored. Setting it after reqObject.message still takes effect because msg is the
			// same object.
			if (null != shareObj.thumb && shareObj.thumb instanceof Bitmap)
				msg.setThumbImage((Bitmap) shareObj.thumb);
		} else {
			LogUtils.logE(LOG_TAG, "generateWXReq --- msgObj.shareObject is unsupport!");
		}

		return reqObject;
	}
}
