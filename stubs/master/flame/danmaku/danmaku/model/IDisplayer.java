// Stand-in for DanmakuFlameMaster's IDisplayer (master.flame.danmaku.danmaku.model): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
