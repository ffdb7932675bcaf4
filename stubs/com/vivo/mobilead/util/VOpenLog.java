// Stand-in for the Vivo ad SDK log switch (not served by the registry).
package com.vivo.mobilead.util;

public class VOpenLog {
    public static void setEnableLog(boolean enable) {
    }
}
