/*
 * Wraps one Paho MqttAndroidClient for React Native. It connects, subscribes and publishes when JS
 * asks, and reports connection status and incoming messages to JS as device events. Incoming JSON
 * payloads are unwrapped from their data object, converted to a WritableMap, tagged with the topic
 * and queued in the emitter configured for their type; messages of unconfigured types are dropped.
 * Queued messages leave only when requestMessages is called: the emitters hand batches back to
 * onNext here, which pushes them to JS. messageSize counts the backlog so JS gets a start event
 * when it leaves zero and an end event when it returns there.
 */
package cn.jj.rn.common.lib.mqtt;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.lib.mqtt.emitter.BaseEmitter;
import cn.jj.rn.common.lib.mqtt.emitter.BufferAsyncEmitter;
import cn.jj.rn.common.lib.mqtt.emitter.LatestAsyncEmitter;
import cn.jj.rn.common.lib.mqtt.emitter.Subscriber;
import cn.jj.rn.common.util.ArgumentsUtil;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每一个mqtt Client 就是一个MqttReactClient:发送与接收Mqtt消息
 */
public class MqttReactClient implements MqttCallbackExtended, Subscriber<List<? super WritableMap>> {

	// 依存的react 通道context
	public final ReactApplicationContext reactContext;
	// 根据每个消息的type,设置分别的处理类
	public SparseArray<BaseEmitter<WritableMap>> emitterArray;
	//消息发送方法
	public MqttAndroidClient client;
	//积压的消息转发次数
	public int messageSize;

	public MqttReactClient(ReactApplicationContext reactContext, ReadableMap reactConfig) {
		this.reactContext = reactContext;

		// Emitters are built before the client, so emitterArray already exists when this object
		// becomes the client's callback.
		createEmitter(reactConfig);

		createClient(reactContext, reactConfig);
	}

	private void createEmitter(ReadableMap reactConfig) {
		emitterArray = new SparseArray<>();

		ReadableArray messageStrategy = reactConfig.getArray("messageStrategy");

		for (int i = 0; i < messageStrategy.size(); i++) {
			final ReadableMap map = messageStrategy.getMap(i);

			// Entries missing either key get no emitter, so messages of that type are dropped in
			// messageArrived. SparseArray holds one emitter per type, so a repeated type keeps the
			// later entry's emitter.
			if (!map.hasKey("type") || !map.hasKey("strategy")) {
				continue;
			}

			// 不同的回调类型,做不同的消息积压设置
			int type = map.getInt("type");
			String strategy = map.getString("strategy");

			// size默认128
			int bufferSize = ArgumentsUtil.getInt(reactConfig, "size", 128);

			// 记录对应消息类型的,积压处理方案
			BaseEmitter<WritableMap> emitter;

			// Only the exact string buffer selects the ordered emitter; any other strategy gets
			// the keep-latest emitter. The size is read from the top-level config, not from the
			// strategy entry, so every type shares it.
			if (TextUtils.equals(strategy, "buffer")) {// 全部消息均顺序执行
				emitter = new BufferAsyncEmitter<>(this, bufferSize);
			} else {// 每次仅取最新的消息
				emitter = new LatestAsyncEmitter<>(this, bufferSize);
			}

			emitterArray.append(type, emitter);
		}
	}

	// 创建一个Android版的Mqtt的Client对象,并设置接收消息和事件的回调callback
	private void createClient(ReactApplicationContext context, ReadableMap reactConfig) {
		String serverURI = reactConfig.getString("uri");
		String clientId = reactConfig.getString("clientId");

		// The uri and clientId are passed through unchecked.
		client = new MqttAndroidClient(context, serverURI, clientId);
		client.setCallback(this);
	}

	// 建立Mqtt连接
	public void connect(ReadableMap reactConfig, IMqttActionListener callback) {
		try {
			// 取得连接参数
			MqttConnectOptions options = createOptions(reactConfig);
			//连接建立并执行回调
			if (client != null) {
				// The outcome arrives asynchronously on callback.
				client.connect(options, null, callback);
			}
		} catch (MqttException e) {
			Logger.d(Constant.TAG, "connect:catch MqttException");
			// A synchronous failure goes to the same callback's onFailure with a null token, so
			// callers handle both failure paths in one place.
			callback.onFailure(null, e);
		}
	}

	// 断开Mqtt链接
	public void disconnect() {
		try {
			//关闭、断开连接
			if (client != null && client.isConnected()) {
				client.disconnect();
			}
		} catch (MqttException e) {
		}
	}

	/**
	 * 订阅对应的topic
	 *
	 * @param topic    topic
	 * @param qos      消息级别
	 * @param callback 执行结果回调
	 */
	public void subscribe(String topic, int qos, IMqttActionListener callback) {
		try {
			// When not connected, the call is skipped and callback is never invoked.
			if (client != null && client.isConnected()) {
				client.subscribe(topic, qos, null, callback);
			}
		} catch (MqttException e) {
			callback.onFailure(null, e);
		}
	}

	/**
	 * 取消订阅
	 *
	 * @param topic topic
	 */
	public void unsubscribe(String topic) {
		try {
			if (client != null && client.isConnected()) {
				client.unsubscribe(topic);
			}
		} catch (MqttException e) {
		}
	}

