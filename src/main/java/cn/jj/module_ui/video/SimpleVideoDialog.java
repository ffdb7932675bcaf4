/*
 * Plays one video in a dialog whose size, position, background colour, auto-close delay and
 * fade-out come from a JSON string. initData must parse the JSON before initView runs, because
 * initView sets the window background from bgColor. close() is reached from playback completion or
 * the timer. It releases the player, notifies the controller, and sends {"result":"complete"} to
 * the callback once.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_ui.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//简单的视频播放类
public class SimpleVideoDialog extends VideoDialog {
    /**
     * WRAP_CONTENT unless both width and height are positive, in which case it uses that exact
     * size.
     */
    public RelativeLayout.LayoutParams mParam;
    //视频支持设置背景颜色
    public int bgColor;

    public SimpleVideoDialog(Context context, String param, CommonCallback callback) {
        super(context, param, callback);
    }
    /**
     * A malformed string, or a key whose value has the wrong type, goes to the catch. The fields
     * already read keep their values, and the steps after the failing key are skipped.
     */
    public void initData(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            mWidth = jsonObject.has("width") ? jsonObject.getInt("width") : 0;
            mHeight = jsonObject.has("height") ? jsonObject.getInt("height") : 0;
            mX = jsonObject.has("x") ? jsonObject.getInt("x") : 0;
            mY = jsonObject.has("y") ? jsonObject.getInt("y") : 0;
            // True only when "center" is present and set to true.
            bCenter = jsonObject.has("center") && jsonObject.getBoolean("center");
            //是否淡出
            boolean fadeOut = jsonObject.has("fadeOut") && jsonObject.getBoolean("fadeOut");
            //自动关闭时间，单位秒
            int closeTime = jsonObject.has("closeTime") ? jsonObject.getInt("closeTime") : 0;
            // An ARGB int, so 0 is fully transparent and -16777216 (0xFF000000) is opaque black.
            bgColor = jsonObject.has("bgColor") ? jsonObject.getInt("bgColor") : 0x00000000;

            // "path" is required: getString throws when it is absent, and the timer and fade-out
            // below are then never set up.
            initVideoUri(jsonObject.getString("path"));

            //到时自动关闭
            if (closeTime > 0) {
                // After closeTime * 1000 ms, for example 5000 ms for 5, close() is posted to the
                // main thread. The timer is not cancelled when playback completes first; close()
                // then finds the player released and does nothing.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       // TimerTask runs on the Timer's own thread, so close() is
                                       // posted to the main looper before it touches the views and
                                       // the player.
                                       new Handler(Looper.getMainLooper()).post(() -> close());
                                   }
                               },
                        closeTime * 1000);
            }
            //淡出效果
            if (fadeOut) {
                Window window = getWindow();
                if (window != null) {
                    // Sets the window animation style, which plays when the dialog closes.
                    window.setWindowAnimations(R.style.VideoDialogStyle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initVideoView() {
        try {
            videoView = new JJVideoView(m_Context);

            // x/y are applied only when both sizes are positive and center is false. Without a
            // size the view measures itself.
            mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (mWidth > 0 && mHeight > 0) {
                mParam = new RelativeLayout.LayoutParams(mWidth, mHeight);
                if (bCenter) {
                    mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    videoView.setX(mX);
                    videoView.setY(mY);
                }

            }

            videoView.setLayoutParams(mParam);
            mainLayout.addView(videoView);

            videoView.setFitXY(false);
            videoView.setVideoURI(mVideoUri);
            videoView.setFileDescriptor(mFileDescriptor);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // The controller is told the video is ready before playback starts; after that the
                // view is shown and auto rotation is turned off.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //通知控制器视频已准备好
                    m_Controller.onVideoPrepared();
                    //播放视频
                    videoView.start();
                    videoView.setVisibility(View.VISIBLE);
                    //关闭旋转
                    videoView.setAutoRotation(false);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成
                    close();
                }
            });
            //不关注视频进度
            videoView.setVideoViewCallback(null);

        } catch (Exception e) {
            e.printStackTrace();
            // Answers a setup failure as a playback error, so nobody keeps waiting.
            onSetupFailed();
        }
    }

    public void initView() {
        setSystemUi();
        // Needs bgColor from initData; if initView runs first, the background is the default
        // transparent 0.
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        mainLayout = new RelativeLayout(m_Context);
        setContentView(mainLayout);
    }

    private void close() {
        // Closed already (completion, timer, error or dismiss released the player): finishing
        // again would close the next video.
        if (videoView == null) {
            return;
        }
        // The order is release, then the controller, then the callback. Release clears the state
        // that the check above relies on, so a later timer or completion returns early.
        release();
        m_Controller.onVideoFinished();
        // The payload is {"result":"complete"}; m_callback is cleared after use.
        if (m_callback != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("result", "complete");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m_callback.execute(obj.toString());
            m_callback = null;
        }
    }
}
