// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Typeface;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.Map;

public class DanmakuContext {
    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) { return new BaseDanmaku(type); }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() { return new DanmakuContext(); }

    /**
     * Each setter here ignores its arguments and just returns this, while DanmakuFlameMaster's
     * setters change the drawing configuration.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) { return this; }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) { return this; }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) { return this; }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) { return this; }

    public DanmakuContext setScrollSpeedFactor(float factor) { return this; }

    public DanmakuContext setScaleTextSize(float scale) { return this; }

    public DanmakuContext setTypeface(Typeface typeface) { return this; }

    public DanmakuContext setCacheStuffer(SpannedCacheStuffer stuffer, Object proxy) { return this; }
}
