/*
 * Measures how many milliseconds flagged operations take and reports each result as an analytics
 * event. A caller marks a flag with recordStartTime, closes it with recordEndTime or supplies a
 * duration with putCostTime, then calls reportCostTime, which builds the event map from costTimes.
 * Reports wait in cachedLogs while cacheLogs is true. That flag turns false only when the delayed
 * message scheduled by saveNeedCollect(true) reaches the main-looper handler and closeLogsCache
 * flushes the queue. Every recording and reporting method returns early while needCollect is
 * false, and needCollect starts from the value stored in SdkConfig.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import jj.sdk.core.manager.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 接口调用耗时统计工具
 */
public class CostTimeCollectUtils {
    public final static String TAG = "SDKCostTimeCollectUtils";
    /**
     * Key under which SdkConfig stores the collection switch. The constructor reads it and
     * saveNeedCollect writes it.
     */
    public static final String NEED_CTC_KEY = "k_needCTC";
    public Context context;
    public boolean needCollect = false;
    /**
     * Start timestamps by flag. Entries stay after recordEndTime and leave only through
     * removeStartTime.
     */
    public HashMap<String, Long> startTimes = null;
    /**
     * Durations by flag, filled by recordEndTime or putCostTime and read by reportCostTime. A
     * newer value for a flag replaces the older one, and reporting does not remove it, so a second
     * report sends the same number again.
     */
    public HashMap<String, Long> costTimes = null;
    /**
     * Starts true, so reports are queued rather than sent until closeLogsCache runs; nothing sets
     * it back to true.
     */
    public boolean cacheLogs = true;
    public ArrayList<HashMap<String, String>> cachedLogs = null;
    
    public Handler handler = null;
    public static final int MSG_CLOSE_CACHE_LOG = 10001;
    /**
     * Monitor used by saveNeedCollect; the other methods synchronize on the instance itself.
     */
    public Object lock;
    // 保证MSG_CLOSE_CACHE_LOG 消息只发送一次
    public boolean closeScheduled = false;

    /** 上报数据key */
    // sdk_mtflag：接口标记
    public static final String FLAG_KEY = "sdk_mtflag";
    // 统计事件标示
    public static final String METHOD_COST_EVENT = "jjgamesdk_sdk_methodcosttime";

    // sdk_mtwebtime：耗时时间。接口耗时时间，称毫秒
    public static final String WEB_TIME_KEY = "sdk_mtwebtime";

    // sdk_mtext：扩展参数
    public static final String EXT_KEY = "sdk_mtext";

    public static CostTimeCollectUtils instance;

    /**
     * Lazily creates the shared instance. Only the first caller's context is kept; later context
     * arguments are ignored.
     */
    public static CostTimeCollectUtils getInstance(Context context){
        if(null == instance){
            instance = new CostTimeCollectUtils(context);
        }
        return instance;
    }
    public CostTimeCollectUtils (Context context){
        this.context = context;
        // 从配置读取是否收集，默认不收集
        needCollect = SdkConfig.getBoolean(context, NEED_CTC_KEY, false);
        
        LogUtils.logI(TAG, "SDKCostTimeCollectUtils getBooleanData needCollect:" + needCollect);
        startTimes = new HashMap<String, Long>();
        costTimes = new HashMap<String, Long>();
        cachedLogs = new ArrayList<HashMap<String, String>>();
        lock = new Object();
        // callback is an instance-field initializer, so it is already assigned when this runs. The
        // handler delivers messages on the main thread.
        handler = new Handler(context.getMainLooper(), callback);
    }

    /**
     *  保存数据收集开关
     * @param isNeedCollect
     */
    public void saveNeedCollect(boolean isNeedCollect) {

        LogUtils.logI(TAG, "saveNeedCollect isNeedCollect:" + isNeedCollect);

        synchronized (lock) {
            needCollect = isNeedCollect;
            
            // 保存到配置
            SdkConfig.putBoolean(context, NEED_CTC_KEY, isNeedCollect);

            // 如果需要收集且尚未发送过，5分钟后关闭日志缓存
            if (isNeedCollect && !closeScheduled) {
                // The flush fires after 5 * 60 * 1000 = 300000 ms. closeScheduled is never reset,
                // so only the first enabling schedules it, and disabling later leaves an already
                // queued message in place.
                Message msg = handler.obtainMessage(MSG_CLOSE_CACHE_LOG);
                // 发送延时消息
                handler.sendMessageDelayed(msg, 5 * 60 * 1000);
                closeScheduled = true;
            }
        }

    }
    
    /**
     * 关闭日志缓存，并将缓存的日志逐一上报
     */
    private synchronized void closeLogsCache(){
        LogUtils.logI(TAG, "closeLogsCache ");
        // Cleared first so that any report made after this call is sent directly. reportCostTime
        // synchronizes on the same instance, so no report can be added while the list is drained.
        cacheLogs = false;
        // 如果有缓存的log
        if (cachedLogs != null && !cachedLogs.isEmpty()) {
            int len = cachedLogs.size();
            LogUtils.logI(TAG, "closeLogsCache size:" + len);
            for (int i = 0; i < len; ++i) {
                HashMap<String, String> logInfo = cachedLogs.get(i);
                if (logInfo != null) {
                    AnalyticsWrapper.logEvent(this.context, METHOD_COST_EVENT, logInfo);
                }
            }
            // Emptied after sending so the same entries are not sent twice.
            cachedLogs.clear();
        }
    }
    
