/*
 * All voice entry points ignore their arguments and do nothing: the int methods return 0,
 * getMusicVolume returns 0.0f, and sendJJVoicePollTask has an empty body, so no recording,
 * playback or transfer happens here.
 */
package cn.jj.module_thirds.interfaces;

public class JJVoiceIF {

    public static int downloadVoice(String urlIn, String filePathIn, int callback) {
        return 0;
    }

    public static int uploadVoice(String filepathIn, int callback) {
        return 0;
    }

    public static int playVoice(String filepathIn) {
        return 0;
    }

    /**
     * Callers read 0.0f whatever the device volume is.
     */
    public static float getMusicVolume() {
        return 0.0f;
    }

    public static int stopPlay() {
        return 0;
    }

    public static int startRecord(String fileNameIn) {
        return 0;
    }

    public static int stopRecord() {
        return 0;
    }

    public static int initJJVoice(int cb) {
        return 0;
    }

    public static int destroyJJVoice() {
        return 0;
    }

    public static int applyMsgKey(int cb) {
        return 0;
    }

    public static int setMaxMessageLength(int msTimel)
    {
        return 0;
    }

    public static int JJVoiceCommonFunction(int mode, String jsonData)
    {
        return 0;
    }


    public static void sendJJVoicePollTask(int nCallBack, int nLoopCnt, int nSecond) {
    }


}
