/*
 * Controls the app's video playback: one full-screen or loading video dialog, plus one background
 * video view. Creating either one first closes or stops the previous one, so each slot holds at
 * most one instance. When a dialog video finishes, the dialog closes and the base module's launch
 * callback runs. The activity is static and is replaced by every getInstance call, and all new
 * dialogs and views are built with it.
 */
package cn.jj.module_ui.manager;

import android.app.Activity;
import android.app.Dialog;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;
import cn.jj.module_ui.video.BgVideoView;
import cn.jj.module_ui.video.LoadingVideo;
import cn.jj.module_ui.video.SimpleVideoDialog;
import cn.jj.module_ui.video.VideoDialog;

import org.json.JSONObject;

public class VideoManager {
    public static VideoManager m_Instance;
    /**
     * Overwritten on every getInstance call, even with null.
     */
    public static Activity m_Activity;

    /**
     * Holds at most one dialog, and the code below casts it to VideoDialog before setting
     * listeners or mute.
     */
    public Dialog videoDialog = null;
    public BgVideoView bgVideoView = null;// 背景视频

    public String TAG = "VideoManager";

    public static VideoManager getInstance(Activity activity) {
        if(m_Instance ==null) {
            m_Instance = new VideoManager();
        }

        m_Activity = activity;

        return m_Instance;
    }

    public void videoScreenShot(String jsonStr, CommonCallback commonCallback) {
        if(bgVideoView != null) {
            // Screenshots are delegated to the background view along with the caller's callback.
            bgVideoView.videoScreenShot(jsonStr, commonCallback);
        } else {
            if(null != commonCallback) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Without a background video, the callback is answered right away with
                    // {"ret":false}.
                    jsonObject.put("ret", false);
                    commonCallback.execute(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void createBgVideo(String jsonStr, CommonCallback commonCallback) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "createBgVideo IN, params = " + jsonStr);
        }

        // Any previous background video is released first, so only one exists at a time.
        stopBgVideo();
        bgVideoView = new BgVideoView(m_Activity, jsonStr, commonCallback);
        bgVideoView.show();
    }

