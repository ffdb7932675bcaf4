/*
 * Shows the Weibo share screen for one session started by SinaWbManager. onCreate reads the
 * session id from the timeStamp extra, registers a WbShareHandler and sends a WeiboMultiMessage
 * built from the pending message's text and Bitmap thumb. Weibo's reply comes back through
 * onNewIntent or onActivityResult. doResultIntent passes it to one of the onWbShare methods, and
 * each reports a code through finishWithResult before the activity closes.
 */
package cn.jj.share.sinawb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.shareobject.TKShareMessageObject;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class SinaWeiboShareActivity extends Activity implements WbShareCallback {
	final public static String TAG = "SinaWeiboShareActivity";

	public WbShareHandler shareHandler = null;
	/**
	 * Session id from the launching intent; every lookup and report to SinaWbManager carries it.
	 */
	public String timeStamp = "";

	private void shareContent(){
		TKShareMessageObject msgObj =
				SinaWbManager.getInstance().getShareMessage(timeStamp);
		// Null means the share was replaced or the session is unknown; the activity closes without
		// reporting.
		if(null == msgObj){
			LogUtils.logE(TAG, "SinaWeiboShareActivity --share--msgObject is null!");
			finish();
			return;
		}
		
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		boolean shareObjectEmpty = true;
		if(!StringUtils.isEmptyString(msgObj.text)){
			TextObject textObject = new TextObject();
			textObject.text = msgObj.text;
			weiboMessage.textObject = textObject;
			shareObjectEmpty = false;
		}
				
		if (null != msgObj.shareObject){
			if ((null != msgObj.shareObject.thumb)){
				// Only a Bitmap thumb is shared. A String left in place, such as an empty one, is
				// logged and skipped.
				if (msgObj.shareObject.thumb instanceof Bitmap){
					ImageObject imageObject = new ImageObject();
					//设置缩略图
					imageObject.setImageObject((Bitmap)(msgObj.shareObject.thumb));
					weiboMessage.imageObject = imageObject;
					shareObjectEmpty = false;
				}
				else{
					LogUtils.logE(TAG, "the input TKShareWebpageObject.thumb is not Bitmap!");
				}
			}
		}
		
		// Nothing to share is reported as 4, which SinaWbManager maps to 6 (param error).
		if (shareObjectEmpty){
			LogUtils.logE(TAG, "the input TKShareMessageObject is Empty!");
			finishWithResult(4);
			return;
		}
		//发送多信息
		shareHandler.shareMessage(weiboMessage, false);
	}
		
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // Passes this activity as the result callback, so Weibo's reply ends up in one of the
		 // onWbShare methods.
		 shareHandler.doResultIntent(data, this);
	 }
	 
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent inIntent = getIntent();
		timeStamp = inIntent.getStringExtra("timeStamp");
		// No session id means no SinaWbManager launch, so there is nothing to report to and the
		// activity just closes.
		if(StringUtils.isEmptyString(timeStamp)){
			LogUtils.logE(TAG, "SinaWeiboShareActivity is not start from TKShareManager!");
			finish();
			return;
		}
		
		// Created before shareContent, which uses it to send the message.
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
		
		shareContent();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHandler.doResultIntent(intent, this);
	}

	@Override
	public void onWbShareCancel() {
		Log.e(TAG, "SinaWeiboShareActivity --onWbShareCancel");
		// Codes reported here: cancel 1, fail 2, success 0.
		finishWithResult(1);
	}

	@Override
	public void onWbShareFail() {
		Log.e(TAG, "SinaWeiboShareActivity --onWbShareFail");
		finishWithResult(2);
	}

	@Override
	public void onWbShareSuccess() {
		LogUtils.logI(TAG, "SinaWeiboShareActivity --onWbShareSuccess");
		finishWithResult(0);
	}
	
	private void finishWithResult(int result){
		// Reports before finishing; SinaWbManager drops the report if a newer share has started.
		SinaWbManager.getInstance().
			notifyShareResult(timeStamp, result);
		
		finish();
	}
}
