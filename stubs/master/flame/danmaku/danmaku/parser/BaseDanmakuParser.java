// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku.danmaku.parser): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() { return parse(); }
}
