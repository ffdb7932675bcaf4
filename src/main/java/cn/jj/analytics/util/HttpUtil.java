/*
 * Blocking HTTP helpers with 15-second connect and read timeouts; on Android they must run off the
 * main thread because they open network connections. post sends a UTF-8 JSON body and returns only
 * the status code, while httpGet returns the body of a 200 response as UTF-8 text. Every exception
 * is printed and turned into -1 or "", and the connection is disconnected in finally.
 */
package cn.jj.analytics.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 统计SDK的HTTP请求：失败时post返回-1，get返回空串
 */
public class HttpUtil {
    private static final int TIMEOUT = 15000;

    public static int post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // The response body is not read; a non-2xx code such as 500 is returned as is, which
            // keeps it distinct from -1 for an exception.
            return conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, including 204, returns "" exactly as a failure does.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                // read returns -1 at end of stream; the loop also stops on 0.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                // All bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two 4096-byte reads still decodes correctly.
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // https地址由URL打开为HttpsURLConnection
    public static String httpsGet(String url) {
        return httpGet(url);
    }
}
