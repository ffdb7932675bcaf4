/*
 * Reads the channel name from the names of the entries inside the installed APK zip.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static final String PREFIX = "META-INF/channel_";

    // 分包渠道: 安装包中 META-INF/channel_<渠道> 的<渠道>部分, 没有时为空串
    public static String getChannel(Context context) {
        // try-with-resources closes the zip, including on the early return from the loop.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                // The first matching entry wins; e.g. "META-INF/channel_abc" yields "abc". Any I/O
                // error falls through to "".
                if (name.startsWith(PREFIX)) return name.substring(PREFIX.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