	/**
	 * 发送消息
	 *
	 * @param topic    topic
	 * @param message  信息内容
	 * @param qos      消息级别
	 * @param retained 是否持久化缓存
	 */
	public void publish(String topic, String message, int qos, boolean retained) {
		try {
			// The payload is always encoded as UTF-8.
			byte[] encodedPayload = message.getBytes("UTF-8");
			final MqttMessage outMessage = new MqttMessage(encodedPayload);
			outMessage.setRetained(retained);
			outMessage.setQos(qos);

			// The message is built first but sent only while connected; otherwise it is dropped
			// without notice.
			if (client != null && client.isConnected()) {
				client.publish(topic, outMessage);
			}
		} catch (UnsupportedEncodingException | MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向每个Emitter请求消息，具体行为由对应的Emitter决定
	 *
	 * @param n 需要的消息数量
	 */
	public void requestMessages(long n) {
		// Each emitter is asked for n, so one call can deliver up to n messages per type. Each
		// emitter that has data makes its own onNext call and so its own onMqttMessageArrived
		// event.
		for (int index = 0; index < emitterArray.size(); index++) {
			BaseEmitter<WritableMap> emitter = emitterArray.get(emitterArray.keyAt(index));
			emitter.request(n);
		}
	}

	private MqttConnectOptions createOptions(ReadableMap reactConfig) {
		MqttConnectOptions options = new MqttConnectOptions();
		if (reactConfig.hasKey("username")) {
			options.setUserName(reactConfig.getString("username")); //设置连接的用户名
		}
		if (reactConfig.hasKey("password")) {
			options.setPassword(reactConfig.getString("password").toCharArray());//设置连接的密码
		}
		// Defaults are a 30 s keep-alive, a 30 s timeout, automatic reconnect and a clean session.
		options.setKeepAliveInterval(ArgumentsUtil.getInt(reactConfig, "keepAliveInterval", 30));//设置心跳时间(单位秒)
		options.setConnectionTimeout(ArgumentsUtil.getInt(reactConfig, "connectionTimeout", 30));//设置连接超时时间(单位秒)

		//设置是否自动重连
		options.setAutomaticReconnect(ArgumentsUtil.getBoolean(reactConfig, "reconnet", true));
		//设置是否清空session,false表示服务器会保留客户端的连接记录，
		options.setCleanSession(ArgumentsUtil.getBoolean(reactConfig, "cleanSession", true));//true表示每次连接到服务器都以新的身份连接

		return options;
	}

	// 如果是重新连接的时isReconnect返回true
	@Override
	public void connectComplete(boolean isReconnect, String serverURI) {
		// Both this method and connectionLost emit onMqttConnectStatusChanged; the connect flag
		// tells JS which case it is.
		WritableMap writableMap = Arguments.createMap();
		writableMap.putBoolean("connect", true);
		writableMap.putBoolean("reconnect", isReconnect);
		writableMap.putString("msg", "connect success");

		if (reactContext != null) {
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
					.emit("onMqttConnectStatusChanged", writableMap);
		}
	}

	//client已断开连接
	@Override
	public void connectionLost(Throwable cause) {
		WritableMap writableMap = Arguments.createMap();
		writableMap.putBoolean("connect", false);
		writableMap.putBoolean("reconnect", false);
		if (cause != null) {
			writableMap.putString("msg", cause.getMessage());
		} else {
			writableMap.putString("msg", "unknown error");
		}

		if (reactContext != null) {
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
					.emit("onMqttConnectStatusChanged", writableMap);
		}
	}

	/**
	 * 订阅收到消息的处理
	 *
	 * @param topic   topic
	 * @param message 消息体
	 */
	@Override
	public void messageArrived(String topic, MqttMessage message) throws MqttException {
		// 收到的JSON
		String jsonStr = new String(message.getPayload());
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				return;
			}
			//消息的类型，用于分发
			int msgType;
			// optInt yields 0 when type is missing or not numeric, so such messages go to the
			// emitter for type 0, if one is configured.
			msgType = data.optInt("type");

			if (RNConstant.isSupportRnDebug())
				Logger.d(Constant.TAG, "messageArrived:" + data.toString());

			//JSON转WritableMap
			WritableMap map = ArgumentsUtil.parseJsonObject(data);

			if (map == null) {
				return;
			}

			// 加入topic信息
			map.putString("topic", topic);

			// 取得type对应的Emitter处理类,没有这个消息就丢弃掉
			BaseEmitter<WritableMap> appEmitter = emitterArray.get(msgType);
			if (appEmitter != null) {
				// Only messages accepted by an emitter are counted. Example: three arrivals raise
				// messageSize 0→1→2→3 and emit onMqttMessageArrivedStart once, on the first.
				boolean isStart = messageSize == 0;

				messageSize++;
				if (isStart && reactContext != null) {
					reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
							.emit("onMqttMessageArrivedStart", null);
				}
				//分发消息
				appEmitter.onNext(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNext(List<? super WritableMap> messageList) {
		// The count drops by the full list length, including null placeholders that
		// LatestAsyncEmitter sends on eviction. Those are skipped below, so an evicted message
		// clears its share of the backlog without reaching JS.
		messageSize -= messageList.size();

		boolean isEnd = messageSize == 0;

		// Continuing the example, request(2) brings the count to 1, and a later request(1) brings
		// it to 0. onMqttMessageArrivedEnd is then emitted before that last batch's
		// onMqttMessageArrived.
		if (isEnd && reactContext != null) {
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onMqttMessageArrivedEnd", null);
		}

		WritableArray writableArray = Arguments.createArray();
		for (Object item : messageList) {
			if (item instanceof WritableMap) {
				writableArray.pushMap((WritableMap) item);
			}
		}

		// A list made only of placeholders adjusts the count but emits no message event.
		if (writableArray.size() > 0 && reactContext != null) {
			//然后通过reactContext.getJSModule获取到实例，调用emit方法，回调给RN端
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onMqttMessageArrived", writableArray);
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

}
