/*
 * Keeps a single offset between the server's lobby time and the device clock. Later reads add that
 * offset to the current device time instead of asking the server again.
 */
package cn.jj.rn.common.util;

/**
 * 大厅(服务器)时间：保存大厅时间与本机时间的差值，之后按本机时间推算
 */
public class LobbyDateUtil {
    private static LobbyDateUtil mInstance;
    // 大厅时间 - 本机时间，毫秒
    private long mTimeDiff = 0;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized LobbyDateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LobbyDateUtil();
        }
        return mInstance;
    }

    /**
     * lobbyTime: 大厅下发的当前时间，秒；解析失败时差值不变
     */
    public void setLobbyTimeDiffValue(String lobbyTime) {
        try {
            // Example: lobbyTime "1000" at device time 999500 ms gives a diff of 500. A null or
            // non-numeric string throws and is only logged.
            mTimeDiff = Long.parseLong(lobbyTime.trim()) * 1000 - System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("LobbyDateUtil", "setLobbyTimeDiffValue " + e);
        }
    }

    // 毫秒
    public long getLobbyTime() {
        return System.currentTimeMillis() + mTimeDiff;
    }
}
