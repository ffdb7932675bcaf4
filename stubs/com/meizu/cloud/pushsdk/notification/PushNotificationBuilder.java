// Stand-in for the Meizu push SDK's notification builder (not served by the registry).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
