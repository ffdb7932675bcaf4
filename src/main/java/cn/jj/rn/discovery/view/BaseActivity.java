/*
 * Base activity that, in onCreate and before the superclass setup, sends the current window and
 * screen display metrics to JavaScript as a didUpdateDimensions event. Both the component name and
 * the script path are null here and come from subclasses.
 */
package cn.jj.rn.discovery.view;

import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.dependence.JJSubBundleActivity;
import cn.jj.rn.common.util.EventUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;

public class BaseActivity extends JJSubBundleActivity {

    @Override
    public String getMainComponentName() {
        return null;
    }

    @Override
    public String getScriptPath() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the metrics sent are whatever DisplayMetricsHolder
        // already holds at that moment.
        sendResetDimensionsEvent();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one map per metrics source: width and height in pixels, scale from density, fontScale
     * from scaledDensity, and densityDpi, an int stored as a double. The two maps are nested under
     * windowPhysicalPixels and screenPhysicalPixels.
     */
    private void sendResetDimensionsEvent() {
        final DisplayMetrics window = DisplayMetricsHolder.getWindowDisplayMetrics();
        final DisplayMetrics screen = DisplayMetricsHolder.getScreenDisplayMetrics();
        WritableMap windowMap = Arguments.createMap();
        windowMap.putInt("width", window.widthPixels);
        windowMap.putInt("height", window.heightPixels);
        windowMap.putDouble("scale", window.density);
        windowMap.putDouble("fontScale", window.scaledDensity);
        windowMap.putDouble("densityDpi", window.densityDpi);

        WritableMap screenMap = Arguments.createMap();
        screenMap.putInt("width", screen.widthPixels);
        screenMap.putInt("height", screen.heightPixels);
        screenMap.putDouble("scale", screen.density);
        screenMap.putDouble("fontScale", screen.scaledDensity);
        screenMap.putDouble("densityDpi", screen.densityDpi);

        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putMap("windowPhysicalPixels", windowMap);
        paramsMap.putMap("screenPhysicalPixels", screenMap);

        // The payload goes out through the shared React application context under this exact event
        // name.
        EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "didUpdateDimensions", paramsMap);
    }
}