    /**
     * 缓存发送的消息处理回调
     */
    public Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            
            boolean handled = false;
            // Other message types return false, which lets the Handler fall back to its own
            // handleMessage.
            if (msg.what == MSG_CLOSE_CACHE_LOG) {
                LogUtils.logI(TAG, "Msg_CloseCacheLog -- start");
                long startTime = System.currentTimeMillis();
                closeLogsCache();
                long endTime = System.currentTimeMillis();
                LogUtils.logI(TAG, "Msg_CloseCacheLog -- closeLogsCache-- end:" + (endTime - startTime));
                handled = true;
            }
            
            return handled;
        }
    };
    
    public synchronized void recordStartTime(String flag) {
        
        if (!needCollect) {
            return;
        }

        if (StringUtils.isEmptyString(flag)) {
            // 无效flag
            return;
        }

        // A second call with the same flag overwrites the earlier start time.
        long currentTime = System.currentTimeMillis();
        startTimes.put(flag, currentTime);
    }

    public synchronized boolean hasStartTime(String flag) {
        boolean result = false;
        
        if (!needCollect) {
            return result;
        }

        if (StringUtils.isEmptyString(flag)) {
            // 无效flag
            return result;
        }

        result = startTimes.containsKey(flag);

        return result;
    }

    public synchronized void recordEndTime(String flag) {

        // Read before the checks so the time they take is not counted in the duration.
        long currentTime = System.currentTimeMillis();

        if (!needCollect) {
            return;
        }

        if (StringUtils.isEmptyString(flag)) {
            // 无效flag
            return;
        }

        Long startTime = startTimes.get(flag);
        if (startTime == null) {
            // 没有设置起始时间
            return;
        }

        // Example: a start of 1000 and a current time of 1250 give 250 ms. A clock set backwards
        // gives a negative difference, which is clamped to 0.
        long costTime = currentTime - startTime;
        if (0 > costTime) {
            costTime = 0;
        }

        costTimes.put(flag, costTime);

    }
    
    /**
     * 直接记录指定flag的耗时，耗时为0时忽略
     *
     * @param flag
     * @param costTime
     */
    public synchronized void putCostTime(String flag, long costTime) {
        
        if (!needCollect) {
            return;
        }

        // A zero duration is treated as missing and not stored; negative values are stored as
        // given.
        if (StringUtils.isEmptyString(flag) || costTime == 0) {
            // 无效flag
            return;
        }
        
        costTimes.put(flag, costTime);

    }
    
    /**
     * 
     * 此函数会消耗record的startTimes中的项目，如果未找到指定flag项，说明recordStartTime未被调用过
     */
    public synchronized long removeStartTime(String flag){
        if (!needCollect) {
            return 0;
        }

        if (StringUtils.isEmptyString(flag)) {
            // 无效flag
            return 0;
        }
        
        // Yields the removed start time in epoch milliseconds. It yields 0 when collection is off,
        // the flag is empty or no start was recorded, so 0 cannot tell these cases apart.
        Long startTime = startTimes.remove(flag);
        long result = startTime != null ? startTime.longValue() : 0;
        
        return result;
    }

    /**
     * 上报耗时毫秒时间和相关的额外参数情况,需多线程同步
     *
     * @param flag     上报耗时的操作标识
     * @param extraData 额外要上报的相关数据，如为null或空内容，则不会上报
     */
    public synchronized void reportCostTime(String flag, String extraData) {

        if (!needCollect) {
            return;
        }

        if (StringUtils.isEmptyString(flag)) {
            // 无效flag
            return;
        }
        
        long costTime = 0;
        // Without a duration from recordEndTime or putCostTime, nothing is reported.
        Long time = costTimes.get(flag);

        if (null == time) {
            // 未设置耗时
            return;
        }

        costTime = time.longValue();

        // Example: flag "login" with 250 ms and an empty extraData yields {sdk_mtflag=login,
        // sdk_mtwebtime=250}. The extension key is added only when extraData is non-empty.
        HashMap<String, String> logInfo = new HashMap<String, String>();
        // 设置操作标识
        logInfo.put(FLAG_KEY, flag);

        // 设置耗时
        logInfo.put(WEB_TIME_KEY, String.valueOf(costTime));

        if (!StringUtils.isEmptyString(extraData)) {
            logInfo.put(EXT_KEY, extraData);
        }

        // 上报
        LogUtils.logI(TAG, "reportCostTime " + flag + ", extInfo:" + extraData + ", isCacheLog:" + cacheLogs);
        // While caching is on, the map waits in cachedLogs for closeLogsCache; afterwards it goes
        // straight to AnalyticsWrapper.
        if (cacheLogs) {
            // 缓存有效数据
            cachedLogs.add(logInfo);
        } else {
            AnalyticsWrapper.logEvent(context, METHOD_COST_EVENT, logInfo);
        }
    }

}
