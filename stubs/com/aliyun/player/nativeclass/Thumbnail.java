// Stand-in for the Aliyun player SDK's Thumbnail (com.aliyun.player.nativeclass): plays nothing.
package com.aliyun.player.nativeclass;

public class Thumbnail {
    public String mURL;
}
