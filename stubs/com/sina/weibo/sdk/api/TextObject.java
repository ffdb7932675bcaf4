// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (old 4.x API, not served by the registry).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