    public void stopBgVideo() {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "stopBgVideo IN");
        }
        if(bgVideoView != null) {
            // Released before dismissal, then the reference is cleared so later calls become
            // no-ops.
            bgVideoView.release();
            bgVideoView.dismiss();
            bgVideoView = null;
        }
    }

    public void playBgVideo() {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "playBgVideo IN");
        }
        // Like pause, setting and the mask call, this does nothing when no background video
        // exists.
        if(bgVideoView != null) {
            bgVideoView.play();
        }
    }

    public void pauseBgVideo() {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "pauseBgVideo IN");
        }
        if(bgVideoView != null) {
            bgVideoView.pause();
        }
    }

    public void settingBgVideo(String jsonStr) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "settingBgVideo IN, params = " + jsonStr);
        }
        if(bgVideoView != null) {
            bgVideoView.setting(jsonStr);
        }
    }

    public void setBgVideoMaskVisible(boolean visible, boolean isSetZOrder) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "setBgVideoMaskVisible IN, visible = " + visible);
            JJLog.i(TAG, "setBgVideoMaskVisible IN, isSetZOrder = " + isSetZOrder);
        }
        if(bgVideoView != null) {
            bgVideoView.setMaskVisible(visible, isSetZOrder);
        }
    }

    public void playVideo(String jsonStr, CommonCallback callback) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "playVideo, jsonStr=" + jsonStr);
        }

        showVideoDialog(jsonStr, callback);
    }

    public void closeVideo() {
        closeVideoDialog();
    }

    public void playLoadingVideo() {
        // Any open video dialog is closed first, so the loading video replaces it.
        closeVideoDialog();
        videoDialog = new LoadingVideo(m_Activity);
        ((VideoDialog) videoDialog).setOrientation(Modularization.getModuleInterfaceBase().isOrientationLandscape());
        ((VideoDialog) videoDialog).setOnVideoStateChangeListener(new VideoDialog.VideoStateListner() {
            @Override
            public void onVideoPrepared() {
                if(JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onVideoPrepared");
                }
            }

            @Override
            public void onVideoFinished() {
                if(JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onVideoFinished");
                }
                // On finish, the dialog is closed and the launch callback runs, the same as for
                // videos started by playVideo.
                closeVideoDialog();
                Modularization.getModuleInterfaceBase().callbackForLaunch();
            }
        });

        // The window animation style is set before show so that it applies to this display.
        videoDialog.getWindow().setWindowAnimations(R.style.loading_video_dialog);
        videoDialog.show();
    }

    public void setLoadingVideoMute(boolean isMute) {
        // Does nothing when no dialog is open.
        if(videoDialog != null) {
            ((VideoDialog)videoDialog).setMute(isMute);
        }
    }

    public void videoAction(String actName, String JsonStr, CommonCallback callback) {
        if(JJLog.isDebugOn()) {
            JJLog.i(TAG, "videoAction actName = " + actName + ", jsonStr = " + JsonStr + ", callback = " + callback);
        }

        // 0 play, 1 close, 2 pause, 3 next, 4 zoom, 5 pre, 6 空动作
        int ctrFlag = -1;
        // Example: "close" gives 1 and closes the dialog. "pause" gives 2, which falls to default
        // and does nothing. Only play and close take effect, and an empty or unknown name is
        // ignored.
        switch(actName) {
            case "play":
                ctrFlag = 0;
                break;

            case "close":
                ctrFlag = 1;
                break;

            case "pause":
                ctrFlag = 2;
                break;

            case "next":
                ctrFlag = 3;
                break;

            case "zoom":
                ctrFlag = 4;
                break;

            case "pre":
                ctrFlag = 5;
                break;

            case "":
                ctrFlag = 6;
                break;

            default:
                break;
        }

        switch (ctrFlag) {
            case 0:
                playVideo(JsonStr, callback);
                break;

            case 1:
                closeVideo();
                break;

            default:
                break;
        }
    }

    private void showVideoDialog(String jsonStr, CommonCallback callback) {
        // The old dialog is closed before the new JSON is parsed, so even a failed request removes
        // it.
        closeVideoDialog();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // "simple": true picks SimpleVideoDialog. A missing or false value gives VideoDialog.
            if(jsonObject.has("simple") && jsonObject.getBoolean("simple")) {
                videoDialog = new SimpleVideoDialog(m_Activity, jsonStr, callback);
            } else {
                videoDialog = new VideoDialog(m_Activity, jsonStr, callback);
            }
            ((VideoDialog) videoDialog).setOnTouchOutsideListener(event -> {
                // Touches outside the video are passed to the GL surface view, when one exists.
                if(Modularization.getModuleInterfaceBase().getGLSurfaceView() != null) {
                    Modularization.getModuleInterfaceBase().getGLSurfaceView().onTouchEvent(event);
                }
            });
            ((VideoDialog) videoDialog).setOnVideoStateChangeListener(new VideoDialog.VideoStateListner() {
                @Override
                public void onVideoPrepared() {
                    if(JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onVideoPrepared");
                    }
                }

                @Override
                public void onVideoFinished() {
                    if(JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onVideoFinished");
                    }
                    closeVideoDialog();
                    Modularization.getModuleInterfaceBase().callbackForLaunch();
                }
            });
            videoDialog.show();
        } catch(Exception e) {
            // A malformed JSON string ends here with videoDialog still null, so no dialog remains
            // open.
            e.printStackTrace();
        }
    }

    private void closeVideoDialog() {
        if(videoDialog != null) {
            videoDialog.dismiss();
            // Cleared so that later close calls do not dismiss the same dialog again.
            videoDialog = null;
        }
    }
}
