/*
 * Static helper that closes a Closeable without throwing a checked exception.
 */
package com.imagepicker.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    // 关闭流，忽略 null 与关闭时的异常
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a RuntimeException thrown by close still
                // propagates.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
