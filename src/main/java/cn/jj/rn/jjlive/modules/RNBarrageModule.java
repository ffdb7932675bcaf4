/*
 * Exposes a React Native bridge module that drives a scrolling-comment overlay stored in the
 * shared player status object, using static methods that share one library context and one
 * visibility flag. startBarrage calls Start, which releases any existing view, registers a
 * callback that begins drawing once preparation finishes, creates a fresh context, prepares the
 * view with an empty parser and then applies the style. The add methods need both the view and the
 * context to exist. Stop releases the view and clears its reference, so Start returns early until
 * the view is set again.
 */
package cn.jj.rn.jjlive.modules;

import android.graphics.Color;
import android.util.Log;

import cn.jj.common.utils.ScreenUtils;
import cn.jj.rn.jjlive.model.JJPlayerStatus;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class RNBarrageModule extends ReactContextBaseJavaModule {

    //ctx
    public static DanmakuContext danmakuContext;
    /**
     * Set true only inside the prepared callback and false by initDanmakuView and Stop; the
     * generateSomeDanmaku loop keeps running while it stays true.
     */
    public static boolean showDanmaku;
    /**
     * Returns an empty collection, so a prepared view starts with no preloaded items and shows
     * only what is added later.
     */
    public static BaseDanmakuParser parser = new BaseDanmakuParser() {

        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };

    public RNBarrageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.d("RNN","BarrageModule()");
    }

    @Override
    public String getName() {
        return "BarrageModule";
    }

    /*--------------------------------------------------------------------------------------*/
    public static void initDanmakuView() {
        showDanmaku = false;
        // Releases the view but keeps the reference, so Start can prepare the same view again.
        if (JJPlayerStatus.getmInstance().mDanmakuView != null) {
            JJPlayerStatus.getmInstance().mDanmakuView.release();
        }
    }

    //开始弹幕
    public static void Start() {
        // initDanmakuView keeps the reference, so the null check below only catches a view that
        // was never set or was cleared by Stop.
        initDanmakuView();

        if (JJPlayerStatus.getmInstance().mDanmakuView == null){
            Log.d("RNN","Start() into danmakuView is null");
            return;
        }

        Log.d("RNN","Start() into danmakuView Start ok");

        JJPlayerStatus.getmInstance().mDanmakuView.enableDanmakuDrawingCache(true);
        // start() is deferred to prepared(), which runs once prepare has finished, so drawing
        // never begins on an unprepared view.
        JJPlayerStatus.getmInstance().mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                showDanmaku = true;
                JJPlayerStatus.getmInstance().mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });

        // A new context is created on every Start. It is passed to prepare before setDanmakuStyle
        // configures it, so the styling goes onto the context the view already holds.
        danmakuContext = DanmakuContext.create();

        JJPlayerStatus.getmInstance().mDanmakuView.prepare(parser, danmakuContext);
        setDanmakuStyle();
    }

    //停止弹幕
    public static void Stop() {
        Log.d("RNN","Stop() into danmakuView Stop into");
        showDanmaku = false;
        if (JJPlayerStatus.getmInstance().mDanmakuView != null) {
            JJPlayerStatus.getmInstance().mDanmakuView.release();
            // Clearing the reference makes later add, pause, resume and Start calls return early.
            JJPlayerStatus.getmInstance().mDanmakuView = null;
            Log.d("RNN","Stop() into danmakuView Stop ok");
        }
    }


    public static void generateSomeDanmaku() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass picks a delay from 0 to 999 ms. For example, 437 adds the text ending
                // "437437" and then sleeps 437 ms. The loop ends on the first check after
                // showDanmaku turns false.
                while (showDanmaku) {
                    int time = new Random().nextInt(1000);
                    String content = "弹幕内容以供测试"+time+time;
                    boolean withBorder = false;
                    addDanmaku(content, withBorder);
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    public static void addDanmaku(String content, boolean withBorder) {
        // The context stays null until the first Start, so adding before that only logs.
        if (JJPlayerStatus.getmInstance().mDanmakuView == null || danmakuContext == null){
            Log.d("RNN","addDanmaku() into danmakuView or danmakuContext is null");return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        // Converts 20 sp to pixels. A zero result drops the item without adding it.
        danmaku.textSize = ScreenUtils.sp2px(20f);
        if (danmaku.textSize == 0){
            return;
        }
        danmaku.textColor = Color.WHITE;
        // Stamping the item with the view's current time makes it appear now rather than at a
        // later playback time.
        danmaku.setTime(JJPlayerStatus.getmInstance().mDanmakuView.getCurrentTime() );
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        JJPlayerStatus.getmInstance().mDanmakuView.addDanmaku(danmaku);

    }


    public static void addCustomaDanmaku(String content, int size, String color, boolean withBorder,String borderColor,int padding,String textshadow) {
        if (JJPlayerStatus.getmInstance().mDanmakuView == null || danmakuContext == null){
            Log.d("RNN","addDanmaku() into danmakuView or danmakuContext is null");return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        // parseColor throws on a malformed string. Because the shadow colour is parsed first, a
        // bad shadow value aborts the add before anything else is set, and the caller logs it.
        danmaku.textShadowColor = Color.parseColor(textshadow);
        danmaku.padding = padding;
        // The size is given in sp and converted to pixels. A size that converts to 0 drops the
        // item.
        danmaku.textSize = ScreenUtils.sp2px(size);
        if (danmaku.textSize == 0){
            return;
        }
        danmaku.textColor = Color.parseColor(color);
        danmaku.setTime(JJPlayerStatus.getmInstance().mDanmakuView.getCurrentTime() );
        if (withBorder) {
            danmaku.borderColor = Color.parseColor(borderColor);
        }
        JJPlayerStatus.getmInstance().mDanmakuView.addDanmaku(danmaku);

    }


    public static void setDanmakuStyle() {
        HashMap<Integer, Integer> maxLimine = new HashMap<>();
        // Limits right-to-left scrolling items to 3 lines on screen.
        maxLimine.put(BaseDanmaku.TYPE_SCROLL_RL, 3);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        // Sets a stroked text outline of width 3, turns off merging of duplicates, and scales
        // scroll speed and text size by 1.2.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLimine);
    }


    /*--------------------------------------------------------------------------------------*/
    @ReactMethod
    public void startBarrage(){
        Log.d("RNN","startBarrage into");
        Start();
    }

    @ReactMethod
    public void addBarrage(String content,boolean withBorder){
        // This guard repeats part of the check inside addDanmaku, which also rejects a null
        // context.
        if (JJPlayerStatus.getmInstance().mDanmakuView == null){
            return;
        }
        addDanmaku(content,withBorder);
    }

    @ReactMethod
    public void addCustomaBarrage(String content, int size, String color, boolean withBorder,String borderColor,int padding,String textshadow){
        try {
            addCustomaDanmaku(content,size,color,withBorder,borderColor,padding,textshadow);
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
            Log.d("RNN","addCustomaBarrage() bad colour string: " + e);
        }
    }

    @ReactMethod
    public void pauseBarrage(){
        // Pausing is skipped unless the view exists and prepare has completed.
        if (JJPlayerStatus.getmInstance().mDanmakuView != null && JJPlayerStatus.getmInstance().mDanmakuView.isPrepared())
            JJPlayerStatus.getmInstance().mDanmakuView.pause();
    }

    @ReactMethod
    public void resumeBarrage(){
       // Resume runs only when the view is prepared and currently paused.
       if (JJPlayerStatus.getmInstance().mDanmakuView != null && JJPlayerStatus.getmInstance().mDanmakuView.isPrepared() && JJPlayerStatus.getmInstance().mDanmakuView.isPaused())
        JJPlayerStatus.getmInstance().mDanmakuView.resume();
    }


    @ReactMethod
    public void stopBarrage(){
        Stop();
    }


    @ReactMethod
    public void initBarrage(Callback callBack){
        // Always reports false to the JavaScript side and does not touch the view.
        callBack.invoke(false);
    }
}
