// Stand-in for the Meizu push SDK's alias result (not served by the registry).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
