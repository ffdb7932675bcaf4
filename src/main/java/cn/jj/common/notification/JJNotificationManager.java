/*
 * Posts and cancels one app notification that opens the app's launcher activity when tapped. Each
 * post uses the same tag and id, so a new notification replaces the previous one, and
 * `cancelNotification` removes it with the same pair. On Android O and above, a high-importance
 * channel is registered before every post; older versions get high priority instead.
 * `startNotificationSetting` opens the system screen for notification listener access.
 */
package cn.jj.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import cn.jj.common.R;
import cn.jj.common.utils.CommonUtil;

public class JJNotificationManager {

    /**
     * Channel id and name used on Android O and above for every notification posted here.
     */
    public static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    public static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    /**
     * Used as the notify/cancel tag. `JJNotificationService` also compares against it to keep
     * these notifications and remove others.
     */
    public static final String NOTIFICATION_TAG = "jj_notification_tag";

    /**
     * Type codes passed to `notification`. In the code shown, only
     * `NOTIFICATION_TYPE_SHOW_WHEN_HOME_KEY` changes behaviour.
     */
    public static final int NOTIFICATION_TYPE_START_CLIENT = 1;
    public static final int NOTIFICATION_TYPE_BEGIN_HANDLE = 2;
    public static final int NOTIFICATION_TYPE_YOUR_TURN = 3;
    public static final int NOTIFICATION_TYPE_SHOW_WHEN_HOME_KEY = 4;
    public static final int NOTIFICATION_TYPE_GAME_OVER = 5;
    public static final int NOTIFICATION_TYPE_PUSH = 6;
    public static final int NOTIFICATION_TYPE_TWO_MINUTE_REMIND = 7;

    /**
     * Returns without posting when there is no context or the package has no launch intent.
     */
    public static void notification(int type, String title, String body) {
        Context context = CommonUtil.getContext();
        if (context == null) {
            return;
        }

        Intent mainIntent = null;
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        if (manager != null
                && packageName != null
                && !packageName.equals("")){
            mainIntent = manager.getLaunchIntentForPackage(packageName);
        }

        if (mainIntent == null){
            return;
        }

        // With this flag, tapping the notification can bring the app's existing task forward
        // instead of always building a fresh one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The request code is always 0 and the intent is the same launch intent each time, so
        // successive posts resolve to the same `PendingIntent`. `FLAG_IMMUTABLE` is only available
        // from API 23, so older versions pass 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0,mainIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) ;

        Notification.Builder builder = new Notification.Builder(context) ;
        builder.setAutoCancel(true);
        builder.setContentTitle(title) ;
        builder.setContentText(body) ;
        builder.setContentIntent(contentIntent) ;

        // From Lollipop, the status-bar small icon uses the white variant, with the full-colour
        // logo as the large icon.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.common_jj_logo));
            builder.setSmallIcon(R.drawable.common_jj_logo_white);
        }else{
            builder.setSmallIcon(R.drawable.common_jj_logo);
        }

        builder.setWhen(System.currentTimeMillis()) ;

        // Home-key notifications skip the default sound, vibration and lights; every other type
        // uses all three.
        if (type != NOTIFICATION_TYPE_SHOW_WHEN_HOME_KEY) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(PUSH_CHANNEL_ID);

            // Creating a channel whose id already exists does not reset the importance the user
            // set, so repeating this on each post is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH) ;
        }

        Notification notification = builder.build();
        if (notificationManager != null && notification != null) {
            // The id is the logo's drawable resource id. Together with the fixed tag, it forms the
            // key that `cancelNotification` uses.
            notificationManager.notify(NOTIFICATION_TAG, R.drawable.common_jj_logo, notification);
        }
    }

    public static void cancelNotification() {
        Context context = CommonUtil.getContext();
        if (context == null) {
            return;
        }

        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag and id must match those in `notification`, or nothing is cancelled. Any
            // failure here is printed and ignored.
            notificationManager.cancel(NOTIFICATION_TAG, R.drawable.common_jj_logo);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startNotificationSetting() {
        Context context = CommonUtil.getContext();
        // Opens the system list of notification listeners, where the user can grant access to
        // listeners such as `JJNotificationService`.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        context.startActivity(intent);
    }
}
