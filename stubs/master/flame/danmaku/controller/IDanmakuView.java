// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);
        boolean onViewClick(IDanmakuView view);
    }
}
