/*
 * Plays a single video in a full-screen dialog, set up from a JSON string, and reports the outcome
 * to two listeners. The constructor runs three steps in order: initData parses the options and
 * resolves an asset descriptor or file Uri, initView builds the root layout inside the safe area,
 * and initVideoView creates the JJVideoView and registers the dialog as every one of its
 * listeners. From then on, playback events drive the dialog. onPrepared sizes the view, starts
 * playback and adds the control bar, while onCompletion and onError release the view, tell the
 * VideoStateListner and send a one-shot JSON result to the CommonCallback. onScaleChange moves,
 * resizes and rotates the shared root layout for the NORMAL, FULL and ALL modes, and onSizeChanged
 * re-centres the view after a resize. Because several handlers call m_Controller without a null
 * check, setOnVideoStateChangeListener must be called before the dialog is shown or stopped.
 */
package cn.jj.module_ui.video;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jj.common.R;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.StringUtil;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog registers itself as the player's prepared, info, error and completion listener and as
 * the JJVideoView callback, so each playback, scale and size event comes back into this one
 * object.
 */
public class VideoDialog extends Dialog
        implements MediaPlayer.OnCompletionListener,
                   MediaPlayer.OnPreparedListener,
                   MediaPlayer.OnInfoListener,
                   MediaPlayer.OnErrorListener,
                   JJVideoView.VideoViewCallback
{
    public static final String TAG = "VideoDialog";

    /**
     * onVideoFinished can be reached from completion with auto-finish, from an error while
     * showing, from onClose and from onStop, so one playback may report it more than once.
     */
    public interface VideoStateListner
    {
        void onVideoPrepared();
        void onVideoFinished();
    }

    public Context m_Context = null;
    public VideoStateListner m_Controller = null;
    /**
     * Receives one JSON result string, either complete or error, and is then set to null so that
     * only the first outcome is reported.
     */
    public CommonCallback m_callback = null;

    public RelativeLayout mainLayout = null;
    public JJVideoView videoView = null;
    /**
     * Layout params for the video view in normal mode; the control bar and the NORMAL case of
     * onScaleChange reuse them, so rebuilding them in onPrepared also changes where those land.
     */
    public RelativeLayout.LayoutParams mParam = null;
    /**
     * initVideoUri sets at most one of these two: asset paths fill the descriptor and plain file
     * paths fill the Uri.
     */
    public AssetFileDescriptor mFileDescriptor = null;
    public Uri mVideoUri = null;
    /**
     * Requested size from JSON; when keepRatio is on, onPrepared replaces it with the video's own
     * size, fitted to the screen.
     */
    public int mWidth = 0;
    public int mHeight = 0;
    public int mX = 0;
    public int mY = 0;
    public int mMarginLeft = 0;
    public int mMarginBottom = 0;
    public boolean bKeepRatio = false;
    public boolean bAutoPlay = true;
    public boolean bAutoFinish = true;
    public boolean bMute = false;
    public boolean bCenter = false;
    public String mTitle = "";
    public boolean bShowController = true;

    public OnTouchOutsideListener touchOutsideListener = null;

    public boolean bShowGesture = false; //是否显示视频手势
    public boolean bShowNormalGesture = false; //是否显示普通终端手势
    public int nGenstureFlag = 0; //手势禁止掩码
    public boolean bLoop = false; //播放完是否循环播放
    public boolean bAutoRotation = false; //是否自动旋转
    public int nAudioFocusType = 0; //仅针对有声频流

    /**
     * Defaults to 1 when the JSON has no "orientation" key; setOrientation reads it.
     */
    public int nOrientation = 0; // 强制竖屏或横屏
    public JJMediaController mediaController = null;
    /**
     * Last mode handed to onScaleChange; onSizeChanged uses it to decide how to reposition the
     * view.
     */
    public JJVideoView.Mode mCurrentMode = JJVideoView.Mode.NORMAL;

    /**
     * Set only to true, inside the FULL case when the video's orientation differs from the safe
     * area; the ALL case then reads it to choose the screen axes and offsets.
     */
    public boolean bRotate = false;

    /**
     * The order matters: initData must fill size, position, flags and the source before
     * initVideoView reads them, and initView must create mainLayout before the video view is added
     * to it.
     */
    public VideoDialog(Context context, String param, CommonCallback callback)
    {
        super(context, R.style.DialogFullscreen);

        m_Context = context;
        m_callback = callback;
        initData(param);
        initView();
        initVideoView();
    }

    /**
     * Must be set before the dialog is shown, because onStop, onPrepared, onCompletion, onError
     * and onClose call this listener directly.
     */
    public void setOnVideoStateChangeListener(VideoStateListner controller)
    {
        m_Controller = controller;
    }

    /**
     * An empty param returns early, so every field keeps its declared initializer and no source is
     * resolved. For a missing key, the parsing uses these defaults: width, height, x, y and
     * audioFocusType fall back to 0, title falls back to "", and orientation falls back to 1.
     * keepRatio, controller, loop, gesture and normalGesture fall back to false, and autoPlay,
     * autoFinish and autoRotation fall back to true. Any JSON exception stops parsing at that key
     * and posts the setup error.
     */
    public void initData(String param)
    {
        if(StringUtil.isEmpty(param))
        {
            return;
        }

        try {
            JSONObject json = new JSONObject(param);
            mWidth = json.has("width") ? json.getInt("width") : 0;
            mHeight = json.has("height") ? json.getInt("height") : 0;
            mX = json.has("x") ? json.getInt("x") : 0;
            mY = json.has("y") ? json.getInt("y") : 0;
            mTitle = json.has("title") ? json.getString("title") : "";
            // "path" is the only required key: if it is missing, getString throws, so every key
            // below it is never read and keeps its declared initializer (for example,
            // bShowController stays true).
            initVideoUri(json.getString("path"));

            // These keys count as false when absent, while the ones just below count as true. For
            // {"path":"v.mp4"}, bShowController and bLoop end up false, and bAutoPlay, bAutoFinish
            // and bAutoRotation end up true.
            bKeepRatio = json.has("keepRatio") && json.getBoolean("keepRatio");
            bShowController = json.has("controller") && json.getBoolean("controller");

            if(json.has("canZoomIn")) {
                json.getBoolean("canZoomIn");
            }

            bLoop = json.has("loop") && json.getBoolean("loop");
            bAutoPlay = !json.has("autoPlay") || json.getBoolean("autoPlay");
            bAutoFinish = !json.has("autoFinish") || json.getBoolean("autoFinish");

            bAutoRotation = !json.has("autoRotation") || json.getBoolean("autoRotation");
            nAudioFocusType = json.has("audioFocusType") ? json.getInt("audioFocusType") : 0;
            // Unlike the other integer keys, orientation defaults to 1 rather than 0.
            nOrientation = json.has("orientation") ? json.getInt("orientation") : 1;

            bShowGesture = json.has("gesture") && json.getBoolean("gesture");
            bShowNormalGesture = json.has("normalGesture") && json.getBoolean("normalGesture");
            nGenstureFlag = json.has("gestureFlag") ? json.getInt("gestureFlag"): 0;
        } catch (Exception e) {
            e.printStackTrace();
            onSetupFailed();
        }
    }

    /**
     * Shrinks mWidth×mHeight to fit the screen, keeping their ratio, and never enlarges them. In
     * portrait the width limit is the full screen width and the height limit is the safe-area
     * height; in landscape the two limits swap. Only the first limit that is exceeded is applied.
     * Example: in portrait with a 1080-wide screen, 1920×1080 has ratio 1.778, so the width
     * becomes 1080 and the height becomes (int)(1080/1.778)=607.
     */
    private void calcSize()
    {
        float ratio = (float)mWidth / (float)mHeight;

        // 比例不改变，缩放至不超过屏幕大小
        if(ScreenUtils.isPortrait()){
            if (mWidth > getFullScreenWidth()){
                mWidth = getFullScreenWidth();
                mHeight = (int)((float)mWidth / ratio);
            }else if (mHeight > getSafeAreaHeight()){
                mHeight = getSafeAreaHeight();
                mWidth = (int)((float)mHeight * ratio);
            }
        }else{
            if (mWidth > getSafeAreaHeight()){
                mWidth = getSafeAreaHeight();
                mHeight = (int)((float)mWidth / ratio);
            }else if (mHeight > getFullScreenWidth()){
                mHeight = getFullScreenWidth();
                mWidth = (int)((float)mHeight * ratio);
            }
        }

        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "calcSize OUT, mWidth = " + mWidth + ", mHeight = " + mHeight);
        }
    }


    /**
     * Only read in onPrepared, so a change made after preparation neither adds nor removes an
     * existing control bar.
     */
    public void setControllerVisible(boolean visible)
    {
        bShowController = visible;
    }

    @Override
    public void show()
    {
        super.show();
    }

    /**
     * Playback is stopped and videoView cleared before the dialog goes away; the Dialog framework
     * then calls onStop, which reports the finish to the controller.
     */
    @Override
    public void dismiss()
    {
        release();
        super.dismiss();
    }

    /**
     * When videoView is null (before creation or after release), even the flag is left unchanged.
     * onPrepared applies bMute again to the prepared player.
     */
    public void setMute(boolean mute)
    {
        if(videoView != null)
        {
            bMute = mute;
            videoView.setMute(mute);
        }
    }

    /**
     * On API 28 and above, the window may draw into the short-edge display cutout. On API 19 and
     * above, it goes fullscreen with sticky immersive flags that hide the status and navigation
     * bars. Older versions use pan input mode and plain hide flags. Exceptions are only printed,
     * so any steps done before a failure stay applied.
     */
    public void setSystemUi()
    {
        try {
            Window window = this.getWindow();
            if(Build.VERSION.SDK_INT >= 28)
            {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }

            if(Build.VERSION.SDK_INT >= 19) {
                //全屏
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                //隐藏 状态栏（4.1以上）和 导航栏（4.4以上）
                //显示为默认的可见的，但是会自动消失
                window.getDecorView().setSystemUiVisibility(uiOptions);

                // Applied only when the reported manufacturer name equals this literal. The hidden
                // Window method is found by reflection; if it is missing, the lookup throws into
                // the catch below and the earlier flags remain.
                if("MIUI".equals(ExtraDimenUtil.getManufacturerName())){
                    // MIUI 专用窗口标志，通过反射设置
                    Method method = Window.class.getMethod("addExtraFlags" , int.class);
                    method.invoke(window , 0x00000700);
                }

            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initView()
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "initView");
        }

        setSystemUi();

        Window window = this.getWindow();
        // A transparent window background leaves only the video visible in normal mode; the FULL
        // and ALL modes later swap in black.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mainLayout = new RelativeLayout(m_Context);
        // setContentView places mainLayout in the window's content FrameLayout, which is why
        // FrameLayout.LayoutParams are used below.
        setContentView(mainLayout);

        FrameLayout.LayoutParams params;
        int x = 0, y = 0;
        // The root takes the safe-area height along the long axis and is pushed to its far end.
        // Example: in portrait with a full height of 2400 and a safe height of 2320, the layout is
        // 2320 tall at y=80, leaving the top 80 pixels empty; landscape does the same along x.
        if (ScreenUtils.isPortrait()){
            int screenW = getScreenHeight();
            int sw = getSafeAreaHeight();
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sw);
            x = 0;
            y = screenW - sw;
        }else{
            int screenW = getScreenHeight();
            int sw = getSafeAreaHeight();
            params = new FrameLayout.LayoutParams(sw, ViewGroup.LayoutParams.MATCH_PARENT);
            x = screenW - sw;
            y = 0;
        }
        mainLayout.setLayoutParams(params);
        mainLayout.setX(x);
        mainLayout.setY(y);
    }

    /**
     * Paths starting with "assets/" are opened from the app's assets, and any other path must name
     * an existing file. replace removes every "assets/" in the string, not just the prefix, so
     * "assets/v/intro.mp4" becomes "v/intro.mp4". openFd throws for an asset stored compressed,
     * and that exception lands in the catch below.
     */
    public void initVideoUri(String path)
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "initVideoUri, path=" + path);
        }

        if(path == null || "".equals(path)) {
            // A null or empty path, a missing file or an open failure all end in the error
            // answer, with neither mVideoUri nor mFileDescriptor set.
            onSetupFailed();
        } else {
            try {
                if(path.startsWith("assets/")) {
                    if(JJLog.isDebugOn()) {
                        JJLog.i(TAG, "initVideoUri, assets");
                    }
                    String fileName = path.replace("assets/", "");
                    AssetManager am = m_Context.getAssets();
                    mFileDescriptor = am.openFd(fileName);
                } else {
                    if(JJLog.isDebugOn()) {
                        JJLog.i(TAG, "initVideoUri, File");
                    }
                    File file = new File(path);
                    if(file.exists()) {
                        if(JJLog.isDebugOn()) {
                            JJLog.i(TAG, "initVideoUri, exists");
                        }
                        // Uri.parse is given the raw path, so a plain file path gives a Uri with
                        // no scheme.
                        mVideoUri = Uri.parse(path);
                    } else {
                        onSetupFailed();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                onSetupFailed();
            }
        }

        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "initVideoUri OUT, mVideoUri=" + mVideoUri);
        }
    }

    /**
     * When mWidth or mHeight is 0, the view keeps 0-sized params and no explicit position, and
     * only onPrepared can resize it (with keepRatio). Both sources are handed to the view, one of
     * them null. The info listener is attached only on API 17 and above.
     */
    public void initVideoView()
    {
        mParam  = new RelativeLayout.LayoutParams(mWidth, mHeight);
        try {
            videoView = new JJVideoView(m_Context);
            if(mWidth > 0 && mHeight > 0) {
                mParam  = new RelativeLayout.LayoutParams(mWidth, mHeight);
                if(bCenter) {
                    mParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mParam.leftMargin = mMarginLeft;
                    mParam.bottomMargin = mMarginBottom;
                } else {
                    videoView.setX(mX);
                    videoView.setY(mY);
                }
            }

            videoView.setLayoutParams(mParam);

            mainLayout.addView(videoView);

            videoView.setVideoURI(mVideoUri);
            videoView.setFileDescriptor(mFileDescriptor);
            videoView.setOnPreparedListener(this);
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ){
                videoView.setOnInfoListener(this);
            }
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setVideoViewCallback(this);

            videoView.setAutoRotation(bAutoRotation);
            videoView.setAudioFocusRequest(nAudioFocusType);

            // With keepRatio the view starts out not stretched; onPrepared switches it to fit-XY
            // once its size has been set to the video's own aspect ratio.
            videoView.setFitXY(!bKeepRatio);

            if(JJLog.isDebugOn()) {
                JJLog.i(TAG, "initVideoView, videoView x = " + videoView.getX() +
                        ", y = " + videoView.getY());
            }

        } catch (Exception e){
            e.printStackTrace();
            onSetupFailed();
        }
    }

    /**
     * A failure while the dialog is being built is answered as a playback error on the next
     * message, once the caller has set the controller and shown the dialog. If the dialog was
     * closed by then, only the answer is given, so the next dialog stays open.
     */
    public void onSetupFailed()
    {
        // The queued call passes a null player, MEDIA_ERROR_UNKNOWN and 0, so the callback
        // receives {"result":"error","what":1,"extra":0}.
        new Handler(Looper.getMainLooper()).post(() -> onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    }

    /**
     * fixScreen=true always gives 0. Otherwise the test is true for every nOrientation except 2,
     * so the result is 1 for values such as 1 or 3, and 0 only for 2. videoView must still exist.
     */
    public void setOrientation(boolean fixScreen)
    {
        int orientation = 0;
        if (!fixScreen){
            if(nOrientation == 1 || nOrientation != 2){
                orientation = 1;
            }
        }
        videoView.setCurrentOrientation(orientation);
    }

    /**
     * Called by the framework when the dialog is dismissed or hidden; it reports the finish to the
     * controller, which must already be set.
     */
    @Override
    public void onStop()
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStop");
        }
        super.onStop();
        m_Controller.onVideoFinished();
    }

    @Override
    public void onStart()
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStart");
        }
        super.onStart();
    }

    /**
     * The control bar is added after the video view, so it is drawn on top. It shares mParam, mX
     * and mY so that it overlays the video exactly, and each call creates and adds a new
     * controller.
     */
    private void initControlView()
    {
        // 显示播放控制条
        mediaController = new JJMediaController(m_Context);
        mediaController.setLayoutParams(mParam);
        mediaController.setX(mX);
        mediaController.setY(mY);
        mainLayout.addView(mediaController);

        mediaController.setMediaPlayer(videoView);
        mediaController.setEnabled(true);
        videoView.setMediaController(mediaController);
        mediaController.setTitle(mTitle);
        mediaController.setIsShowGesture(bShowGesture);
        mediaController.setIsShowNormalGesture(bShowNormalGesture);
        mediaController.setHideGesture(nGenstureFlag);
        mediaController.setCurrentWindow(this.getWindow());
    }

    /**
     * With keepRatio, the view takes the video's own size fitted by calcSize and switches to
     * fit-XY, since its box now matches the video's aspect. Only after the controller is notified
     * does playback start, or with autoPlay off, the player seeks to 0. The control bar is then
     * built with the current mParam. Any exception is only printed, so the remaining steps are
     * skipped without an error report.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onPrepared");
        }

        try {
            if(videoView == null){
                return;
            }

            if(bKeepRatio) {
                videoView.setFitXY(true);
                mWidth = videoView.getVideoWidth();
                mHeight = videoView.getVideoHeight();

                if(JJLog.isDebugOn()){
                    JJLog.i(TAG, "onPrepared, mWidth = " + mWidth + ", mHeight = " + mHeight);
                }

                calcSize();

                if(mWidth > 0 && mHeight > 0) {
                    mParam = new RelativeLayout.LayoutParams(mWidth, mHeight);
                    if (bCenter) {
                        mParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        mParam.leftMargin = mMarginLeft;
                        mParam.bottomMargin = mMarginBottom;
                    } else {
                        videoView.setX(mX);
                        videoView.setY(mY);
                    }
                }

                videoView.setLayoutParams(mParam);
            }

            videoView.setVisibility(View.VISIBLE);
            videoView.setMute(bMute);

            m_Controller.onVideoPrepared();

            if (bAutoPlay) {
                videoView.start();
            } else {
                videoView.seekTo(0);
            }

            if (bShowController) {
                initControlView();
                mediaController.setLayoutParams(mParam);
            }

            // ww and wh are the screen width and height for the current orientation. Auto-rotation
            // is turned off when the video is square or already matches that orientation; for
            // example, on a 2400×1080 landscape screen, a 1920×1080 size turns it off.
            int ww = getSafeAreaWidth();
            int wh = getScreenHeight();
            if(!ScreenUtils.isPortrait()){
                ww = getScreenHeight();
                wh = getSafeAreaWidth();
            }

            if(mWidth == mHeight
            || ((ww > wh) && (mWidth > mHeight))
            || ((ww < wh) && (mWidth < mHeight)) ){
                bAutoRotation = false;
                videoView.setAutoRotation(false);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Thin wrappers over ScreenUtils. The safe-area width is the full width, so only the safe-area
     * height trims anything; callers swap width and height by orientation themselves.
     */
    public int getSafeAreaWidth(){
        return getFullScreenWidth();
    }

    private int getFullScreenWidth(){
        return ScreenUtils.getScreenFullWidth();
    }

    public int getScreenHeight(){
        return ScreenUtils.getScreenFullHeight();
    }

    public int getSafeAreaHeight(){
        return ScreenUtils.getSafeAreaHeight();
    }

    /**
     * Looping restarts playback, auto-finish releases the view and reports the finish, and
     * otherwise the video rewinds to the start and stays on screen. The callback fires only on the
     * first completion, so a looping video reports {"result":"complete"} once.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCompletion");
        }

        if (bLoop) {
            videoView.start();
        } else if (bAutoFinish) {
            release();
            m_Controller.onVideoFinished();
        } else {
            videoView.seekTo(0);
        }

        if (m_callback != null) {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("result", "complete");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m_callback.execute(result.toString());
            m_callback = null;
        }
    }

    /**
     * Returning false tells MediaPlayer that the info event was not handled; it is only logged.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onInfo");
        }

        return false;
    }

    /**
     * The view is released first, and the controller is told only while the dialog is showing.
     * Returning true marks the error as handled, so MediaPlayer does not then call onCompletion.
     * The callback gets {"result":"error","what":w,"extra":e} once, and is then cleared.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onError");
        }

        release();
        if(isShowing()) {
            m_Controller.onVideoFinished();
        }

        if (m_callback != null) {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("result", "error");
                result.put("what", what);
                result.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m_callback.execute(result.toString());
            m_callback = null;
        }

        return true;
    }

    /**
     * Can safely be called again: after the first call videoView is null, and the handlers that
     * check for null (onPrepared, setMute, onScaleChange, isOutOfBounds) then do nothing.
     */
    public void release()
    {
        if(videoView != null)
        {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    /**
     * The back key is consumed, so it cannot close the dialog; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog.onTouchEvent only receives touches that no view consumed. A touch outside the video
     * goes to the listener and returns false, without reaching the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //点击播放器外部时通知监听器
        if(isOutOfBounds(event))
        {
            this.onTouchOutside(event);
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 判断触点是否在播放器矩形区域以外
     * @param event
     * @return 是否在区域以外
     */
    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if(videoView == null){
            return true;
        }

        int vx = (int)videoView.getX();
        int vy = (int)videoView.getY();
        int vw = videoView.getWidth();
        int vh = videoView.getHeight();

        return x < vx
                || y < vy
                || x > vx + vw
                || y > vy + vh;
    }

    /**
     * One listener at a time; a new call replaces the previous one, and null turns notifications
     * off.
     */
    public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
        touchOutsideListener = listener;
    }

    private void onTouchOutside(MotionEvent event) {
        if(touchOutsideListener != null) {
            touchOutsideListener.onDialogTouchOutside(event);
        }
    }

    public interface OnTouchOutsideListener {
        void onDialogTouchOutside(MotionEvent event);
    }

    /**
     * Does nothing unless the video view, root layout and control bar all exist, so without a
     * control bar scale changes are ignored. NORMAL restores the geometry from initView and the
     * mParam box. FULL letterboxes the video inside the safe area, rotating the root when the
     * orientations differ. ALL crops the video to fill the whole screen.
     */
    @Override
    public void onScaleChange(JJVideoView.Mode newMode, int screenOrientation) {
        if(JJLog.isDebugOn() && videoView != null && mainLayout != null){
            JJLog.i(TAG, "onScaleChange mode = " + newMode
                    + ", screenOrientation = " + screenOrientation
                    + "onScaleChange, x = " + mainLayout.getX() + ", y = " + mainLayout.getY()
                    + ", videoX = " + videoView.getX() + ", videoY = " + videoView.getY());
        }

        if (videoView == null || mainLayout == null || mediaController == null) return;
        mCurrentMode = newMode;
        Window window = this.getWindow();
        ColorDrawable drawable = null;
        RelativeLayout.LayoutParams params;
        int mx, my;

        switch(newMode)
        {
            case NORMAL:
            {
                drawable = new ColorDrawable(0x00000000);
                videoView.setFitXY(true);
                mainLayout.setRotation(0);
                // In landscape the height is the full screen width rather than MATCH_PARENT; the
                // video view and control bar go back to mX, mY and mParam.
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getSafeAreaHeight());
                if(ScreenUtils.isPortrait()){
                    mainLayout.setLayoutParams(mLayoutParams);
                    mainLayout.setX(0);
                    mainLayout.setY(getScreenHeight() - getSafeAreaHeight());
                }else{
                    mLayoutParams = new FrameLayout.LayoutParams(getSafeAreaHeight(),
                            getFullScreenWidth());
                    mainLayout.setLayoutParams(mLayoutParams);
                    mainLayout.setX(getScreenHeight() - getSafeAreaHeight());
                    mainLayout.setY(0);
                }

                videoView.setX(mX);
                videoView.setY(mY);
                mediaController.setX(mX);
                mediaController.setY(mY);
                videoView.setLayoutParams(mParam);
                mediaController.setLayoutParams(mParam);
            }
            break;

            case FULL:
            {
                drawable = new ColorDrawable(0xFF000000);
                int sw = getSafeAreaWidth();
                int sh = getSafeAreaHeight();
                if(!ScreenUtils.isPortrait()) {
                    sw = getSafeAreaHeight();
                    sh = getSafeAreaWidth();
                }

                int videoWidth = videoView.getVideoWidth();
                int videoHeight = videoView.getVideoHeight();

                if(JJLog.isDebugOn()){
                    JJLog.i(TAG, "onScaleChange, sw = " + sw + ", sh = " + sh
                            + ", curVideoWidth = " + videoWidth
                            + ", curVideoHeight = " + videoHeight);
                }

                // 横屏设备，需要旋转屏幕放全屏
                int tarW = sw;
                int tarH = sh;
                // Swaps the target box when a wide video meets a tall area or the reverse.
                // Example: in portrait with sw=1080 and sh=2320, a 1920×1080 video gets tarW=2320,
                // tarH=1080 and bRotate=true.
                if ((videoWidth > videoHeight && sw < sh) || (videoWidth < videoHeight && sw > sh))
                {
                    tarW = sh;
                    tarH = sw;
                    bRotate = true;
                }
                if(JJLog.isDebugOn()){
                    JJLog.i(TAG, "onScaleChange, tarW = " + tarW + ", tarH = " + tarH
                            + ", bRotate = " + bRotate);
                }

                int lx = 0;
                int ly = 0;
                if (ScreenUtils.isPortrait()){
                    lx = 0;
                    ly = getScreenHeight() - getSafeAreaHeight();
                }else{
                    lx = getScreenHeight() - getSafeAreaHeight();
                    ly = 0;
                }

                mainLayout.setX(lx);
                mainLayout.setY(ly);

                if (bRotate && !ScreenUtils.isPortrait())
                {
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(tarW,tarH);
                    mainLayout.setLayoutParams(mLayoutParams);
                    // The root rotates about its centre, so a box of tarW×tarH turned 90° covers
                    // tarH×tarW around the same point. Shifting it by half the difference lines
                    // the turned box up with the area.
                    int delt = Math.abs(sw - sh) / 2;
                    mainLayout.setX(delt);
                    mainLayout.setY(- delt);
                    if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mainLayout.setRotation(-90);
                    } else {
                        mainLayout.setRotation(90);
                    }
                    videoView.setFitXY(false);
                }
                else
                {
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(tarW, tarH);
                    mainLayout.setLayoutParams(mLayoutParams);

                    if (bRotate) // 竖屏向下旋转90
                    {
                        // Example: with 2320×1080, delt=620, so x=-620 and y=top+620, which puts
                        // the centre at (540, top+1160); after a 90° turn the box spans x 0..1080
                        // and y top..top+2320.
                        int delt = Math.abs(sh - sw) / 2;
                        int rotation = (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == screenOrientation) ? -90 : 90;
                        int screenH = getScreenHeight() - getSafeAreaHeight();
                        mainLayout.setX(-delt);
                        mainLayout.setY(screenH + delt);
                        mainLayout.setRotation(rotation);
                    }
                    videoView.setFitXY(false);
                }

                // Fits the video inside the target box. Example: for a 2320×1080 box (ratio 2.148)
                // and a 1920×1080 video (ratio 1.778), newWidth=(int)(1.778×1080)=1920 and
                // newHeight=1080, so mx=200 and my=0.
                float ratio = (float)tarW / (float)tarH;
                float newRatio = (float)videoWidth / (float)videoHeight;
                int newWidth =  tarW;
                int newHeight = tarH;
                if(newRatio > ratio) {
                    newHeight = (int)((float)tarW / newRatio);
                } else {
                    newWidth = (int)(newRatio * (float)tarH);
                }
                params = new RelativeLayout.LayoutParams(newWidth, newHeight);
                videoView.setLayoutParams(params);
                mx = (tarW - newWidth) / 2;
                my = (tarH - newHeight) / 2;
                videoView.setX(mx);
                videoView.setY(my);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mediaController.setLayoutParams(params);
                mediaController.setX(0);
                mediaController.setY(0);
            }
            break;

            case ALL:
            {
                drawable = new ColorDrawable(0xFF000000);

                // 适配全面屏
                int screenWidth;
                int screenHeight;
                // When the video is shown upright relative to the device, the full width and
                // height are used as they are; otherwise they are swapped.
                if ((ScreenUtils.isPortrait() && !bRotate)
                 || (!ScreenUtils.isPortrait() && bRotate)) {
                    screenWidth = getFullScreenWidth();
                    screenHeight = getScreenHeight();
                }else{
                    screenWidth = getScreenHeight();
                    screenHeight = getFullScreenWidth();
                }

                int sw = screenWidth;
                int sh = screenHeight;

                int videoWidth = videoView.getVideoWidth();
                int videoHeight = videoView.getVideoHeight();

                float ratio = (float)sw / (float)sh;
                float videoRatio = (float)videoWidth / (float)videoHeight;
                // 按视频比例铺满屏幕，超出部分由布局偏移裁掉
                if(videoRatio > ratio) {
                    videoWidth = (int)(videoRatio * (float)sh);
                    videoHeight = sh;
                } else {
                    videoHeight = (int)((float)sw / videoRatio);
                    videoWidth = sw;
                }

                if(JJLog.isDebugOn()){
                    JJLog.i(TAG, "onScaleChange, screenWidth = " + screenWidth
                            + ", screenHeight = " + screenHeight
                            + ", bRotate = " + bRotate
                            + ", isPortrait = " + ScreenUtils.isPortrait());
                }

                // The root takes the enlarged video size and is shifted by -bx and -by so that the
                // centre shows; dx adds the same rotation offset as in FULL. The control bar keeps
                // the screen's size, offset by (bx,by) inside the root, so it stays on screen.
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                mainLayout.setLayoutParams(mLayoutParams);
                int dx = Math.abs(screenWidth - screenHeight) / 2;
                int bx = Math.abs(videoWidth - sw) / 2;
                int by = Math.abs(videoHeight - sh) / 2;
                if ((ScreenUtils.isPortrait() && bRotate))
                {
                    mainLayout.setX(- dx - bx);
                    mainLayout.setY(dx - by);
                }
                else if (!ScreenUtils.isPortrait() && bRotate) {
                    mainLayout.setX(dx - bx);
                    mainLayout.setY(-dx - by);
                }
                else{
                    mainLayout.setX(-bx);
                    mainLayout.setY(-by);
                }
                videoView.setFitXY(false);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(params);
                videoView.setX(0);
                videoView.setY(0);

                params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                mediaController.setLayoutParams(params);
                mediaController.setX(bx);
                mediaController.setY(by);

                if(JJLog.isDebugOn()){
                    JJLog.i(TAG, "scaletest:vH = " + videoHeight + ", vW = " + videoWidth + "mH =" + mainLayout.getHeight() + ", mW = " + mainLayout.getWidth()
                            + ", sW = " + screenWidth + ", sH = " + screenHeight);
                }
            }
            break;

            default:
                break;
        }

        // When newMode matches no case, drawable is still null here, so the window background is
        // removed.
        mediaController.setCenterPlayBtn();
        window.setBackgroundDrawable(drawable);
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onPause callback");
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStart callback");
        }
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onBufferingStart callback");
        }
    }

    /**
     * Only reports the finish; the dialog does not dismiss or release itself here.
     */
    @Override
    public void onClose() {
        m_Controller.onVideoFinished();
    }

    /**
     * NORMAL pins the view back at mX, mY. ALL centres the view in the root: for example, a
     * 4266×2400 view in a 4266×2400 root lands at (0,0). FULL leaves the view where it is.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        if(mCurrentMode == JJVideoView.Mode.NORMAL){
            videoView.setX(mX);
            videoView.setY(mY);
        }else if(mCurrentMode == JJVideoView.Mode.ALL){
            int vw = videoView.getWidth();
            int vh = videoView.getHeight();
            int mw = mainLayout.getWidth();
            int mh = mainLayout.getHeight();

            videoView.setX((mw - vw) / 2);
            videoView.setY((mh - vh) / 2);

            if(JJLog.isDebugOn()){
                JJLog.i(TAG, "onSizeChanged, x = " + videoView.getX()
                        + ", y = " + videoView.getY());
            }
        }
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "onBufferingEnd callback");
        }
    }
}
