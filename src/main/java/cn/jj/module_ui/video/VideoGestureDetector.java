/*
 * Turns raw touch events on a video view into player gestures: single taps, double taps, and drags
 * classified as seek, brightness or volume. onTouch hands each event to an Android GestureDetector
 * built by init, whose callbacks land in the inner VideoOnGestureListener, which forwards them to
 * the host's VideoGestureListener. The outer fields mScrollMode and hasFF_REW hold the state of
 * the current gesture. onDown resets them, the first onScroll picks a mode, later onScroll calls
 * report in that mode, and onTouch reports the end of a seek on finger up.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.jj.common.log.JJLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoGestureDetector {
    public static final String TAG = "VideoGestureDetector";

    /**
     * Values held in mScrollMode. One is chosen per drag and kept until the next onDown.
     */
    public static final int NONE = 0;// 不滑动
    public static final int VOLUME = 1;// 可以改变音量
    public static final int BRIGHTNESS = 2;// 滑动改变亮度
    public static final int FF_REW = 3;// 处理快进快退
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollMode {}

    /**
     * Scroll callbacks receive the down event as e1 and the current event as e2, with the distance
     * moved since the previous scroll event, not since e1.
     */
    public interface VideoGestureListener{
        void onDown(MotionEvent e);
        void onSingleTapGesture(MotionEvent e);
        void onDoubleTapGesture(MotionEvent e);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onEndFF_REW(MotionEvent e);
    }

    public Context m_Context = null;
    public View mView = null;

    @ScrollMode
    public int mScrollMode = NONE;
    public VideoGestureListener videoGestureListener = null;
    /**
     * Amount by which horizontal movement must exceed vertical movement on the first scroll for
     * the drag to count as a seek.
     */
    public int offsetX = 1; // 触摸移动偏移量
    /**
     * Set once a seek scroll has been reported in the current gesture. It is cleared by onDown and
     * after onEndFF_REW fires.
     */
    public boolean hasFF_REW = false;// 是否有快进快退操作

    public VideoGestureDetector(Context context,View view){
        this.m_Context = context;
        this.mView = view;
    }

    /**
     * Every callback reads mVideoGestureListener at call time, so this may be called before or
     * after init.
     */
    public void setVideoGestureListener(VideoGestureListener listener){
        mVideoGestureListener = listener;
    }

    public boolean onTouch(MotionEvent event){
        if(JJLog.isDebugOn()){
            JJLog.i(TAG,"onTouch: event:" + event.toString());
        }
        // The end of a seek is detected here because the gesture callbacks have no finger-up event
        // for a scroll. onEndFF_REW runs before the detector sees the up event.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(hasFF_REW){
                // 快进快退完毕
                if(mVideoGestureListener != null){
                    mVideoGestureListener.onEndFF_REW(event);
                }
                hasFF_REW = false;
            }
        }
        // mGestureDetector is created only by init, so init must run before the first event
        // arrives here.
        return mGestureDetector.onTouchEvent(event);

    }

    public VideoOnGestureListener mOnGestureListener = null;
    public GestureDetector mGestureDetector = null;
    public VideoGestureListener mVideoGestureListener = null;

    public void init(){
        mOnGestureListener = new VideoOnGestureListener(mVideoGestureListener);
        mGestureDetector = new GestureDetector(m_Context,mOnGestureListener);
        // With long press off, a finger held still and then moved keeps producing scroll events
        // instead of ending in a long press.
        mGestureDetector.setIsLongpressEnabled(false);// 长按监听是否可用
    }

    /**
     * Non-static, so it reads and writes the outer detector's mode, flag and listener fields
     * directly.
     */
    public class VideoOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        public VideoOnGestureListener(VideoGestureListener videoGestureListener){
            mVideoGestureListener = videoGestureListener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if(JJLog.isDebugOn()){
                JJLog.i(TAG,"onDown: ");
            }
            // Each press starts a new gesture, so the next onScroll classifies the drag afresh.
            hasFF_REW = false;

            // 清空之前状态
            mScrollMode = NONE;

            if(mVideoGestureListener != null){
                mVideoGestureListener.onDown(e);
            }
            return true; // 必须这样，否则收不到onScroll的消息
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll of a gesture only chooses the mode and reports nothing. Later
            // scrolls are sent to the matching host callback.
            switch (mScrollMode){
                case FF_REW:
                    if(mVideoGestureListener != null){
                        mVideoGestureListener.onFF_REWGesture(e1,e2,distanceX,distanceY);
                    }
                    hasFF_REW = true;
                    if(JJLog.isDebugOn()){
                        JJLog.i(TAG,"onScroll FF_REW: ");
                    }
                    break;
                case VOLUME:
                    if(mVideoGestureListener != null){
                        mVideoGestureListener.onVolumeGesture(e1,e2,distanceX,distanceY);
                    }
                    if(JJLog.isDebugOn()){
                        JJLog.i(TAG,"onScroll VOLUME: ");
                    }
                    break;
                case BRIGHTNESS:
                    if(mVideoGestureListener != null){
                        mVideoGestureListener.onBrightnessGesture(e1,e2,distanceX,distanceY);
                    }
                    if(JJLog.isDebugOn()){
                        JJLog.i(TAG,"onScroll BRIGHTNESS: ");
                    }
                    break;
                // Classification uses the first scroll's distances, and the side is taken from the
                // down event. For example, distanceX 5 and distanceY 2 give 5 - 2 = 3 > 1, so the
                // drag seeks. distanceX 2 and distanceY 4 give -2, so the side decides: on a view
                // 1080 wide, a press at x 300 is below 540 and picks brightness, and a press at x
                // 800 picks volume.
                case NONE:
                    if(JJLog.isDebugOn()){
                        JJLog.i(TAG,"onScroll NONE: ");
                    }
                    // 就隔几个像素就开始滑动,有些杂乱,可以设置一定的offset
                    if(Math.abs(distanceX) - Math.abs(distanceY) > offsetX){
                        // 快进快退
                        mScrollMode = FF_REW;
                    }else if(e1.getX() < mView.getWidth() / 2){
                        // 左半边
                        mScrollMode = BRIGHTNESS;
                    }else{
                        // 右半边
                        mScrollMode = VOLUME;
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            // 处理鼠标 右击动作
            JJLog.i(TAG,"onContextClick: ");
            return true;
        }

        /**
         * Fires when the second tap goes down. The host is told before the default handling.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击事件
            JJLog.i(TAG,"onDoubleTap: ");
            if(mVideoGestureListener != null){
                mVideoGestureListener.onDoubleTapGesture(e);
            }
            return super.onDoubleTap(e);
        }

        /**
         * Not reached while long press stays disabled by init.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            JJLog.i(TAG,"onLongPress: ");
            // 可以提供长按事件 配置项，这里可以先不处理
            // 是否开启长按事件的开关 setIsLongpressEnabled(true)
            super.onLongPress(e);
        }

        /**
         * Android 双击事件，双击的第二下按下、移动、抬起时回调
         * @param e
         * @return
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            JJLog.i(TAG,"onDoubleTapEvent: ");
            return super.onDoubleTapEvent(e);
        }

        /**
         * Only logs. The host hears about single taps through onSingleTapConfirmed, which waits
         * until a double tap is ruled out.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            JJLog.i(TAG,"onSingleTapUp: ");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            JJLog.i(TAG,"onFling: ");
            // 滑动事件，甩动事件的具体信息
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            JJLog.i(TAG,"onShowPress: ");
            // 猜测点击事件，Touch了屏幕但是没有及时放开也没有Move就会回调
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            JJLog.i(TAG,"onSingleTapConfirmed: ");
            /**
             * 1、和onTouch相比有延时的效果可以使用onSingleTapConfirmed
             * 2、至少是没有双击事件时才会调用
             * 3、一定是Touch Release之后回调
             */
            if(mVideoGestureListener != null){
                mVideoGestureListener.onSingleTapGesture(e);
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
