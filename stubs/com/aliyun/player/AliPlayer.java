// Stand-in for the Aliyun player SDK's AliPlayer (com.aliyun.player): plays nothing.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);
}
