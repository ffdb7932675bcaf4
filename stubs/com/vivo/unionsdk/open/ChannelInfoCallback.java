// Stand-in for the Vivo union SDK channel info callback (not served by the registry).
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
