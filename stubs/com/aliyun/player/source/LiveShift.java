// Stand-in for the Aliyun player SDK's LiveShift (com.aliyun.player.source): plays nothing.
package com.aliyun.player.source;

public class LiveShift {
    private String mUrl;
    private String mTitle;
    private String mTimeLineUrl;

    public void setUrl(String url) { mUrl = url; }
    public String getUrl() { return mUrl; }
    public void setTitle(String title) { mTitle = title; }
    public void setTimeLineUrl(String timeLineUrl) { mTimeLineUrl = timeLineUrl; }
}
