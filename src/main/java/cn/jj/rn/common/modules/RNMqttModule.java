/*
 * Bridges a single MQTT client to React Native through promise-based methods. createClient must
 * run first; it stores the client that connect, subscribe, unsubscribe, publish and requestMessage
 * use. Until then, and after disconnect clears it, the promise methods that need the client reject
 * through checkClient. A listener registered in initialize keeps isBackground current, and connect
 * refuses to start in the background unless isInterceptConnection has turned checking off.
 * Teardown removes that listener and destroys the application-level foreground tracker.
 */
package cn.jj.rn.common.modules;

import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import cn.jj.rn.common.lib.mqtt.Constant;
import cn.jj.rn.common.lib.mqtt.MqttReactClient;
import cn.jj.rn.common.util.AppForgroundUtil;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class RNMqttModule extends ReactContextBaseJavaModule {

    public static final String ERR = "-1";
    /**
     * Replaced by each createClient call and set to null by disconnect; every operation except
     * createClient needs it non-null.
     */
    public MqttReactClient client;

    public final ReactApplicationContext _reactContext;

    public boolean isCheck = true; //判断否需要拦截mqtt连接
    /**
     * Written by the foreground listener callbacks and read by connect.
     */
    public boolean isBackground = false;
    public AppForgroundUtil appForgroundUtil = null;
    public AppForgroundUtil.Listener listener = null;

    public RNMqttModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _reactContext = reactContext;
    }

    @Override
    public void initialize() {
        // If AppForgroundUtil.get returns null, no listener is registered and isBackground stays
        // false, so connect is never blocked for being in the background.
        appForgroundUtil = AppForgroundUtil.get(getReactApplicationContext());

        if(appForgroundUtil != null) {

            listener = new AppForgroundUtil.Listener() {
                public void onBecameForeground() {
                    isBackground = false;
                    Logger.d(Constant.TAG, "onBecameForeground background:" + isBackground);
                }

                public void onBecameBackground() {
                    isBackground = true;
                    Logger.d(Constant.TAG, "onBecameBackground background:" + isBackground);
                }
            };

            appForgroundUtil.addListener(listener);
        }

    }

    @Override
    public void onCatalystInstanceDestroy() {

        if(null != appForgroundUtil) {
            // The listener is removed before the application-level tracker is destroyed through
            // the application context.
            appForgroundUtil.removeListener(listener);
            ContextWrapper cw = (ContextWrapper) getReactApplicationContext();
            if (cw != null) {
                AppForgroundUtil.destory((Application) cw.getApplicationContext());
            }

        }

    }

    @Override
    public String getName() {
        return "RNMqttModule";
    }

    @ReactMethod
    public void requestMessage(int maxMessageId){
        // Without a client the call is ignored, as there is no promise through which to report
        // failure.
        if (client != null) {
            client.requestMessages(maxMessageId);
        }
    }


    /**
     * 创建连接
     * uri      服务地址(必须)
     * clientId 客户端的ClientId(必须)
     * persistence    mqtt数据库存储方式 0 : 存储在内存中  1: 存储在文件中
     * connectionTimeout  连接超时的时间  秒
     * keepAliveInterval  ping请求发送间隔 秒
     *
     * cleanSession  清空本地会话标志 true：连接结束时不保存会话数据  false：连接结束时保存数据
     * username   MQTT服务的账号
     * password   MQTT服务的密码
     *
     *mqttVersion  mqtt版本号  默认是3.1.1
     *sslKey     ssl证书的本地路径
     *sslKeyPw   证书的密码
     *helpMessage  遗嘱消息体
     *helpTopic    遗嘱消息主题
     *helpQos      遗嘱消息的QoS
     */
    @ReactMethod
    public void createClient(ReadableMap options, Promise promise) {
        // Validation only checks that the uri and clientId keys exist, and an empty result means
        // valid; creating the client does not connect it.
        String err = checkCreateOptions(options);
        if (!TextUtils.isEmpty(err)) {
            promise.reject(ERR, err);
        } else {
            client = new MqttReactClient(_reactContext, options);
            promise.resolve(null);
        }
    }

    /**
     * 连接到MQTT服务
     * username   MQTT服务的用户名
     * password   MQTT服务的密码
     */
    @ReactMethod
    public void connect(ReadableMap options , final Promise promise){
        // In this case the promise is rejected.
        if(isCheck && isBackground) { // 当检测是否需要拦截，并且拦截
            Logger.d(Constant.TAG, "app is in the background and return ");
            promise.reject(ERR, "app is in the background");
            return;
        }
        if (!checkClient(promise)) return;
        // The promise settles from the listener callbacks, not when connect returns.
        client.connect(options, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Logger.d(Constant.TAG, "connect:onSuccess");
                promise.resolve(null);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Logger.d(Constant.TAG,"connect:onFailure："+getMessage(exception));
                promise.reject(ERR, getMessage(exception));
            }
        });
    }

    /**
     * 断开连接
     */
    @ReactMethod
    public void disconnect()
    {
        Logger.d(Constant.TAG, "disconnect");
        if (client != null) {
            client.disconnect();
            // Clearing the field makes later calls reject through checkClient until createClient
            // runs again.
            client = null;
        }
    }

    /**
     * 订阅主题
     * topic  需要订阅的主题
     * qos    QoS
     */
    @ReactMethod
    public void subscribe(String topic, int qos, final Promise promise) {

        if (!checkClient(promise)) return;

        client.subscribe(topic, qos, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Logger.d(Constant.TAG,"subscribe:onSuccess");
                WritableMap writableMap = Arguments.createMap();
                int[] grantedQos;
                try {
                    grantedQos = asyncActionToken.getGrantedQos();
                } catch (NullPointerException e) {
                    // Paho's Android service keeps no granted QoS on a subscribe token; the
                    // requested one is reported.
                    grantedQos = new int[]{qos};
                }
                // A null or empty array resolves with an empty map that has no grantedQos key.
                if (grantedQos != null && grantedQos.length >= 1) {
                    writableMap.putInt("grantedQos", grantedQos[0]);
                }
                promise.resolve(writableMap);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Logger.d(Constant.TAG,"subscribe:onFailure");
                promise.reject(ERR, getMessage(exception));
            }
        });
    }

    /**
     * 取消订阅主题
     * topic  需要取消的主题
     */
    @ReactMethod
    public void unsubscribe(String topic ,Promise promise)
    {
        if(checkClient(promise)){
            // Resolves right after the call, without waiting for the server to acknowledge.
            client.unsubscribe(topic);
            promise.resolve(null);
        }
    }

    /**
     * 发送消息
     * topic  需要接收的主题
     * message 消息内容
     * qos     消息级别
     * retained  true：该消息将作为该主题的最新消息被保存  false：该消息不作为该主题的最新消息被保存
     */
    @ReactMethod
    public void publish(String topic, String message, int qos, boolean retained, Promise promise)
    {
        if (!checkClient(promise)) return;

        try {
            // Only exceptions thrown synchronously by publish reject the promise; delivery itself
            // is not awaited.
            client.publish(topic, message, qos, retained);
        } catch (Exception e) {
            promise.reject(ERR,getMessage(e));
            return ;
        }
        promise.resolve(null);
    }

    /**
     * 设置是否需要拦截App
     * isCheck 是否需要检测
     */
    @ReactMethod
    public void isInterceptConnection(boolean isCheck,Promise promise)
    {
        this.isCheck = isCheck;
        // A null promise is tolerated; the new flag applies from the next connect call.
        if(null != promise)
            promise.resolve(null);
    }

    private boolean checkClient(Promise promise) {

        if(client == null)
        {
            promise.reject(ERR, "please use Mqtt.connect first");
            return false;
        }

        return true;
    }


    private String getMessage(Throwable e) {
        // A null throwable gives a fixed text, while a throwable without a message passes null on.
        return e == null ? "unknown error" : e.getMessage();
    }

    private String checkCreateOptions(ReadableMap options)
    {   String err = "";
        // Both checks run and each overwrites err, so when both keys are missing only the clientId
        // message is reported.
        if (!options.hasKey("uri"))
            err = "can not find param uri";
        if (!options.hasKey("clientId"))
            err = "can not find param clientId";
        return err;
    }

}
