// Stand-in for ShareSDK's WechatMoments platform class (not served by the registry): its name only.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
