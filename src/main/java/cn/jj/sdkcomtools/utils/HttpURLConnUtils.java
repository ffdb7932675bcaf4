/*
 * GET or POST over HttpURLConnection: a null body selects GET, and anything else sends a
 * form-encoded POST. The public overloads differ only in timeout and body, and all go through
 * request.
 */
package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.Ref;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单HTTP请求: 返回码200时把响应体放入resp并返回true
 */
public class HttpURLConnUtils {
    public static boolean doGet(String url, Ref<byte[]> resp) {
        // The default of 10000 ms applies separately to the connect and the read.
        return request(url, null, 10000, resp);
    }

    public static boolean doGet(String url, int timeoutMs, Ref<byte[]> resp) {
        return request(url, null, timeoutMs, resp);
    }

    public static boolean doPost(String url, String body, Ref<byte[]> resp) {
        return request(url, body, 10000, resp);
    }

    private static boolean request(String url, String body, int timeoutMs, Ref<byte[]> resp) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes("UTF-8"));
                }
            }
            // e.g. a 204 or 404 response returns false and leaves resp untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until read returns -1, keeping the whole body in memory.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            resp.set(out.toByteArray());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The disconnect runs on every path, including the early false return.
            if (conn != null) conn.disconnect();
        }
    }
}
