/*
 * Wraps a single java.util.Timer: start replaces any running timer, and stop cancels it.
 */
package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Interface.TimerCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器: delay后回调, period>0时按period重复
 */
public class GeneralTimer {
    private Timer timer = null;

    public void start(long delay, long period, final TimerCallback callback) {
        stop();
        // A daemon thread, so a pending timer does not keep the process alive; the callback runs
        // on that thread.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                callback.doRepeat();
            }
        };
        if (period > 0) timer.schedule(task, delay, period);
        else timer.schedule(task, delay);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
