// Stand-in for the Meizu push SDK's unregister result (not served by the registry).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
