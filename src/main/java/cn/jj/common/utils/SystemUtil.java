/*
 * Wraps Android system services in static calls that take their Context from
 * CommonUtil.getContext(): storage and memory figures, battery and locale broadcast listeners,
 * vibration patterns, browser and dialer intents, audio focus and hiding the soft keyboard.
 * Several results reach callers as JSON strings built with org.json, and memory sizes are divided
 * by MB to give megabytes. The two receivers live in static fields. Each register call first
 * unregisters the previous receiver, so at most one of each is active, and the matching unRegister
 * call detaches it.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 系统相关：存储、内存、电池、语言、震动、音频焦点等。
 */
public class SystemUtil {
    public static final String TAG = "SystemUtil";
    /**
     * Bytes per megabyte as a float, so byte counts divided by it keep their fractions, e.g.
     * 1572864 bytes gives 1.5.
     */
    public static final float MB = 1024f * 1024f;

    /**
     * Both receivers are null until registered and are reset to null on unregister, which is how
     * the unRegister methods know whether there is anything to detach.
     */
    public static BroadcastReceiver sBatteryReceiver;
    public static BroadcastReceiver sLocaleReceiver;
    /**
     * One shared listener, so abandonAudioFocus in setAudioFocusRequest matches the listener that
     * was passed to requestAudioFocus; it only logs focus changes.
     */
    public static AudioManager.OnAudioFocusChangeListener sFocusListener = focusChange ->
            JJLog.i(TAG, "onAudioFocusChange " + focusChange);

    public static boolean isMIUI() {
        return ExtraDimenUtil.ROM_MIUI.equals(ExtraDimenUtil.getManufacturerName());
    }

    public static String getSystemProperty(String key) {
        return ExtraDimenUtil.getProp(key);
    }

    // 内部存储：{"total":字节,"available":字节}
    public static String getStorageSize() {
        JSONObject json = new JSONObject();
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            json.put("total", stat.getTotalBytes());
            json.put("available", stat.getAvailableBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 电池变化，回调{"level":百分比,"status":BatteryManager状态,"plugged":充电方式}
    public static void registerBatteryReceiver(CommonCallback cb) {
        // Dropping the old receiver first keeps repeated calls from leaving earlier callbacks
        // registered.
        unRegisterBatteryReceiver();
        sBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONObject json = new JSONObject();
                try {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Scales the raw level to a percentage with integer division, e.g. level 45 of
                    // scale 50 gives 90; a zero or negative scale leaves the raw level.
                    json.put("level", scale > 0 ? level * 100 / scale : level);
                    json.put("status", intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
                    json.put("plugged", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback runs even if a put failed, and receives whatever JSON was built.
                cb.execute(json.toString());
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // right away.
        CommonUtil.getContext().registerReceiver(sBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void unRegisterBatteryReceiver() {
        if (sBatteryReceiver != null) {
            CommonUtil.getContext().unregisterReceiver(sBatteryReceiver);
            sBatteryReceiver = null;
        }
    }

    // 系统语言变化，回调{"language":..,"country":..}
    public static void registerLocaleReceiver(CommonCallback cb) {
        unRegisterLocaleReceiver();
        sLocaleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONObject json = new JSONObject();
                try {
                    // Reads the default locale when the broadcast arrives rather than reading
                    // anything from the intent.
                    json.put("language", Locale.getDefault().getLanguage());
                    json.put("country", Locale.getDefault().getCountry());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.execute(json.toString());
            }
        };
        CommonUtil.getContext().registerReceiver(sLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public static void unRegisterLocaleReceiver() {
        if (sLocaleReceiver != null) {
            CommonUtil.getContext().unregisterReceiver(sLocaleReceiver);
            sLocaleReceiver = null;
        }
    }

    // 虚拟机可用的最大内存(MB)
    public static String getMaxMemory() {
        // Returned as the text of a float, e.g. a 256 MB heap limit gives "256.0".
        return String.valueOf(Runtime.getRuntime().maxMemory() / MB);
    }

    // 虚拟机还可分配的内存(MB)
    public static float getAvailableMemory() {
        Runtime rt = Runtime.getRuntime();
        // Heap limit minus the memory in use (total minus free), e.g. max 512, total 200, free 50
        // MB leaves 362 MB still allocatable.
        return (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / MB;
    }

    public static long getRunTimeMaxMemory() {
        // Raw bytes, unlike getMaxMemory, which converts to megabytes.
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Each caller gets a fresh snapshot, so values from separate calls may come from different
     * moments.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    // 系统可用内存(MB)
    public static float getSystemFreeMemory() {
        return getMemoryInfo().availMem / MB;
    }

    // 系统总内存(MB)
    public static float getSystemTotalMemory() {
        return getMemoryInfo().totalMem / MB;
    }

    // 系统内存使用率(百分比)
    public static float getSystemMemoryUseRate() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        // Used share of RAM, e.g. total 4000 MB with 1000 MB available gives 75.0; a zero total
        // returns 0 instead of dividing by zero.
        return info.totalMem > 0 ? (info.totalMem - info.availMem) * 100f / info.totalMem : 0;
    }

    public static boolean getSystemIsLowMemory() {
        return getMemoryInfo().lowMemory;
    }

    // durations: 逗号分隔的毫秒数(停,震,停,震...)；repeat: 重复起始下标，-1不重复
    public static void vibrate(String durations, int repeat) {
        // Each comma-separated item must parse as a long after trimming, otherwise
        // NumberFormatException reaches the caller; e.g. "0,200,100,200" waits 0 ms, vibrates 200,
        // pauses 100, vibrates 200.
        String[] items = durations.split(",");
        long[] pattern = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            pattern[i] = Long.parseLong(items[i].trim());
        }
        Vibrator vibrator = (Vibrator) CommonUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // repeat is the index into pattern where looping restarts; -1 plays the pattern once.
        vibrator.vibrate(pattern, repeat);
    }

    public static void cancelVibrate() {
        ((Vibrator) CommonUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    public static void openSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start work from a non-Activity context such as the one
        // CommonUtil.getContext() may return.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(intent);
    }

    // 打开拨号界面
    public static void call(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(intent);
    }

    // isFocusGain: 申请或放弃音频焦点；focusType: AudioManager.AUDIOFOCUS_GAIN*
    public static void setAudioFocusRequest(boolean isFocusGain, int focusType) {
        AudioManager am = (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (isFocusGain) {
            // focusType picks the kind of gain, e.g. AUDIOFOCUS_GAIN_TRANSIENT; the result of the
            // request is ignored.
            am.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC, focusType);
        } else {
            am.abandonAudioFocus(sFocusListener);
        }
    }

    public static void closeKeyboard() {
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        // Falls back to CommonUtil's activity when JJActivityManager has no current one; with
        // neither, nothing happens.
        activity = null == activity ? CommonUtil.getActivity() : activity;
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token is used, which still identifies
            // the window whose keyboard is hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
