/*
 * A SurfaceView that plays one video as a background layer inside the activity's content view. It
 * takes its settings from a JSON parameter string and reports events to a CommonCallback as JSON
 * of the form {"eventType": n}. The constructor parses the parameters, sizes the view, resolves
 * the source to a file URI or an asset descriptor, creates the MediaPlayer and registers the
 * surface callbacks. play() needs a live surface: a call made before surfaceCreated only sets
 * bWaitPlay, and the surface callback starts playback later. surfaceDestroyed saves the position
 * so the next surface resumes from it; dismiss() detaches the views and release() frees the
 * player.
 */
package cn.jj.module_ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class BgVideoView extends SurfaceView{

    public static final String TAG = "BgVideoView";
    public Context mContext;
    public ViewGroup mVideoParent = null;
	public CommonCallback mCallback;
    /**
     * Created lazily by setMaskVisible and recycled and dropped by dismiss, so a later show can
     * create a fresh one.
     */
    public FullScreenMask mMask = null;
    
    public MediaPlayer mediaPlayer = null;
    public SurfaceHolder surfaceHolder = null;
    public Uri uri = null;
    public AssetFileDescriptor assetFileDescriptor = null;
    public String mParams = "";
    public boolean mMute = false;
    public boolean mLoop = true;
    public boolean mAutoPlay = false;
    public String mPath = "";
    
    public int mWidth = 0;
    public int mHeight = 0;
    public int mMarginLeft = 0;
    public int mMarginBottom = 0;
    public int mX = 0;
    public int mY = 0;
    public boolean mCenter = true;
    public boolean mPortrait = true;
    public boolean mZOrderOnTop = false;
    
    //play被调用时surface尚未创建，等surface创建后再播放
    public boolean bWaitPlay = false;
    
    /**
     * Set and cleared only by the surface callbacks; play() uses it to choose between starting now
     * and deferring.
     */
    public boolean bSurfaceCreated = false;
    
    /**
     * Separates the first surface creation, which plays only on auto-play or a pending request,
     * from later re-creations, which always call play() to resume.
     */
    public boolean bFirstCreated = true;
    
    /**
     * Playback offset in milliseconds, written only in surfaceDestroyed while the player is
     * playing and passed to seekTo in play(). It starts at 0 and is never reset, so a surface lost
     * while paused resumes from the older saved offset.
     */
    public int position = 0;
    
    /**
     * Event codes sent through onNotify as the "eventType" value.
     */
    public static final int FAIL 				= 0;
    public static final int PREPARED 			= 1;
    public static final int COMPLETION 		= 2;
    public static final int SURFACE_CREATED 	= 3;
    public static final int SURFACE_DESTROYED 	= 4;
    
    /**
     * constructor
     * @param context
     * @param params
     */
    public BgVideoView(Context context, String params, CommonCallback callback) {
        super(context);
        mContext = context;
        mParams = params;
        mCallback = callback;
        // The context must be an Activity, and the first child of the content frame must be a
        // ViewGroup, or these casts throw.
        mVideoParent = (ViewGroup) getContentView((Activity)mContext);
        // initData must run first, because initPlayer in initView resolves the source from the
        // mPath that the parameters set.
        initData(mParams);
        initView();
    }

    /**
     * 设置遮罩是否显示
     * @param show
     */
	public void setMaskVisible(boolean show, boolean zOrderMediaOverlay) {
		if (show) {
			// The mask is built once, so zOrderMediaOverlay takes effect only on the call that
			// creates it; later calls only toggle visibility.
			if (mMask == null) {
				mMask = new FullScreenMask(mContext, mParams);
				if(zOrderMediaOverlay) {
					mMask.setZOrderMediaOverlay(zOrderMediaOverlay);
				}
				mVideoParent.addView(mMask);
			}
			mMask.setVisibility(View.VISIBLE);
		} else {
			if (mMask != null) {
				mMask.setVisibility(View.INVISIBLE);
			}
		}
	}

    /**
     * 显示视频view
     */
    public void show(){
    	if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "show IN");
    	}
    	// SurfaceView z-order must be set before the view is attached to the window, which is why
    	// these calls come before addView.
    	setZOrderMediaOverlay(mZOrderOnTop);
    	setZOrderOnTop(mZOrderOnTop);
        if(mVideoParent != null){
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(mWidth, mHeight);
            // Centred mode relies on the RelativeLayout rule, and the margins carry the negative
            // offsets from initPortraitData or initLandScapeData. Otherwise the view is placed at
            // the absolute x and y from the parameters.
            if(mCenter) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutParams.leftMargin = mMarginLeft;
                layoutParams.bottomMargin = mMarginBottom;
            }else {
            	setX(mX);
            	setY(mY);
            }
            // Attaching the view is what later creates the surface and fires surfaceCreated, which
            // may start playback.
            mVideoParent.addView(this, layoutParams);
        }
    }
    
    /**
     * 视频退出
     */
    public void dismiss(){
        // Removing the view destroys its surface, so surfaceDestroyed saves the position. The
        // player itself stays alive until release().
        if(mVideoParent != null){
        	if(mMask != null) {
        		mMask.recycleSource();
        		mVideoParent.removeView(mMask);
        		mMask = null;
        	}
            mVideoParent.removeView(this);
        }
    }
    
    /**
     * 释放资源
     */
    public void release(){
    	// After this, play() builds a new player through createPlayer, but the saved position and
    	// the resolved source are kept.
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }
    
    /**
     * 视频截图
     * @param savePath,截图保存的路径
     * @param callback，截图结果回调
     */
    public void videoScreenShot(String savePath, CommonCallback callback) {
    	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		boolean ret = false;
		try {
			if(uri != null || assetFileDescriptor != null) {
			    if(uri != null) {
			    	mmr.setDataSource(mContext, uri);
			    }else {
					mmr.setDataSource(assetFileDescriptor.getFileDescriptor(),
		                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			    }
				// getCurrentPosition is in milliseconds and getFrameAtTime takes microseconds, so
				// 2500 ms becomes 2,500,000 µs. OPTION_CLOSEST asks for the frame nearest that
				// time, not just the nearest key frame.
				bitmap = mmr.getFrameAtTime(mediaPlayer.getCurrentPosition() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
				if (bitmap != null) {
					ret = saveImage(bitmap, savePath);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// The callback always receives {"ret": bool}, even on failure. ret stays false when
			// there is no source, no frame, or the save fails.
			try {
				mmr.release();
				if (callback != null) {
					JSONObject retJsonObj = new JSONObject();
					try {
						retJsonObj.put("ret", ret);
						callback.execute(retJsonObj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} catch (RuntimeException | java.io.IOException e) {
				e.printStackTrace();
			}
		}
    }

    
    /**
     * 播放视频
     */
    public void play(){
		// Rebuilds the player after release(), so play() can follow release().
		if (mediaPlayer == null) {
			createPlayer();
		}

		if(JJLog.isDebugOn()){
			JJLog.i(TAG, "play IN, bSurfaceCreated = " + bSurfaceCreated + 
					" isPlaying = " + mediaPlayer.isPlaying());
		}
		
	    // A call while already playing is a no-op, so a repeated play does not restart from the
	    // saved position.
	    if(mediaPlayer.isPlaying()) {
	    	return;
	    }
	    
	    // The request is remembered in bWaitPlay, and surfaceCreated calls play() again once a
	    // display exists.
	    if(!bSurfaceCreated) {
	    	// surface尚未被创建
	    	bWaitPlay = true;
	    	return;
	    }
	    
	    try {
	    	bWaitPlay = false;
	    	// reset returns the player to the idle state so setDataSource can be called again,
	    	// even after an earlier prepare or a stop in surfaceDestroyed.
	    	mediaPlayer.reset();
	    	mediaPlayer.setDisplay(surfaceHolder);
	    	// 设置是否循环播放
	    	mediaPlayer.setLooping(mLoop);
	    	// 设置是否播放音频
		    if(mMute){
		    	mediaPlayer.setVolume(0.0f, 0.0f);
		    }else{
		    	mediaPlayer.setVolume(1.0f, 1.0f);
		    }
		    // If neither source resolved, prepare() throws, the catch below reports FAIL, and
		    // nothing plays.
		    if(uri != null || assetFileDescriptor != null) {
			    if(uri != null) {
			    	mediaPlayer.setDataSource(mContext, uri);
			    }else {
			    	mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
		                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			    }
		    }
		    //准备事件监听
		    mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if(JJLog.isDebugOn()){
						JJLog.i(TAG, "onPrepared IN");
					}
					onNotify(PREPARED);
				}
			});
		    
		    //设置错误事件监听
		    mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(JJLog.isDebugOn()){
						JJLog.i(TAG, "onError IN, what = " + what + " extra = " + extra);
					}
					onNotify(FAIL);
					return false;
				}
			});
		    // prepare is synchronous, so the seek and the start run right after it on this thread.
		    // Any exception here is reported as FAIL by the catch below.
		    mediaPlayer.prepare();
		    // Resumes from the offset saved when the surface was last destroyed, or from 0 on the
		    // first play.
		    mediaPlayer.seekTo(position);
		    mediaPlayer.start();
		    
		} catch (Exception e) {
			e.printStackTrace();
			onNotify(FAIL);
		} 
    }
    
    /**
     * 暂停播放
     */
    public void pause(){
    	if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "pause IN");
    	}
    	if(mediaPlayer != null){
    		if(mediaPlayer.isPlaying()){
    			mediaPlayer.pause();
    		}
    	}
    }
    
    /**
     * 停止播放
     */
    public void stop(){
    	if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "stop IN");
    	}
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    	}
    }
    
    /**
     * 设置
     * @param settingJson
     */
    public void setting(String settingJson){
    	// Settings arriving before a player exists are dropped, including mMute. Malformed JSON is
    	// only logged.
    	if (mediaPlayer != null) {
    		try {
    			JSONObject jSetting = new JSONObject(settingJson);
    			if(jSetting.has("mute")){
    				mMute = jSetting.getBoolean("mute");
    			    //设置是否播放音频
        		    if(mMute){
        		    	mediaPlayer.setVolume(0.0f, 0.0f);
        		    }else{
        		    	mediaPlayer.setVolume(1.0f, 1.0f);
        		    }
    			}
    		}catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * 初始化player
     */
    private void initPlayer(){
    	//set uri source
        try {
        	
        	// Source lookup order: a file under the app files directory comes first, with paths
        	// starting with "module" placed under a "newsdata" subfolder. For example,
        	// "module/a.mp4" becomes <filesDir>/newsdata/module/a.mp4.
        	String videoPath = mContext.getFilesDir() + File.separator + mPath;
        	if(mPath.startsWith("module")) {
        		videoPath = mContext.getFilesDir() + File.separator + "newsdata" + 
        				File.separator + mPath ;
        	}
        	File tmpFile = new File(videoPath);
        	if(tmpFile.exists()) {
        		uri = Uri.parse(videoPath);
        	}else {
        		// Without a local file, the same relative path is opened as an asset. If that
        		// fails, the exception is logged and both sources stay null.
        		assetFileDescriptor = mContext.getAssets().openFd(mPath);
        	}
        	
        }catch(Exception e) {
        	e.printStackTrace();
        }
        //创建播放器
        createPlayer();
    }
    

    /**
     * 创建播放器
     */
    private void createPlayer() {
    	mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置播放结束事件监听
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(JJLog.isDebugOn()){
	        		JJLog.i(TAG, "onCompletion IN");
	        	}
		        onNotify(COMPLETION);
			}
		});
    }
    
    /**
     * 创建surface
     */
    private void createSurface() {
    	//声明SurfaceHolder对象
    	surfaceHolder = getHolder();
    	// The same holder callback serves every surface cycle of this view, from attach and detach
    	// as well as from hiding and showing.
    	surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            	if(JJLog.isDebugOn()){
            		JJLog.i(TAG, "surfaceCreated, mAutoPlay = " + 
            				mAutoPlay + " bWaitPlay = " + bWaitPlay + 
            				" position = " + position);
            	}
            	bSurfaceCreated = true;
            	if(bFirstCreated) {
            		bFirstCreated = false;
            		if(mAutoPlay || bWaitPlay){
	            		play();
	            	}
            	}else {
            		play();
            	}
            	onNotify(SURFACE_CREATED);
            }
			
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
            	if(JJLog.isDebugOn()){
            		JJLog.i(TAG, "surfaceChanged, width = " + width + " height = " + height);
            	}
            }
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder){
            	if(JJLog.isDebugOn()){
            		JJLog.i(TAG, "surfaceDestroyed");
            	}
            	bSurfaceCreated = false;
            	//记录当前播放位置
            	if(mediaPlayer != null) {
            		if(mediaPlayer.isPlaying()) {
            			position = mediaPlayer.getCurrentPosition();
            			mediaPlayer.stop();
            		}
            	}
            	onNotify(SURFACE_DESTROYED);
            }
    	});
    }
    
    //======================private method======================

    /**
     * 初始化数据
     * @param params
     */
	private void initData(String params) {
		// The keys are read in order, and an exception, such as a wrong type, leaves every later
		// key at its default.
		try {
			JSONObject jParams = new JSONObject(params);
			if(jParams.has("mute")) {
				mMute = jParams.getBoolean("mute");
			}
			if(jParams.has("isLoop")) {
				mLoop = jParams.getBoolean("isLoop");
			}
			if(jParams.has("videoPath")) {
				mPath = jParams.getString("videoPath");
			}
			if(jParams.has("isPlay")) {
				mAutoPlay = jParams.getBoolean("isPlay");
			}
			if(jParams.has("width")) {
				mWidth = jParams.getInt("width");
			}
			if(jParams.has("height")) {
				mHeight = jParams.getInt("height");
			}
			if(jParams.has("x")) {
				mX = jParams.getInt("x");
			}
			if(jParams.has("y")) {
				mY = jParams.getInt("y");
			}
			if(jParams.has("center")) {
				mCenter = jParams.getBoolean("center");
			}
			if(jParams.has("isPortrait")) {
				mPortrait = jParams.getBoolean("isPortrait");
			}
			if(jParams.has("zOrderOnTop")) {
				mZOrderOnTop = jParams.getBoolean("zOrderOnTop");
			}
			// Automatic fill sizing applies only when neither width nor height is given as a
			// non-zero value.
			if(mWidth == 0 && mHeight == 0) {
				if(mPortrait) {
					initPortraitData();
				}else {
					initLandScapeData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initPortraitData(){
		int screenW, screenH;
		// The width comes from ScreenUtils and the height from ExtraDimenUtil; the swap below
		// makes the width the short side.
		screenW = this.getFullScreenWidth();
		screenH = this.getScreenHeight();

    	if(JJLog.isDebugOn()) {
    		JJLog.i(TAG, "initPortraitData, screenW = " + screenW + ", screenH = " + screenH);
    	}
        if(screenW > screenH){
        	int tmp = screenH;
        	screenH = screenW;
        	screenW = tmp;
        }

        
		//取较大的缩放比例进行缩放，使视频铺满屏幕
		float rVideo = (float)720 / (float)1280;
		float rScreen = (float)screenW / (float)screenH;
		if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "initPortraitData, rVideo = " + rVideo + 
    				", rScreen = " + rScreen);
    	}
		// Example of a narrow screen, 1080x2340: rScreen 0.46 is below 0.5625. mHeight is 2340,
		// mWidth is ceil(720*2340/1280) = 1317, and mMarginLeft is (1080-1317)/2 = -118.
		if (rVideo > rScreen) {
            // 屏幕比较窄, 以屏幕高度为基准
            mHeight = screenH;
            mWidth = (int) Math.ceil(720 * ((float) screenH / (float) 1280));
            //让视频在水平方向上居中
            mMarginLeft = (screenW - mWidth) / 2;
        } else {
            // 屏幕比较宽, 以屏幕宽度为基准
            mWidth = screenW;
            mHeight = (int) Math.ceil(1280 * ((float) screenW / (float) 720));
            // Example of a wide screen, 1080x1800: mWidth is 1080, mHeight is ceil(1280*1080/720)
            // = 1920, and mMarginBottom is (1800-1920)/2 = -60.
            mMarginBottom = (screenH - mHeight) / 2;
        }
		
		if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "initPortraitData OUT, mWidth = " + 
    				mWidth + ", mHeight = " + mHeight +
    				", mMarginLeft = " + mMarginLeft +
    				", mMarginBottom = " + mMarginBottom);
    	}
	}
	
	private void initLandScapeData(){
		int screenW = getScreenWidth();
		int screenH = getScreenHeight();
		if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "initLandScapeData, screenW =" + screenW +
    				", screenH = " + screenH);
    	}
		// 先按竖屏方向计算，最后再交换宽高
		if(screenW >= screenH){
        	int tmp = screenH;
        	screenH = screenW;
        	screenW = tmp;
        }
        
        //取较大的缩放比例进行缩放，使视频铺满屏幕
		float rVideo = (float)720 / (float)1280;
		float rScreen = (float)screenW / (float)screenH;
		if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "initLandScapeData, rVideo =" + rVideo +
    				", rScreen = " + rScreen);
    	}
		// Example: for 2340x1080, the swap gives 1080x2340. Then mHeight is 2340, mWidth is 1317,
		// and mMarginBottom is (1080-1317)/2 = -118. The final swap makes the view 2340 wide and
		// 1317 high.
		if (rVideo > rScreen) {
            // 屏幕比较窄, 以屏幕长边为基准
            mHeight = screenH;
            mWidth = (int) Math.ceil(720 * ((float) screenH / (float) 1280));
            //交换宽高后让视频在竖直方向上居中
            mMarginBottom = (screenW - mWidth) / 2;
        } else {
            // 屏幕比较宽, 以屏幕短边为基准
            mWidth = screenW;
            mHeight = (int) Math.ceil(1280 * ((float) screenW / (float) 720));
            // The short-side overflow becomes a horizontal margin because width and height are
            // swapped below.
            mMarginLeft = (screenH - mHeight) / 2;
        }
		
		int tmp = mWidth;
		mWidth = mHeight;
		mHeight = tmp;
		if(JJLog.isDebugOn()){
    		JJLog.i(TAG, "initLandScapeData OUT, mWidth = " + 
    				mWidth + ", mHeight = " + mHeight +
    				", mMarginLeft = " + mMarginLeft +
    				", mMarginBottom = " + mMarginBottom);
    	}
	}
	
    /**
     * view init
     */
    private void initView(){
    	//创建播放器
        initPlayer();
        //创建SurfaceView
        createSurface();
    }
    
    /**
     * @param activity
     * @return content下的第一个子View，用法：getContentView((Activity) mContext);
     */
    private View getContentView(Activity activity) { 
    	    ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView(); 
    	    // Returns the layout the activity set as its content, which becomes the parent that
    	    // show() adds this view to.
    	    return ((FrameLayout) decorViewGroup.findViewById(android.R.id.content)).getChildAt(0);
    }
    
    /**
     * @param view
     * @return 向上查找id为content的FrameLayout，找不到则返回最外层的FrameLayout
     */
    private ViewGroup findSuitableParent(View view) { 
        ViewGroup viewGroup = null; 
        // Walks up the parent chain and returns the content frame as soon as it is found.
        // Otherwise it returns the outermost FrameLayout seen, or null when there is none.
        do{
            if(view instanceof FrameLayout){
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }else{
                    viewGroup = (ViewGroup) view;
                }
            }
            
            if(null != view){
                final ViewParent parent = view.getParent();
                view = (parent instanceof View) ? (View) parent : null;
            }
        }while(view != null);
        
        return viewGroup; 
    }
        
    
	/**
	 * @param bmp
	 *            需要保存的图片
	 * @param filename
	 *            需要保存的文件路径
	 */
	private boolean saveImage(Bitmap bmp, String filename){
		boolean ret = false;		
		File file = new File(filename);
		try {
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();   
			}
			// An existing file is overwritten. The stream is closed in finally, even if
			// compression throws.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			ret = true;
			// The bitmap is recycled only after a successful write; it must not be used after this
			// call.
			recycle(bmp);
		} catch (IOException e) { 
			e.printStackTrace();
		}
		return ret;
	}
	
    /**
     * @param bitmap
     */
	private void recycle(Bitmap bitmap){
		if(bitmap != null){
			bitmap.recycle();
		}
	}
    
    /**
     * @return 返回全屏高度
     */
    private int getScreenHeight(){
        return ExtraDimenUtil.getFullScreenHeight(mContext);
    }

    /**
     * @return 返回视频全屏宽度
     */
    private int getScreenWidth(){
        return ExtraDimenUtil.getFullScreenWidth(mContext);
    }
    
    /**
     * @return 返回全屏宽度
     */
    private int getFullScreenWidth(){
    	return ScreenUtils.getScreenFullWidth();
    }

    /**
     * Used by the player and surface listeners. Exceptions thrown by the callback are logged here,
     * so they do not reach the media or surface code.
     */
    private void onNotify(int eventType){
    	if(mCallback != null){
    		try{
    			JSONObject jsonObj = new JSONObject();
                jsonObj.put("eventType", eventType);
                String resultStr = jsonObj.toString();
                mCallback.execute(resultStr);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
}
