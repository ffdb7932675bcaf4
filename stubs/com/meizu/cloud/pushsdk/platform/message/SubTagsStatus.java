// Stand-in for the Meizu push SDK's tags result (not served by the registry).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
