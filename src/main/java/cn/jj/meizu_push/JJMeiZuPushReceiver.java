/*
 * Receives callbacks from the push SDK through the MzPushMessageReceiver overrides, and most of
 * them only log. Two callbacks reach the app's push event layer. A registration status sends the
 * push id to JJPushEventManager.onPushRegister under the "FLYME" channel. A notification click
 * packs the message title and content into a JSON string for
 * JJPushEventManager.pushNotificationClickedEvent. The other status, message and notification
 * callbacks do nothing beyond a log line.
 */
package cn.jj.meizu_push;

import android.content.Context;
import android.content.Intent;

import cn.jj.common.log.JJLog;
import cn.jj.push_base.JJPushEventManager;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class JJMeiZuPushReceiver extends MzPushMessageReceiver {
	private static final String TAG = "JJMeiZuPushReceiver";

	@Override
	public void onMessage(Context context, String message) {
		JJLog.i(TAG, "onMessage, s = " + message);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		JJLog.i(TAG, "onMessage");
	}

	@Override
	public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
		JJLog.i(TAG, "onUpdateNotificationBuilder");
	}

	@Override
	public void onPushStatus(Context context, PushSwitchStatus status) {
		JJLog.i(TAG, "onPushStatus");
	}

	@Override
	public void onRegisterStatus(Context context, RegisterStatus status) {
		JJLog.i(TAG, "onRegisterStatus");
		// The status object is not checked for success, so this same call is made whatever result
		// it carries. Only the SDK-assigned push id varies; 1 and 0 are passed as fixed values.
		JJPushEventManager.onPushRegister("FLYME", 1, status.getPushId(), 0);
	}

	@Override
	public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
		JJLog.i(TAG, "onUnRegisterStatus");
	}

	@Override
	public void onSubAliasStatus(Context context, SubAliasStatus status) {
		JJLog.i(TAG, "onSubAliasStatus");
	}

	@Override
	public void onSubTagsStatus(Context context, SubTagsStatus status) {
		JJLog.i(TAG, "onSubTagsStatus");
	}

	@Override
	public void onNotificationArrived(Context context, MzPushMessage message) {
		JJLog.i(TAG, "onNotificationArrived title " + message.getTitle() + "content " + message.getContent()
				+ " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId()
				);
	}

	@Override
	public void onNotificationClicked(Context context, MzPushMessage message) {
		JJLog.i(TAG, "onNotificationArrived title " + message.getTitle() + "content " + message.getContent()
				+ " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId()
				);
		
		JSONObject json = null;
		try {
			// The payload keys are "title" and "description", and description holds getContent().
			// The self-defined content string logged above is left out.
			json = new JSONObject();
			json.put("title", message.getTitle());
			json.put("description", message.getContent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The payload is sent as a string. For example, a message titled Hi with content Body
		// gives {"title":"Hi","description":"Body"}.
		JJPushEventManager.pushNotificationClickedEvent("FLYME", json.toString());
	}

	@Override
	public void onNotificationDeleted(Context context, MzPushMessage message) {
		JJLog.i(TAG, "onNotificationDeleted title " + message.getTitle() + "content " + message.getContent()
				+ " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId()
				);
	}

}
