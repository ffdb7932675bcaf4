// Stand-in for the Duoku (Baidu single-game) SDK settings (not served by the registry).
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {SDK_BASIC, SDK_PAY}
}
