// Stand-in for the Meizu push SDK's receiver (not served by the registry): turns the broadcasts
// below into the callbacks (register feedback with extra "pushId"; pass-through message with extra
// "message"; notification click with extras "title", "content", "selfDefineContent", "notifyId").
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.meizu.flyme.push.intent.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("pushId")));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent);
            onMessage(context, intent.getStringExtra("message"));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content"),
                    intent.getStringExtra("selfDefineContent"), intent.getIntExtra("notifyId", 0)));
        }
    }

    public abstract void onMessage(Context context, String message);

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onUpdateNotificationBuilder(PushNotificationBuilder builder);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onNotificationArrived(Context context, MzPushMessage message);

    public abstract void onNotificationClicked(Context context, MzPushMessage message);

    public abstract void onNotificationDeleted(Context context, MzPushMessage message);
}
