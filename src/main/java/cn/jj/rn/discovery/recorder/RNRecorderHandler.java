/*
 * Android Handler that carries out voice-recording and navigation requests sent to it as messages,
 * switching on msg.what. Results go back to the host as JSON through CommonBridge.notifyHost,
 * shaped as {"productName":"discovery","data":{"type":6,"teamType":N,...}}. The teamType values
 * used are 134 for playback completed, 141 for an amplitude reading and 142 for a failed start of
 * recording. Nothing is sent when notifyHost is null. The constructor registers the
 * playback-completed callback on the MediaRecordUtil singleton, so building the handler is what
 * links that callback to the host.
 */
package cn.jj.rn.discovery.recorder;

import android.os.Handler;
import android.os.Message;

import cn.jj.common.audio.AudioMedia;
import cn.jj.common.audio.MediaRecordUtil;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.DiscoveryBridge;

import com.alibaba.fastjson.JSONObject;

public class RNRecorderHandler extends Handler {
    public String TAG = "RnHandler";
    //开始录音
    public static final int START_RECORDING = 1;
    //返回最大振幅 异步
    public static final int GET_MAX_AMPLITUDE_ASYNC = 2;
    //取消录音
    public static final int CANCLE_RECORDING = 3;
    //发送语音
    public static final int SEND_SOUND_MSG = 4;
    //activity 跳转
    public static final int START_ACTIVITY = 5;
    public static final int START_BUNDLE = 6;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * object, so handleMessage runs on that thread.
     */
    public RNRecorderHandler() {
        MediaRecordUtil.getInstance().setBizCompleteCallback(new AudioMedia.AudioMediaPlayCompletedListener() {
            @Override
            public void audioPlayCompleted() {
                Logger.i("audioPlayCompleted");
                JSONObject msgData = new JSONObject();
                msgData.put("type", Integer.valueOf(6));
                msgData.put("teamType", Integer.valueOf(134));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productName", "discovery");
                jsonObject.put("data", msgData);
                NotifyHost myNotifyHost =  CommonBridge.notifyHost;
                if (myNotifyHost != null) {
                    myNotifyHost.notify(jsonObject.toJSONString());
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 6 (START_BUNDLE) has no case here and falls to default, which does nothing.
        switch(msg.what) {
            case START_ACTIVITY:
                DiscoveryBridge.startRNActivityInMainThread(msg.getData().getString("luaJson"));
                break;
            case START_RECORDING:
                //开始录音
                try {
                    Logger.e("REQ_MSG_TYPE_RECORD_SOUND_MSG111 ");
                    MediaRecordUtil.getInstance().startRecording();
                } catch (Exception e) {
                    Logger.e("START_RECORDING field : " + e.getMessage());
                    JSONObject msgData = new JSONObject();
                    msgData.put("type", Integer.valueOf(6));
                    msgData.put("teamType", Integer.valueOf(142));
                    msgData.put("value", "操作太频繁，请稍后再试");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("productName", "discovery");
                    jsonObject.put("data", msgData);
                    //通知宿主
                    NotifyHost myNotifyHost =  CommonBridge.notifyHost;
                    if (myNotifyHost != null) {
                        myNotifyHost.notify(jsonObject.toJSONString());
                    }
                }
                break;
            case GET_MAX_AMPLITUDE_ASYNC:
                // The amplitude is reported to the host as a string in "value", for example
                // "1234", and is not sent as a number.
                String amplitude = String.valueOf(MediaRecordUtil.getInstance().getMaxAmplitude());
                JSONObject msgData1 = new JSONObject();
                msgData1.put("type", Integer.valueOf(6));
                msgData1.put("teamType", Integer.valueOf(141));
                msgData1.put("value", amplitude);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productName", "discovery");
                jsonObject.put("data", msgData1);
                //返回语音音量大小到宿主
                NotifyHost myNotifyHost =  CommonBridge.notifyHost;
                if (myNotifyHost != null) {
                    myNotifyHost.notify(jsonObject.toJSONString());
                }
                break;
            case CANCLE_RECORDING:
                MediaRecordUtil.getInstance().cancleRecording();
                break;
            case SEND_SOUND_MSG:
                String snsIndex = (String) msg.obj;
                // msg.obj must be a String. For "100_5_20", which splits into three parts,
                // pid=100, cid=5 and tid=20. For "100", pid=100 and the defaults cid=4 and tid=18
                // apply. For "1_2" the split gives two parts, so Integer.valueOf("1_2") throws
                // NumberFormatException. The parsed values are only logged.
                int cid = 4, tid = 18, pid;
                if (snsIndex.contains("_") && (snsIndex.split("_").length == 3)) {
                    String [] snsIndexArray = snsIndex.split("_");
                    pid = Integer.valueOf(snsIndexArray[0]);
                    cid = Integer.valueOf(snsIndexArray[1]);
                    tid = Integer.valueOf(snsIndexArray[2]);
                } else {
                    pid = Integer.valueOf(snsIndex);
                }
                Logger.i("SEND_SOUND_MSG snsIndex : " + snsIndex + " cid : " + cid + " tid : " + tid + " pid : " + pid);
                break;
            default:
                break;
        }
    }

}
