/*
 * Tests the patch SDK against a local HTTPS server. The first test writes a patch record with
 * JJMpsPatchinfo and reads it back through a new instance. The second points the SDK at
 * MockWebServer through the mps.url property and queues the service's JSON answer, then the zip.
 * It then calls makeRequest, decrypts and checks the signed request, waits for the download and
 * reads the record the SDK leaves under files/mps. The server's certificate is made in the test,
 * so it is trusted through a PKCS12 store named in the JVM's javax.net.ssl properties.
 */
package com.jj.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.jj.mps.utils.JJMpsCommon;
import com.jj.mps.utils.JJMpsPatchinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xxtea.XXTEA;

/** The patch SDK asks the patch service, downloads, unzips and checks a patch, and records it. */
@RunWith(RobolectricTestRunner.class)
public class MpsTest {

    @Test
    public void patchInfoIsReadBackOnTheNextStart() throws Exception {
        File dir = Files.createTempDirectory("mps").toFile();
        JJMpsPatchinfo info = new JJMpsPatchinfo(dir.getPath(), dir.getPath(), 1001, "key", 12345);
        info.setPatchid("7");
        assertTrue(info.writePatchinfo());

        // A later instance given promote id 0 still reads patch id 7 and promote id 12345 from the
        // record in the same folder.
        JJMpsPatchinfo next = new JJMpsPatchinfo(dir.getPath(), dir.getPath(), 1001, "key", 0);
        assertEquals("7", next.getPatchid());
        assertEquals(12345, next.m_promoteid);
    }

    @Test
    public void patchIsRequestedDownloadedCheckedAndRecorded() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File libDir = Files.createTempDirectory("lib").toFile();
        // The installed library lives in nativeLibraryDir, and its "old" content gives old_md5.
        ctx.getApplicationInfo().nativeLibraryDir = libDir.getPath();
        Files.write(new File(libDir, "libgame.so").toPath(), "old".getBytes());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The zip keeps the new library under a folder named for the device's ABI.
            out.putNextEntry(new ZipEntry(Build.CPU_ABI + "/libgame.so"));
            out.write("new".getBytes());
        }
        File oldFile = new File(libDir, "libgame.so");
        // newFile only serves to compute new_md5 for the content the zip carries.
        File newFile = File.createTempFile("new", ".so");
        Files.write(newFile.toPath(), "new".getBytes());

        // The patch service speaks TLS only: a local certificate, trusted through the JVM's trust store.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("local", cert.certificate());
        File trustFile = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "pass".toCharArray());
        }
        // JSSE's default context reads these properties once, when it is first made, so they must
        // be set before the first HTTPS connection.
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "pass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try (MockWebServer server = new MockWebServer()) {
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
            server.start();
            JSONObject answer = new JSONObject().put("code", 0).put("hotfix_id", "9")
                    .put("url", server.url("/patch9.zip").toString())
                    .put("files", new org.json.JSONArray().put(new JSONObject().put("file_name", "libgame.so")
                            .put("old_md5", JJMpsCommon.fileToMD5(oldFile.getPath()))
                            .put("new_md5", JJMpsCommon.fileToMD5(newFile.getPath()))));
            // MockWebServer answers in queue order: the JSON goes to the service call, then the
            // zip bytes go to the download.
            server.enqueue(new MockResponse().setBody(answer.toString()));
            server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
            System.setProperty("mps.url", server.url("/controller").toString());

            JJMpsSdk.init(ctx, 1001, "key", 10000);
            assertFalse("no request while the net switch is off", JJMpsSdk.onAppResume());
            assertTrue(JJMpsSdk.makeRequest(true));

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // The body is Base64 text of XXTEA-encrypted JSON, and decrypting it shows what the
            // SDK sent.
            JSONObject sent = new JSONObject(XXTEA.decryptBase64StringToString(request.getBody().readUtf8(), "<XXTEA_KEY>"));
            assertEquals(1001, sent.getInt("app_id"));
            assertEquals("0", sent.getString("hotfix_id"));
            // The sign is the MD5 of app id, SDK version, hotfix id "0", timestamp, "1" and the
            // key's MD5, joined as text.
            String sign = "1001" + JJMpsPatchinfo.m_mpsVersion + "0" + sent.getLong("timestamp") + "1" + JJMpsCommon.md5("key");
            assertEquals(JJMpsCommon.md5(sign), sent.getString("sign"));

            RecordedRequest download = null;
            // Up to 100 tries of 100 ms each, idling the main looper between them, since the
            // download can start from work posted there.
            for (int i = 0; i < 100 && download == null; i++) {
                ShadowLooper.idleMainLooper();
                download = server.takeRequest(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("/patch9.zip", download.getPath());
            // Waits about 10 s at most for the SDK to record hotfix id 9 after the download.
            for (int i = 0; i < 100 && !"9".equals(JJMpsSdk.m_patchinfo.getPatchid()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            System.clearProperty("mps.url");
        }
        // A fresh instance reads the record that the SDK wrote under files/mps, and its promote id
        // is the 10000 given to init.
        JJMpsPatchinfo recorded = new JJMpsPatchinfo(null, ctx.getFilesDir() + "/mps", 1001, "key", 0);
        assertEquals("9", recorded.getPatchid());
        assertEquals(10000, recorded.m_promoteid);
    }
}
