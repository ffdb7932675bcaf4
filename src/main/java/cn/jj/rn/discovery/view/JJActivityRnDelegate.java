/*
 * Process-wide singleton that forwards Activity pause and resume, and tab changes, to JavaScript
 * as events. Events are sent only when RNUtil reports the common bundle loaded and an Activity has
 * been recorded.
 */
package cn.jj.rn.discovery.view;

import android.app.Activity;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class JJActivityRnDelegate {

    public static JJActivityRnDelegate mActivityRnDelegate;

    public static Activity mCurrentActivity;

    public JJActivityRnDelegate() {

    }

    /**
     * The Activity is recorded only on the first call, which creates the instance; the argument
     * passed to later calls is ignored.
     */
    public synchronized static JJActivityRnDelegate getInstance(Activity activity) {
        if (mActivityRnDelegate == null) {
            mActivityRnDelegate = new JJActivityRnDelegate();
            mCurrentActivity = activity;
        }
        return mActivityRnDelegate;
    }

    public void onPause() {
        if (isRnReally()) {
            EventUtil.sendOriginalViewEvent("activity_background");
        }
    }

    public void onResume() {
        if (isRnReally()) {
            EventUtil.sendOriginalViewEvent("activity_active");
        }
    }


    //tab切换事件
    public void onTabChanged(String rawTabId, String currentTabId){
        // Only currentTabId reaches JS, sent as "tabId" in the "RNEventTabChanged" event.
        if (isRnReally()) {
            WritableMap defaultEvent = Arguments.createMap();
            defaultEvent.putString("tabId", currentTabId);
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "RNEventTabChanged", defaultEvent);
        }
    }
    
    private boolean isRnReally() {
        return RNUtil.isRNCommonLoaded() && mCurrentActivity != null;
    }
}
