// Stand-in for the ByteDance app log game event helper (not served by the registry): events are
// taken and not sent.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventCreateGameRole(String roleId) {
    }

    public static void onEventUpdateLevel(int level) {
    }
}
