// Stand-in for React Native's SoLoader (com.facebook.soloader).
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoLoader {
    private static final List<Object> sSources = new ArrayList<>();

    /**
     * Does nothing here, whereas SoLoader's init sets up native library loading.
     */
    public static void init(Context context, boolean nativeExopackage) { }

    public static synchronized void prependSoSource(DirectorySoSource source) throws IOException { sSources.add(0, source); }
}
