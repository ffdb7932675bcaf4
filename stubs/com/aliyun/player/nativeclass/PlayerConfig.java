// Stand-in for the Aliyun player SDK's PlayerConfig (com.aliyun.player.nativeclass): plays nothing.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime = 5000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public int mMaxBufferDuration = 50000;
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mMaxProbeSize = -1;
    public String mReferrer;
    public String mHttpProxy;
    public String mUserAgent;
    public boolean mClearFrameWhenStop = false;
    public boolean mEnableVideoTunnelRender = false;
    public boolean mEnableSEI = false;
}
