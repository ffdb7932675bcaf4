// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (old 4.x API, not served by the registry).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
