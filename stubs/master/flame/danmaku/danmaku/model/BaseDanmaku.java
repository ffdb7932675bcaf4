// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_BOTTOM = 4;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;
    public int textShadowColor;
    public Object tag;
    private long time;

    /**
     * The type is kept as given and not checked against the TYPE_ constants.
     */
    public BaseDanmaku(int type) { this.type = type; }

    public void setTime(long time) { this.time = time; }

    public long getTime() { return time; }
}
