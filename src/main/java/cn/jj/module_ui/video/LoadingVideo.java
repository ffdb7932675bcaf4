/*
 * Full-screen dialog that plays a muted startup video scaled to cover the whole screen and
 * finishes on its own. The initData, initView and initVideoView overrides set the inherited size,
 * margin, flag and URI fields and build a RelativeLayout root. The video is taken from a
 * downloaded file for the project name in the manifest meta-data, else from the downloaded "game"
 * file, else from the raw resource bundled with the app. A white ImageView covers the screen until
 * MediaPlayer reports that the first video frame has been rendered.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;

import java.io.File;
import java.lang.reflect.Method;

public class LoadingVideo extends VideoDialog {
    public ImageView maskBg;
    public static final String TAG = "LoadingVideo";

    public LoadingVideo(Context context) {
        super(context, null, null);
    }

    /**
     * Returns "" when the meta-data or key is missing or the lookup throws, so callers test for ""
     * and never get null.
     */
    public static String getProjectName(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                String projectName = ai.metaData.getString("PROJECT_NAME", "");
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "getProjectName " + "projectName = " + projectName);
                }
                return projectName;
            } else {
                if (JJLog.isDebugOn()) {
                    JJLog.d(TAG, "getProjectName error info null");
                }
                return "";
            }
        } catch (Exception e) {
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "getProjectName error");
            }
            e.printStackTrace();
        }
        return "";
    }

    public static String getUpdateVideoRes(Context context, String dir, String componentName) {
        // For example, "game" and "logo.mp4" give
        // <filesDir>/newsdata/module/game/res/video/logo.mp4.
        String dlPath = context.getFilesDir() + File.separator + "newsdata" + File.separator + "module" + File.separator + componentName + File.separator + "res" + File.separator + "video" + File.separator + dir;
        return dlPath;
    }

    @Override
    public void initData(String param) {

        try {
            Window window = getWindow();
            // API 28 and later: lets the window draw into the display cutout on the short edges.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = window.getAttributes();
                //窗口延伸到刘海区域
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            // API 19 and later: uses immersive sticky mode, so swiped-in system bars hide again by
            // themselves.
            if (Build.VERSION.SDK_INT >= 19) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.getDecorView().setSystemUiVisibility(flags);

                // The MIUI window method is called by reflection. If it is missing, the exception
                // goes to the catch below, and the size and URI setup after the try still run.
                if ("MIUI".equals(ExtraDimenUtil.getManufacturerName())){
                    Class clazz = Window.class;
                    Method addExtraFlags = clazz.getMethod("addExtraFlags", int.class);
                    //MIUI 专有的窗口扩展标记
                    addExtraFlags.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
                }
            } else {
                // Before API 19 only the navigation bar and fullscreen flags are set, without
                // immersive mode.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only one branch runs, so only one of mMarginLeft or mMarginBottom is set; the other
        // keeps its earlier value.
        if (Modularization.getModuleInterfaceBase().isOrientationLandscape()) {
            initLandScapeData();
        } else {
            initPortraitData();
        }

        // Muted, autoplay and auto-finish. bKeepRatio is false because the size computed above
        // already keeps the ratio.
        bCenter = true;
        bKeepRatio = false;
        bAutoPlay = true;
        bAutoFinish = true;
        bMute = true;

        initVideoUri();

        //不允许使用controller
        setControllerVisible(false);
    }

    /**
     * Treats the video as 720x1280 portrait and sizes it to cover the screen, centring the
     * overflow with a negative margin. For example, screen 1080x2400 gives 0.5625 > 0.45, so the
     * size is 1350x2400 and mMarginLeft is -135. Screen 1200x1600 gives 0.5625 < 0.75, so the size
     * is 1200x2134 (2133.3 rounded up) and mMarginBottom is -267.
     */
    private void initPortraitData() {
        int w = getSafeAreaWidth();
        int h = getScreenHeight();

        int screenW, screenH;
        screenW = w;
        screenH = h;
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize, screenW =" + screenW + ", screenH = " + screenH);
        }

        int videoWidth = 720;
        int videoHeight = 1280;
        float rVideo = (float)videoWidth / videoHeight;//竖屏
        float rScreen = (float)screenW / screenH;
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize, rVideo =" + rVideo + ", rScreen = " + rScreen);
        }

        //视频铺满屏幕，超出部分居中裁掉
        if (rVideo > rScreen) {
            mWidth = (int)Math.ceil(videoWidth * ((float)screenH / videoHeight));
            mHeight = screenH;

            mMarginLeft = (screenW - mWidth) / 2;
        } else {
            mWidth = screenW;
            mHeight = (int)Math.ceil(videoHeight * ((float)screenW / videoWidth));

            mMarginBottom = (screenH - mHeight) / 2;
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize OUT, mWidth = " + mWidth + ", mHeight = " + mHeight + ", mMarginLeft = " + mMarginLeft + ", mMarginBottom = " + mMarginBottom);
        }
    }

    /**
     * Treats the video as 1280 wide by 720 tall and compares it with the screen's height to width
     * ratio. For example, screen 2400x1080 (0.45 < 0.5625) gives 2400x1350 and mMarginBottom -135.
     * Screen 1600x1200 (0.75) gives 2134x1200 and mMarginLeft -267.
     */
    private void initLandScapeData() {
        int screenW, screenH;
        screenW = getScreenWidth();
        screenH = getScreenHeight();
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize 2, screenW =" + screenW + ", screenH = " + screenH);
        }

        int videoWidth = 720;
        int videoHeight = 1280;
        float rVideo = (float)videoWidth / videoHeight;//竖屏
        float rScreen = (float)screenH / screenW;
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize 2, rVideo =" + rVideo + ", rScreen = " + rScreen);
        }

        //视频铺满屏幕，超出部分居中裁掉
        if (rVideo > rScreen) {
            mWidth = screenW;
            mHeight = (int)Math.ceil(videoWidth * ((float)screenW / videoHeight));

            mMarginBottom = (screenH - mHeight) / 2;
        } else {
            mWidth = (int)Math.ceil(videoHeight * ((float)screenH / videoWidth));
            mHeight = screenH;

            mMarginLeft = (screenW - mWidth) / 2;
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "calcSize 2 OUT, mWidth = " + mWidth + ", mHeight = " + mHeight + ", mMarginLeft = " + mMarginLeft + ", mMarginBottom = " + mMarginBottom);
        }
    }

    /**
     * The project file comes first, then the "game" file, then the bundled resource. If an
     * exception is thrown, mVideoUri keeps its previous value.
     */
    private void initVideoUri() {
        String filePath = getUpdateVideoRes(m_Context, "logo.mp4", "game");

        try {
            String projectName = getProjectName(m_Context);
            if (!projectName.equals("")) {
                String projectFilePath = getUpdateVideoRes(m_Context, "logo.mp4", projectName);
                File projectFile = new File(projectFilePath);
                if (projectFile.exists()) {
                    mVideoUri = Uri.parse(projectFilePath);
                    return;
                }
            }

            File file = new File(filePath);
            if (file.exists()) {
                mVideoUri = Uri.parse(filePath);
            } else {
                String packageName = m_Context.getPackageName();
                // An android.resource URI naming the raw resource by its numeric id inside this
                // package.
                mVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        ViewGroup.LayoutParams lpMainLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(m_Context);
        mainLayout.setLayoutParams(lpMainLayout);

        // initVideoView adds the white mask to mainLayout, so this must run before it.
        setContentView(mainLayout);
    }

    @Override
    public int getScreenHeight() {
        return ExtraDimenUtil.getFullScreenHeight(m_Context);
    }

    public int getScreenWidth() {
        return ExtraDimenUtil.getFullScreenWidth(m_Context);
    }

    @Override
    public void initVideoView() {
        super.initVideoView();

        maskBg = new ImageView(m_Context);
        // The mask is as tall as the screen; it uses the safe-area width in portrait and the full
        // width in landscape.
        int sw = getSafeAreaWidth();
        int sh = getScreenHeight();

        if (Modularization.getModuleInterfaceBase().isOrientationLandscape()) {
            sw = getScreenWidth();
        }

        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(sw, sh);
        maskBg.setLayoutParams(lp);
        maskBg.setBackgroundColor(0xffffffff);
        //白色遮罩盖在视频上，视频开始渲染后移除
        mainLayout.addView(maskBg);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onInfo");
        }
        //视频实际渲染画面后移除遮罩
        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            // Removal happens only on MEDIA_INFO_VIDEO_RENDERING_START; other info codes leave the
            // mask in place.
            mainLayout.removeView(maskBg);
        }
        return false;
    }
}
