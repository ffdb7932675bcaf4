package cn.jj.analytics.facade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jj.analytics.core.AnalyticsMessages;
import cn.jj.analytics.core.SessionInfo;
import cn.jj.analytics.core.UmengManager;
import cn.jj.analytics.util.JsonUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for tracking analytics events, forwarding them to Umeng when enabled.
 */
public class AnalyticsFacade {
    /**
     * Process-wide instance created by getInstance. The first call's context, appId and channel
     * stay in effect, and later arguments are ignored.
     */
    public static AnalyticsFacade instance;
    public final Context context;
    public final AnalyticsMessages tracker;

    public AnalyticsFacade(Context context, int appId, String channel) {
        this.context = context;
        // Requests configuration as soon as the tracker exists.
        this.tracker = AnalyticsMessages.getInstance(context, appId, channel);
        tracker.enqueueGetConfig();
        // Umeng starts only if UmengManager.enable succeeded before this constructor ran. Enabling
        // later does not call init.
        if (UmengManager.enabled)
            UmengManager.init(context);
    }

    public static AnalyticsFacade getInstance(Context context, int appId, String channel) {
        if (null == instance) {
            instance = new AnalyticsFacade(context, appId, channel);
        }

        return instance;
    }

    /**
     * Track user enter login page
     */
    public void trackEnterLoginPage() {
        // Each track method reports to Umeng first when it is enabled, then queues the same event
        // for the tracker.
        if (UmengManager.enabled)
            MobclickAgent.onEvent(context, "enter_login_page");
        String event = "enter_login_page";
        // Requires a SessionInfo for the application context. getInstance returns null if none was
        // created, and this line would then throw.
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * Track user enter game page
     *
     * @param loadTime the loading time of game 加载耗时
     */
    public void trackEnterGamePage(final int loadTime) {
        // Umeng takes string values, so load_time is stringified there but stored as an int in the
        // JSON event.
        if (UmengManager.enabled) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("load_time", String.valueOf(loadTime));
            MobclickAgent.onEvent(context, "enter_game_page", map);
        }
        String event = "enter_game_page";
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        try {
            eventJson.put("load_time", loadTime);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * Track user upgrade action
     *
     * @param status   the status of this upgrade
     * @param costTime the time spent on upgrade procedure
     */
    public void trackUpgrade(final int status, final int costTime) {

        if (UmengManager.enabled) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("status", String.valueOf(status));
            map.put("cost_time", String.valueOf(costTime));
            MobclickAgent.onEvent(context, "upgrade", map);
        }
        String event = "upgrade";
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        try {
            eventJson.put("status", status);
            eventJson.put("cost_time", costTime);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * The passed context only names the page. The session is looked up through the facade's own
     * context.
     */
    public void trackPause(Context context) {
        if (UmengManager.enabled)
            UmengManager.onPageEnd(context);
        String pagename = "";
        if (context instanceof Activity)
            pagename = ((Activity) context).getComponentName().getClassName();
        String event = "onpause";
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(event);
        try {
            // activity_name is added only for an Activity. Other contexts produce an event without
            // it.
            if (!pagename.isEmpty()) {
                eventJson.put("activity_name", pagename);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, true);
    }

    public void trackResume(Context context) {
        if (UmengManager.enabled)
            UmengManager.onPageStart(context);
        String pagename = "";
        if (context instanceof Activity)
            pagename = ((Activity) context).getComponentName().getClassName();
        String event = "onresume";
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(event);
        try {
            if (!pagename.isEmpty()) {
                eventJson.put("activity_name", pagename);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * Track an event
     * 此方法及以下的方法用来统计特定事件。
     *
     * @param eventId the event id, define them on your own
     */
    public void trackEvent(Context context, final String eventId, boolean imy) {
        // Null or empty ids are dropped before anything is sent. imy is passed through to the
        // tracker unchanged.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (UmengManager.enabled)
            MobclickAgent.onEvent(context, eventId);
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(eventId);
        tracker.enqueueEventMessage(eventJson, imy);
    }

    /**
     * Track an event occurrence.
     *
     * @param context the context of this tracking event.
     * @param eventId An identifier for the event, defined on your own
     * @param eventValue The attribute string to associate with this event occurrence.
     */
    public void trackValueEvent(Context context, final String eventId, String eventValue) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // An empty value falls back to a plain event queued with false, matching the false used
        // below.
        if (TextUtils.isEmpty(eventValue)) {
            trackEvent(context, eventId, false);
            return;
        }
        if (UmengManager.enabled)
            MobclickAgent.onEvent(context, eventId, eventValue);
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(eventId);
        try {
            eventJson.put("event_value", eventValue);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, false);
    }

    /**
     * Track an event occurrence.
     *
     * @param context the context of this tracking event.
     * @param eventId An identifier for the event, defined on your own
     * @param properties A Map containing the key value pairs of the properties
     *                   to include in this event.
     */
    public void trackMapEvent(Context context, final String eventId, Map<String, String> properties) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // A null or empty map falls back to trackEvent with false. The Immediate variant below
        // does the same with true.
        if (null == properties || properties.isEmpty()) {
            trackEvent(context, eventId, false);
            return;
        }
        if (UmengManager.enabled)
            MobclickAgent.onEvent(context, eventId, properties);
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(eventId);
        JSONObject propertyJson = JsonUtil.toJsonObject(properties);
        JsonUtil.copyInto(propertyJson, eventJson);
        tracker.enqueueEventMessage(eventJson, false);
    }

    /**
     * Track an event occurrence.
     *
     * @param context the context of this tracking event.
     * @param eventId An identifier for the event, defined on your own
     * @param properties A Map containing the key value pairs of the properties
     *                   to include in this event.
     */
    public void trackMapEventImmediate(Context context, final String eventId, Map<String, String> properties) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (null == properties || properties.isEmpty()) {
            trackEvent(context, eventId, true);
            return;
        }
        if (UmengManager.enabled)
            MobclickAgent.onEvent(context, eventId, properties);
        JSONObject eventJson = SessionInfo.getInstance(this.context).newEventJson(eventId);
        JSONObject propertyJson = JsonUtil.toJsonObject(properties);
        JsonUtil.copyInto(propertyJson, eventJson);
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * Set channel you want to use
     *
     * @param inchannel the channel you want to use
     */
    public void setChannel(String inchannel) {
        tracker.setChannel(inchannel);
    }

    public void setReporting(boolean reporting) {
        tracker.setLogEnabled(reporting);
    }

    /**
     * login
     * 在玩家登录时候调用此方法
     *
     * @param uid the uid of the user
     */
    public void login(String uid) {
        if (UmengManager.enabled)
            MobclickAgent.onProfileSignIn(uid);
        // uid is set before the event is built, so the login event carries the new uid.
        SessionInfo.getInstance(context).setUid(uid);
        String event = "login";
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * Configures the log upload mode
     *
     * @param isSendOnlyWifi whether data is sent only over Wi-Fi
     */
    public void setUploadEnabled(boolean isSendOnlyWifi) {
        tracker.setSendDataOnlyWifi(isSendOnlyWifi);
    }

    public void setLogLevel(int uploadInterval) {
        tracker.setUploadInterval(uploadInterval);
    }
    public void configure(int caseSize, int cacheRstTime) {
        tracker.setWriteLogCacheToFile(cacheRstTime, caseSize);
    }

    public void reset() {
        // Test mode is switched on before configuration is requested again.
        tracker.openTestMode();
        tracker.enqueueGetConfig();
    }

    /**
     * Same payload as trackUpgrade(0, 0).
     */
    public void trackUpgradeDone() {
        if (UmengManager.enabled) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("status", String.valueOf(0));
            map.put("cost_time", String.valueOf(0));
            MobclickAgent.onEvent(context, "upgrade", map);
        }
        String event = "upgrade";
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        try {
            eventJson.put("status", 0);
            eventJson.put("cost_time", 0);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        tracker.enqueueEventMessage(eventJson, true);
    }

    /**
     * logout
     * 在主动调用游戏账号登出时候调用此方法。
     * 清空uid
     */
    public void logout() {
        if (UmengManager.enabled)
            MobclickAgent.onProfileSignOff();
        // Cleared before the event is built, so the logout event has an empty uid.
        SessionInfo.getInstance(context).setUid("");
        String event = "logout";
        JSONObject eventJson = SessionInfo.getInstance(context).newEventJson(event);
        tracker.enqueueEventMessage(eventJson, true);
    }

    public String getSessionId() {
        return tracker.getDeviceTag();
    }

}
