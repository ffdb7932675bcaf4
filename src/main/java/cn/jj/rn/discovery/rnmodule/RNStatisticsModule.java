/*
 * Receives statistics posts from JavaScript. postStatistics parses both string arguments as
 * fastjson maps, walks the entries of the parsed key map and looks up each entry's key in the
 * parsed value map.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.rn.common.util.Logger;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RNStatisticsModule extends ReactContextBaseJavaModule {

  public final static String TAG = "RnStatisticsModule";

  public RNStatisticsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void  postStatistics(final String value,final String key){

    Logger.i("RnStatisticsModule value="+value+",key="+key);
    // strkey holds the parsed value argument and valuekey holds the parsed key argument. There is
    // no try block here, so malformed JSON, or JSON that is not an object, throws through the
    // bridge.
    Map strkey = (Map)JSON.parse(value);
    Map valuekey = (Map) JSON.parse(key);

    Map<String, String> map = new HashMap<>();
    Set set = valuekey.entrySet();
    for (Iterator iter = set.iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();
      Map data = (Map) strkey.get((String) entry.getKey());
    }
  }

  @Override
  public String getName() {
    return "RnStatisticsModule";
  }
}
