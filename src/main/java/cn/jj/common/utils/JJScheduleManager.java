/*
 * Runs timer-driven callbacks that are described by JSON commands carrying an "opType" and an
 * optional "interval". A caller first calls preSchedule, which reserves a slot for a schedule or
 * delay, or reads the "handler" index for a cancel. The caller then passes the same JSON and that
 * index to performSchedule, which starts, delays or cancels the Schedule in that slot. Canceled
 * slots are reused by later reservations, so an index stays valid only until its schedule is
 * canceled. Each Schedule's Timer posts Messages to its own Handler, so the callback runs on that
 * Handler's thread, not on the timer thread.
 */
package cn.jj.common.utils;

import android.os.Handler;
import android.os.Message;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class JJScheduleManager {
    public static final String TAG = "JJScheduleManager";

    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_DELAY = 2;
    public static final int TYPE_CANCEL = 3;
    
    /**
     * Created on the first getInstance call, and every command then shares its slot list.
     */
    public static JJScheduleManager mInstance = null;
    
    /**
     * Slot table whose positions are the integer handles given to callers; addSchedule never
     * removes an entry, it only appends or overwrites a canceled one, so handles keep their
     * positions.
     */
    public List<Schedule> mScheduleList = new LinkedList<Schedule> ();
    
    public static JJScheduleManager getInstance() {
        if (mInstance == null) {
            mInstance = new JJScheduleManager();
        }
        return mInstance;
    }
    
    /**
     * First step of a command: returns -1 if the JSON fails to parse or the opType is unknown. For
     * a cancel it returns the "handler" value unchanged, for the caller to pass back to
     * performSchedule. Example: {"opType":2,"interval":500} on an empty list returns 0.
     */
    public int preSchedule(String content, CommonCallback callback) {
        
        int index = -1;
        try {
            JSONObject jObj = new JSONObject(content);
            int type = jObj.getInt("opType");
            // When "interval" is absent it stays 0, and a delay of 0 fires almost at once.
            int interval = 0;
            if (jObj.has("interval")) {
                interval = jObj.getInt("interval");
            }
            
            switch (type) {
                case TYPE_SCHEDULE:
                case TYPE_DELAY:
                    index = addSchedule(interval, callback);
                    break;
                case TYPE_CANCEL:
                {
                    index = jObj.getInt("handler");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return index;
    }
    
    /**
     * Second step: opType is parsed again from the same JSON, so the JSON must match the one given
     * to preSchedule. A bad index throws inside the helper that receives it and is caught there,
     * so nothing runs.
     */
    public void performSchedule(String content, int index) {
        
        JJLog.i(TAG, "performSchedule IN, jsonStr = " + content + " index = " + index);
        
        try {
            JSONObject jObj = new JSONObject(content);
            int type = jObj.getInt("opType");
            switch (type) {
                case TYPE_SCHEDULE:
                    scheduleGlobal(index);
                    break;
                case TYPE_DELAY:
                    performWithDelayGlobal(index);
                    break;
                case TYPE_CANCEL:
                {
                    unScheduleGlobal(index);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册scheduler，优先复用已取消的位置
     * @param a_nInterval
     * @param a_NotifyCallback
     * @return schedule的索引
     */
    private int addSchedule(int a_nInterval, CommonCallback a_NotifyCallback) {
        
        // Stays -1 only if the Schedule constructor throws before an index is chosen.
        int index = -1;
        try {
            Schedule schedule = new Schedule(a_nInterval, a_NotifyCallback);
            index = mScheduleList.size();
            if (!mScheduleList.isEmpty()) {
                // Finds the first canceled slot. Example: [active, canceled, active] gives 1,
                // which is overwritten; [active, active] runs to 2, which is appended.
                for (index = 0; index < mScheduleList.size(); index++) {
                    if (mScheduleList.get(index).isCanceled()) {
                        break;
                    }
                }

                if (index == mScheduleList.size()) {
                    mScheduleList.add(index, schedule);
                } else {
                    mScheduleList.set(index, schedule);
                }
            } else {
                mScheduleList.add(index, schedule);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        JJLog.i(TAG, "addSchedule OUT, index = " + index);
        
        return index;
    }
    
    private void scheduleGlobal(int a_nIndex) {
        try {
            // get throws IndexOutOfBoundsException for an index of -1 or one past the end; it is
            // caught below, so an unknown handle is ignored.
            Schedule schedule = mScheduleList.get(a_nIndex);
            if (schedule != null) {
                schedule.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void performWithDelayGlobal(int a_nIndex) {
        try {
            Schedule schedule = mScheduleList.get(a_nIndex);
            if (schedule != null) {
                schedule.delay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void unScheduleGlobal(int a_nIndex) {
        try {
            Schedule schedule = mScheduleList.get(a_nIndex);
            if (schedule != null) {
                schedule.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }
    
    /**
     * One timer-driven callback. The interval is in milliseconds. Once canceled through its index,
     * the slot may be handed to a new schedule by addSchedule.
     */
    public static class Schedule {
        
        /**
         * Milliseconds, used both as the first delay and as the repeat period.
         */
        public int mInterval;
        public CommonCallback mNotifyCallback;
        /**
         * Also marks the schedule as live: the timer task sends only while this is non-null, and
         * handleMessage ignores messages whose target is not the current handler.
         */
        public Handler mHandler = null;
        public Timer mTimer = null;
        public TimerTask mTimerTask = null;
        /**
         * Set by cancel; addSchedule treats a true value as a free slot.
         */
        public boolean mCanceled;
        
        public Schedule(int a_nInterval, CommonCallback a_NotifyCallback) {
            mInterval = a_nInterval;
            mNotifyCallback = a_NotifyCallback;
            mCanceled = false;
        }
        
        /**
         * 启动schedule
         */
        public void start() {
            try {
                init(TYPE_SCHEDULE);
                if (mTimer != null) {
                    // Repeating: the first tick comes after mInterval ms, then one every mInterval
                    // ms. Timer rejects a period of 0 or less, so an interval of 0 (the default
                    // when "interval" is absent) throws here; the exception is caught, the
                    // schedule is canceled and nothing runs.
                    mTimer.schedule(mTimerTask, mInterval, mInterval);
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancel();
            }            
        }
        
        /**
         * 延迟启动schedule,单次调用
         */
        public void delay() {
            try {
                init(TYPE_DELAY);
                if (mTimer != null) {
                    // One-shot: the task fires once, after mInterval ms.
                    mTimer.schedule(mTimerTask, mInterval);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * 卸载schedule
         */
        public void cancel() {
            try {
                // Cleared first, so a task that is still running stops posting, and messages
                // already queued fail the target check in handleMessage.
                mHandler = null;
                mCanceled = true;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        private boolean isCanceled() {
            return mCanceled;
        }
        
        /**
         * 创建Handler和Timer，定时发送a_nType类型的消息
         * @param a_nType
         */
        private void init(int a_nType) {
            
            // Captured so the timer task can stamp each message with the command type as msg.what.
            final int type = a_nType;
            
            try {
                // A Handler built without a Looper binds to the calling thread's Looper, so start
                // or delay must run on a thread that has one, and callbacks are delivered on that
                // thread.
                mHandler = new Handler(new Handler.Callback() {
                    
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Drops messages posted before a cancel or a later init replaced the
                        // handler.
                        if (msg.getTarget() != mHandler) {
                            return false;
                        }
                        switch (msg.what) {
                            case TYPE_SCHEDULE:
                            case TYPE_DELAY:
                                // A one-shot stops its timer before calling back, but keeps its
                                // slot until the caller cancels its index, so that index never
                                // names a later schedule.
                                if (TYPE_DELAY == msg.what) {
                                    cancel();
                                    mCanceled = false;
                                }
                                if (mNotifyCallback != null) {
                                    // The callback always receives an empty string; only the
                                    // timing carries information.
                                    mNotifyCallback.execute("");
                                }
                                break;
                                
                            default:
                                break;
                        }
                        return false;
                    }
                });
                
                /**
                 * Timer初始化
                 */
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread; the message moves the work to the
                        // handler's thread.
                        Message message = new Message();  
                        message.what = type;  
                        // The field is read once into a local, so a cancel that nulls mHandler
                        // between the check and the send does not cause a NullPointerException.
                        Handler handler = mHandler;
                        if (handler != null)  {
                            handler.sendMessage(message);  
                        }
                    }
                }; 
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
