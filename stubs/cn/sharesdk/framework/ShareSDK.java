// Stand-in for ShareSDK's platform registry (not served by the registry).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
