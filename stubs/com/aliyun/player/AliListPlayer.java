// Stand-in for the Aliyun player SDK's AliListPlayer (com.aliyun.player): plays nothing.
package com.aliyun.player;

public interface AliListPlayer extends AliPlayer {
    void addUrl(String url, String uid);
    void addVid(String vid, String uid);
    void removeSource(String uid);
    void clear();
    String getCurrentUid();
    int getMaxPreloadMemorySizeMB();
    void setMaxPreloadMemorySizeMB(int size);
    boolean moveTo(String uid);
    boolean moveToNext();
    boolean moveToPrev();
    void setDefinition(String definition);
    void setPreloadCount(int count);
}
