/*
 * Keeps shared player state in one lazily created instance: flags for surface, seeking and media
 * type, plus the barrage and surface views.
 */
package cn.jj.rn.jjlive.model;

import android.view.SurfaceView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class JJPlayerStatus {

    public static JJPlayerStatus mInstance;

    public static final String TAG = "RNN_JJPlayerStatus";

    public DanmakuView mDanmakuView = null;

    public SurfaceView mSurfaceView = null;

    public boolean isSurfaceDestroy = false;

    public boolean isDropView = false;

    public boolean canReset = true;

    public boolean isSeeking = false;

    public int lastMediaType = -1;

    public static JJPlayerStatus getmInstance() {
        if (mInstance == null) {
            mInstance = new JJPlayerStatus();
        }
        return mInstance;
    }

    /**
     * Releases the barrage view and drops the reference, so a repeated call does nothing; the live
     * activity calls it on teardown.
     */
    public void releaseBarrage(){
        if(mDanmakuView!= null){
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
