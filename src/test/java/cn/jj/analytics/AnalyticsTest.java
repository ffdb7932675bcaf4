/*
 * Robolectric tests for the analytics SDK: the upload at init, real-time events, the log cache
 * threshold, the upload timer and the third-party analytics switch. Each upload test writes a
 * saved config into the "jj_analytics" preferences whose uploadURL points at a MockWebServer, then
 * calls init, so uploads arrive at the local server. The @Before method clears the static manager
 * and facade so that every test starts the SDK again.
 */
package cn.jj.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;

import cn.jj.analytics.core.UmengManager;
import cn.jj.analytics.facade.AnalyticsFacade;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The analytics SDK: the config server is out of reach here, so init falls back to the saved
 * config, whose upload URL is a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Each test is a new start of the app: the SDK is initialised anew. */
    @Before
    public void newStart() {
        // These statics stay set between tests in one JVM, so clearing them lets the next init
        // build new ones.
        JJAnalyticsSDK.manager = null;
        AnalyticsFacade.instance = null;
    }

    @Test
    public void initEventsAndSettings() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            // Two responses are queued: one for the activation upload and one for the real-time
            // event.
            server.enqueue(new MockResponse());
            server.enqueue(new MockResponse());
            server.start();
            // commit writes synchronously, so the saved config is in place before init runs.
            ctx.getSharedPreferences("jj_analytics", Context.MODE_PRIVATE).edit().putString("config",
                    "{\"bUpload\":\"true\",\"sessionID\":\"s1\",\"uploadURL\":\"" + server.url("/up") + "\"}").commit();
            assertTrue(JJAnalyticsSDK.init(ctx, 1001, "test"));
            // takeRequest waits up to 60 s and returns null on timeout, which assertNotNull then
            // reports as a failure.
            RecordedRequest activation = server.takeRequest(60, TimeUnit.SECONDS);
            assertNotNull(activation);
            // The query must begin with the fixed prefix that carries app id 1001, the id given to
            // init.
            assertTrue(activation.getPath().startsWith("/up?AppName=Open&OSType=android&AppVer=2&AppId=1001"));
            assertTrue(activation.getBody().readUtf8().contains("activation"));

            JJAnalyticsSDK.eventRealtimeUpload(ctx, "match_start", Collections.singletonMap("gid", "12"));
            RecordedRequest event = server.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull(event);
            assertTrue(event.getBody().readUtf8().contains("match_start"));
        }
        JJAnalyticsSDK.setWriteLogCacheToFile(2, 5);
        // The first argument counts megabytes: 2 becomes 2 * 1024 * 1024 = 2097152 bytes.
        assertEquals(2 * 1024 * 1024, JJAnalyticsSDK.manager.tracker.cacheSizeThreshold);
    }

    /** The send interval is given in milliseconds; the upload timer re-arms at that interval. */
    @Test
    public void uploadTimerRunsAtTheIntervalSet() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse());
            server.start();
            ctx.getSharedPreferences("jj_analytics", Context.MODE_PRIVATE).edit().putString("config",
                    "{\"bUpload\":\"true\",\"sessionID\":\"s1\",\"uploadURL\":\"" + server.url("/up") + "\"}").commit();
            assertTrue(JJAnalyticsSDK.init(ctx, 1001, "test"));
            // 15 * 60 * 1000 = 900000 ms, fifteen minutes.
            JJAnalyticsSDK.setSendDataInterval(15 * 60 * 1000);
            // The activation upload comes after the first timer is armed; 15 minutes on, it has run and re-armed.
            assertNotNull(server.takeRequest(60, TimeUnit.SECONDS));
            // Moving the shadow clock on by fifteen minutes makes the armed upload task due on the
            // worker's looper.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
            // The test reads the next scheduled time on the worker looper and polls it below
            // rather than running its tasks directly.
            ShadowLooper worker = shadowOf(JJAnalyticsSDK.manager.tracker.worker.handler.getLooper());
            long end = System.currentTimeMillis() + 10000;
            // Polls every 10 ms, for at most 10 s of real time, until the next scheduled task lies
            // in the future, which shows the due task ran and a new one was queued.
            while (worker.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The re-armed task must be exactly one interval after the current clock, i.e. uptime
            // now plus 900000 ms.
            assertEquals(SystemClock.uptimeMillis() + 15 * 60 * 1000, worker.getNextScheduledTaskTime().toMillis());
        }
    }

    @Test
    public void umengSwitch() {
        Context ctx = RuntimeEnvironment.getApplication();
        JJAnalyticsSDK.enableUMeng(ctx, "umkey", "ch");
        // The switch must set the static flag and keep the app key that was passed in.
        assertTrue(UmengManager.enabled);
        assertEquals("umkey", UmengManager.umAppkey);
    }
}
