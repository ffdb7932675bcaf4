// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget): keeps the danmaku it is given, draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private DrawHandler.Callback mCallback;
    private IDanmakuView.OnDanmakuClickListener mClickListener;
    private final Danmakus mDanmakus = new Danmakus();
    private boolean mPrepared;
    private boolean mPaused;
    private long mStartTime;

    public DanmakuView(Context context) { super(context); }

    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallback(DrawHandler.Callback callback) { mCallback = callback; }

    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) { mClickListener = listener; }

    /** Prepared at once; the callback is told on the view's thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mPrepared = true;
        // The parser and context are never read here, while DanmakuFlameMaster parses the danmaku
        // on a worker thread before it calls prepared.
        post(() -> {
            if (mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public boolean isPrepared() { return mPrepared; }

    public boolean isPaused() { return mPaused; }

    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        mPaused = false;
    }

    public void pause() { mPaused = true; }

    public void resume() { mPaused = false; }

    public void release() {
        mPrepared = false;
        mCallback = null;
    }

    public void show() { setVisibility(VISIBLE); }

    public void hide() { setVisibility(INVISIBLE); }

    public long getCurrentTime() { return mStartTime == 0 ? 0 : SystemClock.uptimeMillis() - mStartTime; }

    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
        if (mCallback != null) {
            mCallback.danmakuShown(item);
        }
    }

    /**
     * This does nothing here, while the library turns its drawing cache on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) { }
}
