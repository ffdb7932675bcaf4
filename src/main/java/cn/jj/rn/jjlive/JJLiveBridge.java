/*
 * Routes messages between the host and the jjlive React Native screens. hostMsgAck parses a JSON
 * message of the form type/data and forwards it to JS as an onLobbyJJLiveMsg event through
 * dispatchEvent. It then acts natively: type 13 finishes the registered live activity and type 0
 * starts one through showJJLiveActivity. showJJLiveActivity hands the raw JSON to the chosen
 * activity class through its static params field, and passes the same values again as intent
 * extras. The static jjLiveInterface is set by startJJLivePrepare and reset by the portrait
 * activity when it is destroyed.
 */
package cn.jj.rn.jjlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.communicate.RNRouterInterface;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.jjlive.modules.RNDeviceModule;
import cn.jj.rn.jjlive.util.JJLiveUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * jjlive 与android原生通信的桥
 */
public class JJLiveBridge {
    public static final String TAG = "RNN_JJLiveBridge";

    /**
     * Router receiver installed by startJJLivePrepare; it is null until then and is set back to
     * null by the registered portrait activity's onDestroy.
     */
    public static RNRouterInterface jjLiveInterface;
    /**
     * Replaced on every hostMsgAck call with the caller's NotifyHost, so it always holds the most
     * recent sender.
     */
    public static NotifyHost notifyLua;
    // 发给直播间的消息类型
    public final static int REQ_MSG_TYPE_START_ACTIVITY = 0;//开启直播间，返回消息类型
    public final static int REQ_MSG_TYPE_TOKEN = 1;//上报token
    public final static int REQ_MSG_TYPE_CLOSE_ACTIVITY = 13;//退出直播间


    public static void setJJLiveNotify(NotifyHost notify){
        notifyLua = notify;
    }

    /**
     * 原生发送事件给rn
     *
     * @param eventName 事件名
     * @param params    参数
     */
    public static void dispatchEvent(String eventName, WritableMap params) {
        Log.d("RNN_JJLiveBridge", "dispatchEvent eventName:" + eventName);
        // Events are dropped silently while RNDeviceModule.mReactContext is null.
        ReactContext reactContext = RNDeviceModule.mReactContext;
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public static String hostMsgAck(String json,NotifyHost notifyHost){
        //消息体 ｛“type”：1,"data":""｝
        setJJLiveNotify(notifyHost);
        try {
            JSONObject jobj = JSON.parseObject(json);
            // fastjson's getIntValue yields 0 when "type" is absent, and 0 is
            // REQ_MSG_TYPE_START_ACTIVITY, so a message without a type takes the start-activity
            // path.
            int type = jobj.getIntValue("type");
            String data = jobj.getString("data");
            Log.d(TAG,"hostMsgAck type : "+type+", json : "+json);
            // JS receives every message, including type 1 (token), which gets no native handling
            // below; luaJson carries the untouched original text.
            if (RNDeviceModule.mReactContext != null) {
                WritableMap arg1 = Arguments.createMap();
                arg1.putInt("type",type);
                arg1.putString("data",data);
                arg1.putString("luaJson",json);
                dispatchEvent("onLobbyJJLiveMsg",arg1);
            }else{
                Log.d("RNN", "DeviceModule.mReactContext is null !type="+type);
            }

            // Native handling runs after the JS dispatch, whether or not that dispatch happened.
            if (type == REQ_MSG_TYPE_CLOSE_ACTIVITY){
                Activity jjLiveActivity = JJLiveUtil.getJJLiveActivity();
                if (jjLiveActivity != null) {
                    jjLiveActivity.finish();
                }
            }else if (type == REQ_MSG_TYPE_START_ACTIVITY){
                Context context = AppContext.getInstance().getContext();
                showJJLiveActivity(data, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void startJJLivePrepare(RNRouterInterface receiver) {
        Log.d(TAG,"startJJLivePrepare");
        jjLiveInterface = receiver;
    }


    // 打开直播间界面
    public static void showJJLiveActivity(String param, Context context) {
        Log.d(TAG, "showJJLiveActivity param:" + param);
        // param is the data string of a type-0 message, e.g.
        // {"userid":5,"token":"t","orientation":1}; numeric keys that are missing read as 0.
        JSONObject jobj = JSON.parseObject(param);
        int userId = jobj.getIntValue("userid");
        String token = jobj.getString("token");
        String nickname = jobj.getString("nickname");
        int orientation = jobj.getIntValue("orientation");
        int productId = jobj.getIntValue("productId");
        String loadingBgpath = jobj.getString("loadingBgpath");
        // JJLiveRNActivity.params is always set, but JJLivePortraitActivity.params is set only for
        // orientation 1, the one case that starts the portrait class instead.
        JJLiveRNActivity.params = param;
        Intent intent = new Intent(context, JJLiveRNActivity.class) ;
        if (orientation == 1) {
            JJLivePortraitActivity.params = param;
            Log.d("RNN_JJLiveInterface", "JJLivePortraitActivity param:" + param);
            intent = new Intent(context, JJLivePortraitActivity.class);
        }
        //添加android context跳转activity的必须设置添加属性，不然在context中跳转activity会报错，
        // 任务栈异常
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", userId);
        intent.putExtra("token", token);
        intent.putExtra("nickname", nickname);
        intent.putExtra("orientation", orientation);
        intent.putExtra("productId", productId);
        intent.putExtra("loadingBgpath", loadingBgpath);
        // Without a ReactNativeHost the activity is not started, and a crash report carrying the
        // app's RN-context info is sent instead.
        if(ReactNativeApplication.getInstance().getReactNativeHost()!=null){
            context.startActivity(intent);
        }else{
            RNCommonLobbyModule.getLobbyInterface().sendCrashReportsToServer("ReactActivityDelegate.getReactNativeHost() not exit \n" +
                    " at JJliveBridge.showJJLiveActivity :: app.getReactNativeHost() is null. " + ReactNativeApplication.getInstance().getCreateRNContextInfo());
        }

    }

}
