/*
 * Runs an in-memory broker on a free local port and drives RNMqttModule against it through the
 * Paho Android service, which is bound in-process via Robolectric. The first test creates a client
 * with a strategy for each message type, then connects, subscribes and publishes to the topic it
 * subscribed to. It then checks how the messages are held until JS asks for them with
 * requestMessage. await polls by idling, because connect, subscribe and delivery all answer
 * asynchronously. The second test calls messageArrived directly to show that a message without a
 * data object is not counted.
 */
package cn.jj.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.jj.rn.common.modules.RNMqttModule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** MQTT push to JS, against a broker on 127.0.0.1 that the test starts; Paho's service runs in-process. */
public class RNMqttTest extends RNTestBase {

    /**
     * Idles up to 150 times until the condition holds, then asserts it, so a wait that runs out
     * fails as a plain assertion.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void messagesFromBrokerReachJsOnRequest() throws Exception {
        // Binding port 0 gets a free port from the OS, and the socket is closed before the broker
        // binds that port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        // With persistence off, the broker keeps its state in memory only.
        config.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // bindService to MqttService is answered with the binder of a service set up here, so
            // Paho runs in the test's own process.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                    Robolectric.setupService(MqttService.class).onBind(new Intent()));
            startRuntime("discovery", 0);
            RNMqttModule mqtt = module(RNMqttModule.class);
            // Connections are not intercepted, so connect goes through to the broker.
            js(mqtt, "isInterceptConnection", false, new Answer());
            Answer created = new Answer();
            // Type 1 buffers every message, and type 2 keeps only the latest, up to the size of 2.
            js(mqtt, "createClient", Arguments.makeNativeMap(Map.of("uri", "tcp://127.0.0.1:" + port, "clientId", "rn-test",
                    "size", 2, "messageStrategy", List.of(Map.of("type", 1, "strategy", "buffer"), Map.of("type", 2, "strategy", "latest")))), created);
            assertTrue(created.settled && created.error == null);

            Answer connected = new Answer();
            js(mqtt, "connect", Arguments.makeNativeMap(Map.of("keepAliveInterval", 20, "reconnet", false)), connected);
            await(() -> connected.settled && !events("onMqttConnectStatusChanged").isEmpty());
            assertNull(connected.error);
            assertTrue(((ReadableMap) events("onMqttConnectStatusChanged").get(0)).getBoolean("connect"));

            Answer subscribed = new Answer();
            js(mqtt, "subscribe", "room/1", 1, subscribed);
            await(() -> subscribed.settled);
            // The broker grants QoS 1, as asked.
            assertEquals(1, ((ReadableMap) subscribed.value).getInt("grantedQos"));

            // Type 2 keeps only the newest 2, so its first message is dropped.
            for (String msg : new String[]{"1,1", "1,2", "2,3", "2,4", "2,5"}) {
                // Each "type,n" pair becomes a JSON payload, so "2,3" gives
                // {"data":{"type":2,"n":3}}.
                js(mqtt, "publish", "room/1", "{\"data\":{\"type\":" + msg.replace(",", ",\"n\":") + "}}", 1, false, new Answer());
            }
            // Waits for one arrival-start event and four held messages: the two of type 1 and the
            // newest two of type 2.
            await(() -> events("onMqttMessageArrivedStart").size() == 1 && mqtt.client.messageSize == 4);
            // Ten is more than the four held, so all of them are sent and one end event follows.
            js(mqtt, "requestMessage", 10);
            assertEquals(1, events("onMqttMessageArrivedEnd").size());
            // The first batch holds type 1's two messages in order. The second batch starts at n 4
            // because type 2's message 3 was dropped.
            ReadableArray first = (ReadableArray) events("onMqttMessageArrived").get(0);
            assertEquals(2, first.size());
            assertEquals("room/1", first.getMap(0).getString("topic"));
            assertEquals(2, first.getMap(1).getInt("n"));
            assertEquals(4, ((ReadableArray) events("onMqttMessageArrived").get(1)).getMap(0).getInt("n"));

            // disconnect also clears the module's client.
            js(mqtt, "disconnect");
            assertNull(mqtt.client);
        } finally {
            broker.stopServer();
        }
    }

    @Test
    public void messageWithoutDataObjectIsDropped() throws Exception {
        // Nothing connects to port 1 here, because messageArrived is called directly.
        startRuntime("discovery", 0);
        RNMqttModule mqtt = module(RNMqttModule.class);
        js(mqtt, "createClient", Arguments.makeNativeMap(Map.of("uri", "tcp://127.0.0.1:1", "clientId", "rn-test",
                "messageStrategy", List.of(Map.of("type", 0, "strategy", "buffer")))), new Answer());
        // The payload has a type but no data object, so nothing is stored and messageSize stays 0.
        mqtt.client.messageArrived("room/1", new MqttMessage("{\"type\":0}".getBytes()));
        assertEquals(0, mqtt.client.messageSize);
    }
}
