/*
 * A notification listener that runs once the user grants notification access. It sees each posted
 * notification and cancels those from packages whose names start with `cn.jj`, unless their tag
 * equals `JJNotificationManager.NOTIFICATION_TAG`. Removals are logged only.
 */
package cn.jj.common.notification;

import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class JJNotificationService extends NotificationListenerService{
    public static final String TAG="JJNotificationService";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Log.i(TAG,"onNotificationPosted In, packageName : "+ packageName);

        // Remove notifications from cn.jj packages that were not posted by JJNotificationManager
        if (packageName != null && packageName.startsWith("cn.jj")) {
            String tag = sbn.getTag();
            Log.i(TAG,"onNotificationPosted tag is "+ tag);

            // The constant is on the left, so a notification with a null tag counts as "not ours"
            // and is removed.
            if (!JJNotificationManager.NOTIFICATION_TAG.equals(tag)) {
                removeNotification(sbn);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i(TAG,"onNotificationRemoved In");
    }

    private void removeNotification(StatusBarNotification sbn){
        Log.i(TAG,"removeNotification In");

        // From API 21, notifications are cancelled by their key. Older versions cancel by package,
        // tag and id.
        if (Build.VERSION.SDK_INT>=21){
            cancelNotification(sbn.getKey());
        }else{
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }
}
