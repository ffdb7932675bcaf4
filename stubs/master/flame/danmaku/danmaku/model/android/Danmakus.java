// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.danmaku.model.android): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) { items.add(item); }

    @Override
    public BaseDanmaku last() { return items.isEmpty() ? null : items.get(items.size() - 1); }
}
