package cn.jj.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jj.analytics.core.UmengManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The analytics SDK: the config server is out of reach here, so init falls back to the saved
 * config, whose upload URL is a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void initEventsAndSettings() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            server.enqueue(new MockResponse());
            server.start();
            ctx.getSharedPreferences("jj_analytics", Context.MODE_PRIVATE).edit().putString("config",
                    "{\"bUpload\":\"true\",\"sessionID\":\"s1\",\"uploadURL\":\"" + server.url("/up") + "\"}").commit();
            assertTrue(JJAnalyticsSDK.init(ctx, 1001, "test"));
            RecordedRequest activation = server.takeRequest(60, TimeUnit.SECONDS);
            assertNotNull(activation);
            assertTrue(activation.getPath().startsWith("/up?AppName=Open&OSType=android&AppVer=2&AppId=1001"));
            assertTrue(activation.getBody().readUtf8().contains("activation"));

            JJAnalyticsSDK.eventRealtimeUpload(ctx, "match_start", Collections.singletonMap("gid", "12"));
            RecordedRequest event = server.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull(event);
            assertTrue(event.getBody().readUtf8().contains("match_start"));
        }
        JJAnalyticsSDK.setWriteLogCacheToFile(2, 5);
        assertEquals(2 * 1024 * 1024, JJAnalyticsSDK.manager.tracker.cacheSizeThreshold);
    }

    @Test
    public void umengSwitch() {
        Context ctx = RuntimeEnvironment.getApplication();
        JJAnalyticsSDK.enableUMeng(ctx, "umkey", "ch");
        assertTrue(UmengManager.enabled);
        assertEquals("umkey", UmengManager.umAppkey);
    }
}
