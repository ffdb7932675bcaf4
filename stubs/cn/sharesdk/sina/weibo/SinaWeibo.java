// Stand-in for ShareSDK's SinaWeibo platform class (not served by the registry): its name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
