// Stand-in for SoLoader's DirectorySoSource (com.facebook.soloader), used with React Native.
package com.facebook.soloader;

import java.io.File;

public class DirectorySoSource {
    public final File soDirectory;
    public final int flags;

    public DirectorySoSource(File soDirectory, int flags) {
        this.soDirectory = soDirectory;
        this.flags = flags;
    }
}
