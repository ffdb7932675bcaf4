// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku last();
}
