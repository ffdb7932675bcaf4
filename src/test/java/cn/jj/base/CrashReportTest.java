/*
 * Tests that CrashHandler sends a crash log to Lua when a Lua callback is registered, and
 * otherwise posts it as a form to the URL held in the crash.report.url system property. crashLog
 * builds a log from a RuntimeException that wraps an IllegalStateException, so the tests can check
 * that only the root cause is reported. CrashHandler.m_lastTime is set to 0 before a send, so the
 * ten-second limit left by an earlier send does not drop it.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jj.base.log.CrashHandler;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A Java crash is reported with its root cause, to Lua when it listens, else to the report server. */
public class CrashReportTest extends EngineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the crash text that saveCrashInfoToFile makes for the two-level exception.
     */
    private String crashLog() {
        return CrashHandler.getInstance().saveCrashInfoToFile(app,
                new RuntimeException("outer", new IllegalStateException("root cause")));
    }

    @Test
    public void reportIsPostedToServerOnceInTenSeconds() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            server.start();
            // Cleared in finally, so later tests do not see this URL.
            System.setProperty("crash.report.url", server.url("/API/client_coredump.php").toString());
            // Callback id 0 means no Lua listener, so the report goes to the server.
            AndroidInterface.registerLuaLogReport(0);
            AndroidInterface.registerLuaLogReportPackageId(1001);
            AndroidInterface.registerLuaLogReportNickname("tester");
            CrashHandler.m_lastTime = 0;

            CrashHandler.sendCrashReportsToServer(app, crashLog(), true);
            // A second send within ten seconds of the first; the last assertion checks that it
            // produced no request.
            CrashHandler.sendCrashReportsToServer(app, crashLog(), true);

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // The body is URL-encoded form data, and decoding it lets the assertions match plain
            // text.
            String form = URLDecoder.decode(request.getBody().readUtf8(), StandardCharsets.UTF_8);
            assertEquals("/API/client_coredump.php", request.getPath());
            assertTrue(form, form.contains("gameid=1001&app_ver=51315&nickname=tester"));
            assertTrue(form.contains("IllegalStateException: root cause"));
            assertFalse(form.contains("outer"));
            assertTrue(form.contains("errtype=Native Java Dump"));
            // Waiting 500 ms and getting null shows that the second send was dropped.
            assertNull("a second report within 10 s is dropped", server.takeRequest(500, TimeUnit.MILLISECONDS));
        } finally {
            System.clearProperty("crash.report.url");
        }
    }

    @Test
    public void reportGoesToLuaWhenRegistered() {
        AndroidInterface.registerLuaLogReport(81);
        try {
            CrashHandler.m_lastTime = 0;
            // A plain log sent with false, then a crash log sent with true; both must reach Lua in
            // that order.
            CrashHandler.sendCrashReportsToServer(app, "log line", false);
            CrashHandler.m_lastTime = 0;
            CrashHandler.sendCrashReportsToServer(app, crashLog(), true);
            // Collects two Lua calls for callback id 81 through the base class helper.
            List<String> reports = lua(81, 2);
            assertEquals("log line", reports.get(0));
            // The Lua text must start with the root cause, not with the outer exception.
            assertTrue(reports.get(1).startsWith("Java Crash !!! java.lang.IllegalStateException: root cause"));
        } finally {
            // Sets the id back to 0 so later tests start with no Lua listener.
            AndroidInterface.registerLuaLogReport(0);
        }
    }
}
