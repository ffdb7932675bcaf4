// Stand-in for the Aliyun player SDK's InfoCode (com.aliyun.player.bean): plays nothing.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown(-1), LoopingStart(0), BufferedPosition(1), CurrentPosition(2), AutoPlayStart(3), SwitchToSoftwareVideoDecoder(100),
    AudioCodecNotSupport(101), AudioDecoderDeviceError(102), VideoCodecNotSupport(103), VideoDecoderDeviceError(104),
    VideoRenderInitError(105), DemuxerTraceID(106), NetworkRetry(108), CacheSuccess(109), CacheError(110), LowMemory(111);

    private final int mValue;

    InfoCode(int value) { mValue = value; }

    public int getValue() { return mValue; }
}
