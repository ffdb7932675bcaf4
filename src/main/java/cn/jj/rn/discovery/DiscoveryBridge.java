/*
 * Routes JSON messages between the host lobby and the React Native discovery screens. hostMsgAck
 * parses each incoming message and sends it to JavaScript as an onLobbyMsg event when a React
 * context exists. It then dispatches on the integer type to login, team, recorder, media, activity
 * or ticket helpers and returns a string result to the host. Replies go back through notifyLobby,
 * which uses the NotifyHost saved by the latest hostMsgAck call, while hostMsgReq uses
 * CommonBridge's host instead. The static handler installed by setHandler receives both recorder
 * commands and view-start requests, so it must be set before those message types arrive.
 */
package cn.jj.rn.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jj.common.audio.MediaRecordUtil;
import cn.jj.common.utils.HttpRequestManager;
import cn.jj.common.utils.StringUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.LobbyDateUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.OsUtil;
import cn.jj.rn.discovery.imenum.SNSEnum;
import cn.jj.rn.discovery.model.JsParamModel;
import cn.jj.rn.discovery.provider.LoginProvider;
import cn.jj.rn.discovery.provider.TeamProvider;
import cn.jj.rn.discovery.recorder.RNRecorderHandler;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.WebViewDataUtil;
import cn.jj.rn.discovery.view.ActivityStack;
import cn.jj.rn.discovery.view.DolphinRNActivity;
import cn.jj.rn.discovery.webview.CommonWebActivity;
import cn.jj.rn.discovery.webview.TransparentWebActivity;
import cn.jj.rn.discovery.webview.WebViewBaseActivity;
import cn.jj.rn.kernel.GroupInterface;
import cn.jj.rn.kernel.SnsGroup;
import cn.jj.rn.kernel.SnsGroupPtrVector;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.util.ThreadPoolExecutor;

import java.util.HashMap;

import javax.net.ssl.SSLException;

public class DiscoveryBridge {
    public static final String TAG = "RNN_DolphinBridge";

    /**
     * Codes carried in the "type" field of host messages. hostMsgAck only compares against some of
     * them, and the numbering has gaps, so a new code must be checked against every constant here
     * to avoid reusing a number.
     */
    public static final int REQ_MSG_TYPE_TOKEN = 1;
    public static final int REQ_MSG_TYPE_GPS = 2;
    public static final int REQ_MSG_TYPE_ENTER = 3;
    public static final int REQ_MSG_TYPE_DESTORY = 4;
    public static final int REQ_MSG_TYPE_TICKET = 5;
    public static final int REQ_MSG_TYPE_TEAM_MSG = 6;
    public static final int REQ_MSG_TYPE_UNREAD_MSG = 8;
    public static final int REQ_MSG_TYPE_UNREAD_MSG_CB = 9;
    public static final int REQ_MSG_TYPE_UNREAD_MSG_SYNC = 10;
    public static final int REQ_MSG_TYPE_SHOW = 11;
    public static final int REQ_MSG_TYPE_UNSHOW = 12;
    public static final int REQ_MSG_TYPE_CLOSE_ACTIVITY = 13;
    public static final int REQ_MSG_TYPE_RESET_TIMESTAMP = 14;
    public static final int REQ_MSG_TYPE_FIX_SNS = 15;
    public static final int REQ_MSG_TYPE_FIX_SNS_NOTIFY = 17;
    public static final int REQ_MSG_TYPE_USER_INFO = 16;
    public static final int REQ_MSG_TYPE_IS_SNS_EXIST = 18;
    public static final int REQ_MSG_TYPE_LOGIN_SUCCESS = 19;
    public static final int REQ_MSG_TYPE_GET_LOGIN_STATE = 20;
    public static final int REQ_MSG_TYPE_IS_RUNNING = 21;
    public static final int REQ_MSG_TYPE_IS_SHOWING = 22;
    public static final int REQ_MSG_TYPE_SERVICE_PUSH_TEMP_SNS = 23;
    public static final int REQ_MSG_TYPE_BIND_PHONE = 24;
    public static final int REQ_MSG_TYPE_IS_BIND_PHONE = 25;
    public static final int REQ_MSG_TYPE_IS_SHOW_SENDCOIN = 26;
    public static final int REQ_MSG_TYPE_JOIN_TEAM_GROUP = 27;
    public static final int REQ_MSG_TYPE_ADD_FRIEND = 106;
    public static final int REQ_MSG_TYPE_GET_ROSTER_LIST = 109;
    //发送好友邀请
    public static final int REQ_MSG_TYPE_SEND_ROSTER_INVITE = 110;
    public static final int REQ_MSG_TYPE_IF_HAVE_COMMUNE = 111;
    //发送群邀请
    public static final int REQ_MSG_TYPE_SEND_INVITE_MSG_COMMUNE = 112;
    //发消息
    public static final int REQ_MSG_TYPE_SEND_MESSAGE = 114;
    public static final int REQ_MSG_TYPE_SEND_RED_BAG = 115;
    //检查是否好友
    public static final int REQ_MSG_TYPE_IS_FRIEND = 116;
    //获取网络事件队列
    public static final int REQ_MSG_TYPE_GET_TEAM_EVENT = 107;
    //处理消息异常
    public static final int REQ_MSG_TYPE_HANDLE_MSG_STATE = 108;
    public static final int REQ_MSG_TYPE_HANDLE_ASK_MSG = 113;
    //获取网络事件团邀请队列
    public static final int REQ_MSG_TYPE_ROSTER_INVITE_COMING = 117;
    //获取网络事件团申请队列
    public static final int REQ_MSG_TYPE_ROSTER_ASK_COMING = 118;
    //主动发团邀请事件
    public static final int REQ_MSG_TYPE_ROSTER_INVITE = 119;
    //处理邀请事件
    public static final int REQ_MSG_TYPE_HANDLE_INVITE_MSG = 120;
    //获取网络事件团邀请ACK队列
    public static final int REQ_MSG_TYPE_ROSTER_INVITE_ACK_COMING = 121;
    //获取网络事件团申请ACK队列
    public static final int REQ_MSG_TYPE_ROSTER_ASK_ACK_COMING = 122;
    //设置其他请求为已处理状态
    public static final int REQ_MSG_TYPE_SET_OTHER_INVITE_INVALID = 123;
    //主动获取队伍列表请求
    public static final int REQ_MSG_TYPE_TEAMLIST = 124;
    //创建队伍
    public static final int REQ_MSG_TYPE_CREATE_TEAM = 125;
    //申请加入群邀请
    public static final int REQ_MSG_TYPE_COMMUNE_TEAM_MATCH_JOIN = 126;
    //刷新大厅时间
    public static final int REQ_MSG_TYPE_LOBBY_TIME = 127;
    //是否可以加入群
    public static final int REQ_MSG_TYPE_CAN_JOIN_TEAM = 128;
    //录制语音
    public static final int REQ_MSG_TYPE_RECORD_SOUND_MSG = 129;
    //发送语音消息
    public static final int REQ_MSG_TYPE_SEND_SOUND_MSG = 130;
    //获取语音最大音量
    public static final int REQ_MSG_TYPE_GET_MAX_AMPLITUDE = 131;
    //播放语音
    public static final int REQ_MSG_TYPE_PLAY_MEDIA = 132;
    //收到新的消息
    public static final int REQ_MSG_TYPE_MSG_INCOMING = 133;
    //语音播放完成
    public static final int REQ_MSG_TYPE_MEDIA_PLAY_COMPLETED = 134;
    //取消发送语音
    public static final int REQ_MSG_TYPE_CANCLE_RECORD_VOICE = 135;
    //停止播放
    public static final int REQ_MSG_TYPE_STOP_PLAYING = 136;
    //结束删除邀请消息
    public static final int REQ_MSG_TYPE_INVITE_DELETE = 137;
    //语音发送失败
    public static final int REQ_MSG_TYPE_VOICE_SEND_FAILED = 139;
    //停止录音
    public static final int REQ_MSG_TYPE_STOP_RCORD = 140;
    //异步获取语音最大音量
    public static final int REQ_MSG_TYPE_GET_MAX_AMPLITUDE_ASYNC = 141;
    /**
     * Its data is parsed with org.json rather than fastjson, and hostMsgAck only reacts to it by
     * raising the JS-login flag for one msgType/subType pair.
     */
    public static final int REQ_MSG_TYPE_NEW = 162;

    /**
     * Start-view request: its data string goes to showRNActivity, which posts it to the shared
     * handler instead of starting an activity directly.
     */
    public static final int MSG_START_VIEW = 1001;
    /**
     * These codes fall in the same 138-147 range as the REQ_MSG_TYPE_ codes above, so both groups
     * share one number space.
     */
    public static final int MSG_CLOSE_AUTO_INIT_BUNDLE = 147;
    public static final int REQ_MSG_ACTIVE_INVITE_INVALID = 143;
    public static final int REQ_MSG_GET_TEAM_INVITE_ANSY = 144;
    public static final int REQ_MSG_VOICE_SEND_FAILED = 138;
    public static final int REQ_MSG_VOICE_REOCRD_FAILED = 142;
    public static final int REQ_SEND_JS_CRASH = 145;
    /**
     * Returned as the string "-1000" when the host marks a message isHandlerByJs, telling it that
     * native dispatch was skipped after the JS event went out.
     */
    public static final int MSG_HANDER_BY_JS = -1000;

    /**
     * Shared handler for recorder commands and for sendMsgToMainThread; it starts as null and is
     * assigned by setHandler.
     */
    public static RNRecorderHandler handler;

    public static final int RUN_TYPE_NONE = 0;
    public static final int RUN_TYPE_CLICK = 1;
    public static final int RUN_TYPE_WITH_AS_LOBBY = 2;

    /**
     * Overwritten on every hostMsgAck call and read by notifyLobby; before the first ack it is
     * null and notifyLobby sends nothing.
     */
    public static NotifyHost notifyHost;

    /**
     * Handles one host message and returns the reply string, which is empty unless the type
     * produces a result. Some types reuse data as a plain string and others parse it again as its
     * own JSON object. Any exception, including a parse or number-format failure, is caught and
     * printed, and the caller gets whatever res held at that point, normally "".
     */
    public static String hostMsgAck(final String json, NotifyHost host) {
        // Stored before parsing, so notifyLobby can still reach the host even when this message
        // turns out to be malformed.
        notifyHost = host;
        String res = "";
        try {
            JSONObject msg = JSON.parseObject(json);
            // fastjson's getIntValue yields 0 for a missing type; 0 matches no branch, so such a
            // message only produces the JS event.
            int type = msg.getIntValue("type");
            String data = msg.getString("data");
            Logger.d(TAG, "hostMsgAck type : " + type + ", json : " + json);
            // The event goes out before native dispatch, so JavaScript sees every parsed message,
            // including ones it will handle itself; luaJson carries the raw text.
            if(ContextHolder.getReactApplicationContext() != null) {
                WritableMap param = Arguments.createMap();
                param.putInt("type", type);
                param.putString("data", data);
                param.putString("luaJson", json);
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLobbyMsg", param);
            } else {
                Logger.d(TAG, "onReactContextInitialized react application is null !type="+type);
            }
            // Checking containsKey first avoids unboxing a null Boolean when the flag is absent;
            // this early return also skips the final ack log.
            if (msg.containsKey("isHandlerByJs") && msg.getBoolean("isHandlerByJs")) {
                Logger.i(TAG, "msg handler by js ");
                return String.valueOf(MSG_HANDER_BY_JS);
            }

            //获取大厅好友
            if(type == REQ_MSG_TYPE_GET_ROSTER_LIST) {
                // Nothing is returned for this type, so res stays empty.
                TeamProvider.getInstance().getRosterListAsync();
            } else if(type == REQ_MSG_TYPE_ADD_FRIEND) {
                // data must be a JSON object carrying a uid field; the TeamProvider reply becomes
                // the result.
                JSONObject obj = JSON.parseObject(data);
                String uid = obj.getString("uid");
                res = TeamProvider.getInstance().addFriend(uid);
            } else if(type == REQ_MSG_TYPE_SEND_ROSTER_INVITE) {
            } else if(type == REQ_MSG_TYPE_IF_HAVE_COMMUNE) {
                res = TeamProvider.getInstance().haveCommune();
            } else if(type == REQ_MSG_TYPE_IS_FRIEND) {
                JSONObject obj = JSON.parseObject(data);
                // This type reads userid rather than uid; an empty or missing id leaves res empty
                // without asking TeamProvider.
                String uid = obj.getString("userid");
                if(!StringUtil.isNullOrEmpty(uid)) {
                    res = TeamProvider.getInstance().isFriend(uid);
                }
            } else if(type == REQ_MSG_TYPE_TOKEN) {
                // Clears the JS-login flag that REQ_MSG_TYPE_NEW may have raised, then passes the
                // whole message, not just data, to doToken before requesting the lobby time.
                LoginProvider.getInstance().isLoginByJs = false;
                LoginProvider.getInstance().doToken(msg);
                //获取大厅时间
                TeamProvider.getInstance().sendGetLobbyTime();
            } else if(type == REQ_MSG_TYPE_GPS) {
                // OsUtil receives the whole message, not only its data field.
                OsUtil.doGRS(msg);
            } else if(type == REQ_MSG_TYPE_DESTORY){
                LoginProvider.getInstance().exit();
            } else if(type == REQ_MSG_TYPE_NEW) {
                // data2 is the same text as data; org.json's optInt returns -1 for missing or
                // non-numeric fields, so an incomplete object simply falls through.
                String data2 = msg.getString("data");
                org.json.JSONObject obj = new org.json.JSONObject(data2);
                int msgType = obj.optInt("msgType", -1);
                int subType = obj.optInt("subType", -1);
                // Only this exact msgType/subType pair marks login as JS-driven; the next token
                // message clears the flag again.
                if (msgType == 4 && subType == 1) {
                    LoginProvider.getInstance().isLoginByJs = true;
                }
            }else if(type == REQ_MSG_TYPE_CLOSE_ACTIVITY){
                // Asks ActivityStack to finish and drop the activities it tracks.
                ActivityStack.getInstance().finishAndRemoveAllActivity();
            }else if (type == REQ_MSG_TYPE_RECORD_SOUND_MSG) {
                Logger.d("lln", "REQ_MSG_TYPE_RECORD_SOUND_MSG");
                Message msg1 = new Message();
                msg1.what = RNRecorderHandler.START_RECORDING;
                // Posts to the static recorder handler, which must be set through setHandler
                // first.
                handler.sendMessage(msg1);
            } else if (type == REQ_MSG_TYPE_GET_MAX_AMPLITUDE) {
                // Reads the amplitude synchronously and returns it as a decimal string; the async
                // variant instead goes through the handler and returns nothing here.
                res = String.valueOf(MediaRecordUtil.getInstance().getMaxAmplitude());
            } else if (type == REQ_MSG_TYPE_PLAY_MEDIA) {
                // An empty or missing data field skips playback; otherwise data is handed to
                // playMedia unchanged.
                if(!StringUtil.isNullOrEmpty(msg.getString("data"))) {
                    MediaRecordUtil.getInstance().playMedia(msg.getString("data"));
                }
            } else if (type == REQ_MSG_TYPE_CANCLE_RECORD_VOICE) {
                // Cancelling goes through the handler just like starting, so the handler's queue
                // processes it after any start message that is still pending.
                Message msg1 = new Message();
                msg1.what = RNRecorderHandler.CANCLE_RECORDING;
                handler.sendMessage(msg1);
            } else if (type == REQ_MSG_TYPE_STOP_PLAYING) {
                MediaRecordUtil.getInstance().stopPlaying();
            } else if (type == REQ_MSG_TYPE_GET_MAX_AMPLITUDE_ASYNC) {
                Message msg1 = new Message();
                msg1.what = RNRecorderHandler.GET_MAX_AMPLITUDE_ASYNC;
                handler.sendMessage(msg1);
            } else if (type == REQ_MSG_TYPE_STOP_RCORD) {
                // Unlike start and cancel, stop calls MediaRecordUtil directly on the calling
                // thread instead of going through the handler.
                MediaRecordUtil.getInstance().stopRecording();
            }
            else if(type == REQ_MSG_TYPE_GET_LOGIN_STATE) {
                res = String.valueOf(LoginProvider.getInstance().getLoginState());
            }else if(type == REQ_MSG_TYPE_IS_SNS_EXIST) {
                String snsJson = msg.getString("data");
                // tid and pid keep these defaults when data is a bare group id.
                int groupid = 0, tid = 4, pid = 18;

                // data is either "group_tid_pid", e.g. "12_3_7" gives groupid 12, tid 3, pid 7, or
                // a bare number such as "12" that keeps the default tid and pid. "12_3" has an
                // underscore but only two parts, so it reaches Integer.valueOf whole, throws, and
                // leaves res empty.
                if(snsJson.contains("_") && snsJson.split("_").length == 3) {
                    String[] ids = snsJson.split("_");
                    groupid = Integer.valueOf(ids[0]);
                    tid = Integer.valueOf(ids[1]);
                    pid = Integer.valueOf(ids[2]);
                } else {
                    groupid = Integer.valueOf(snsJson);
                }
                res = String.valueOf(TeamProvider.getInstance().isSnsExist(groupid, tid, pid));
            }
            else if(type == REQ_MSG_TYPE_IS_RUNNING) {
                res = LoginProvider.getInstance().isRunning();
            }
            //是否在页面正显示
            else if(type == REQ_MSG_TYPE_IS_SHOWING) {
                res = LoginProvider.getInstance().isShowing();
            }
            /**
             * 主动邀约
             */
            else if(type == REQ_MSG_TYPE_ROSTER_INVITE) {
                res = TeamProvider.getInstance().getOwnTeamInviteMsg(data);
            } else if (type == REQ_MSG_TYPE_LOBBY_TIME) {
                // Only stores the time difference; nothing is returned to the host.
                LobbyDateUtil.getInstance().setLobbyTimeDiffValue(data);
            }else if(type == REQ_MSG_TYPE_ROSTER_INVITE_COMING) {
                res = TeamProvider.getInstance().getOtherTeamInviteMsgList(data);
            } else if(type == REQ_MSG_TYPE_ROSTER_ASK_COMING) {
                // Unlike the invite list above, this call receives data already parsed into a JSON
                // object.
                res = TeamProvider.getInstance().getOtherTeamAskMsgList(JSON.parseObject(data));
            }
            else if(REQ_MSG_TYPE_RESET_TIMESTAMP == type) {
                resetTimeStamp(msg);
            } else if(type == REQ_MSG_TYPE_TICKET) {
                JSONObject jo = JSON.parseObject(msg.getString("data"));
                // Starts the background cookie fetch and returns at once; res stays empty because
                // the outcome is broadcast later.
                getCookie(jo.getString("userid"), jo.getString("ticketcrttime"), jo.getString("type"), jo.getString("ticket"));
            } else if(REQ_MSG_TYPE_FIX_SNS == type) {
                String sns = msg.getString("data");
                if(!StringUtil.isNullOrEmpty(sns)) {
                    // data must be a decimal group id; the TeamProvider return value is sent back
                    // as a string.
                    int fixGroup = Integer.valueOf(sns);
                    res = String.valueOf(TeamProvider.getInstance().SetTempOrg2FixedSns(fixGroup));
                }
            } else if(MSG_START_VIEW == type) {
                // Does not start the activity here; it only posts the data to the shared handler.
                showRNActivity(data);
            } else if (type == REQ_MSG_ACTIVE_INVITE_INVALID) {
            } else if (type == MSG_CLOSE_AUTO_INIT_BUNDLE) {
                // A missing data field makes getBoolean return null, and booleanValue then throws,
                // so the outer catch returns an empty result and nothing is saved.
                Boolean closeAutoInit = msg.getBoolean("data");
                DSYSharePreferenceUtil.getInstance().put("closeAutoInitBundle", closeAutoInit.booleanValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached by every path except the JS-handled early return, including after a caught
        // exception.
        Logger.i(TAG, "host ack : " + json + ", result = " + res);
        return res;
    }

    /**
     * Sends the host a request that carries only a type, wrapped as {productName: "discovery",
     * data: {type}}. It uses CommonBridge.notifyHost rather than this class's field and does
     * nothing when that host is null.
     */
    public static void hostMsgReq(int type) {
        Logger.i("hostMsgReq ..." + type);
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            JSONObject message = new JSONObject();
            String productName = "discovery";
            message.put("productName", productName);
            message.put("data", json);

            if (null != CommonBridge.notifyHost) {
                CommonBridge.notifyHost.notify(message.toJSONString());
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the timeStamp and md5 from the message's data, then broadcasts web.reset_timestamp;
     * storing first means any receiver that reads WebViewDataUtil sees the new pair.
     */
    public static void resetTimeStamp(JSONObject msg) {
        JSONObject json = JSON.parseObject(msg.getString("data"));
        String time = json.getString("timeStamp");
        String md5 = json.getString("md5");
        WebViewDataUtil.getInstance().setTimeStamp(time);
        WebViewDataUtil.getInstance().setMd5(md5);
        Intent intent = new Intent();
        intent.setAction("web.reset_timestamp");
        AppContext.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * Fetches the SSO login result for the given ticket on a background thread and stores it as
     * the web cookie, which is reset to "" on most failures.
     */
    public static void getCookie(final String userid, final String ticketcrttime, final String type,
                                  final String ticket) {
        // An empty ticket is only logged; the request is still built and sent.
        if (ticket.length() < 1) {
            Logger.w("getCookie IN, but ticket is null!");
        }
        // The base comes from the discovery.sso.url system property, with a built-in fallback when
        // it is unset; the four fields are appended as query parameters j, d, t and p.
        final String url = System.getProperty("discovery.sso.url", "https://portal.example") + "/lobby/appssologin.php?j=" + userid + "&d=" + ticketcrttime + "&t=" + type + "&p=" + ticket;
        Logger.i("getTicketAck userid=" + userid);
        // Runs off the calling thread, so hostMsgAck returns before the network request finishes.
        ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequestManager.getJsonObject(url, new HttpRequestManager.HttpUtilInterface() {

                        @Override
                        public void jsonCallback(Boolean bSuccess, String result) {
                            // Only a successful, non-empty body whose rev field is true is kept as
                            // the cookie and announced through web.getcookie; every other outcome
                            // stores "" and sends no broadcast.
                            if (bSuccess) {
                                if (!StringUtil.isNullOrEmpty(result)) {
                                    Logger.i("getTicketAck result received");
                                    JSONObject json = JSON.parseObject(result);
                                    boolean rev = json.getBooleanValue("rev");
                                    if (rev) {
                                        WebViewDataUtil.getInstance().setCookie(result);
                                        Intent it = new Intent();
                                        it.setAction("web.getcookie");
                                        AppContext.getInstance().getContext().sendBroadcast(it);
                                    } else {
                                        WebViewDataUtil.getInstance().setCookie("");
                                    }
                                } else {
                                    WebViewDataUtil.getInstance().setCookie("");
                                    Logger.i("result==null");
                                }
                            } else {
                                WebViewDataUtil.getInstance().setCookie("");
                                Logger.i("result==null");
                            }
                        }
                    });
                } catch (SSLException e) {
                    e.printStackTrace();
                    Intent it = new Intent();
                    it.setAction("web.ssl.error");
                    AppContext.getInstance().getContext().sendBroadcast(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same handler serves recorder commands and view-start messages, so it must be set before
     * either kind of message arrives.
     */
    public static void setHandler(RNRecorderHandler handler) {
        DiscoveryBridge.handler = handler;
    }

    /**
     * Wraps the JSON under the luaJson key and posts it with message code 5; whoever handles that
     * code on the handler starts the view.
     */
    public static void showRNActivity(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("luaJson", json);
        sendMsgToMainThread(5, bundle);
    }

    /**
     * 利用主线程的handler，发送消息
     */
    public static void sendMsgToMainThread(int what, Bundle bundle) {
        // Read into a local so the null check and obtainMessage use one reference; with no handler
        // set, the message is dropped and only logged.
        Handler mainThreadHandler = handler;
        if (mainThreadHandler != null) {
            Message msg = mainThreadHandler.obtainMessage(what);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            Logger.d(TAG, "mainThreadHandler == null ");
        }
    }

    /**
     * Picks the destination from targetView: commune goes through toRnCommune, teamRedbag opens
     * the transparent web page and startWeb the common web page. Any other target, empty params or
     * JSON that fails to parse opens DolphinRNActivity with the raw params.
     */
    public static void startRNActivityInMainThread(final String params) {
        // Reset first, so that only toRnCommune's success path can mark this launch as started
        // from the hall.
        WebViewBaseActivity.isStartFromHall = false;
        if(!TextUtils.isEmpty(params)) {
            try {
                JsParamModel jsParamModel = JSON.parseObject(params, JsParamModel.class);
                if ("commune".equals(jsParamModel.getTargetView())) {
                    toRnCommune(jsParamModel);
                } else if ("teamRedbag".equals(jsParamModel.getTargetView())) {
                    //需要传递两个参数
                    toRnWebActivity(jsParamModel.getParamValue(), TransparentWebActivity.class);
                } else if ("startWeb".equals(jsParamModel.getTargetView())) {
                    //需要传递两个参数
                    toRnWebActivity(jsParamModel.getParamValue(), CommonWebActivity.class);
                } else {
                    toDolphinRNActivity(params);
                }
            } catch (Exception e) {
                toDolphinRNActivity(params);
            }
        } else {
            toDolphinRNActivity(params);
        }
    }

    /**
     * Walks the group list from the last entry back to the first and takes the first commune it
     * meets. For example, with groups [A, B, C] where A and C are communes, it picks C.
     */
    public static void toRnCommune(JsParamModel jsParamModel){
        SnsGroupPtrVector gs = GroupInterface.getGroup();
        HashMap<String, String> nameValuePairs = null;
        for(int i = (int) (gs.size()-1); i >= 0; i--) {
            SnsGroup g = gs.get(i);
            String name = DSYStringUtil.convertJJString(g.getName());
            int cid = g.getCid();
            int tid = g.getTid();
            int pid = g.getPid();
            if (SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_COMMUNE.initIndex == tid) {
                nameValuePairs = new HashMap<>();
                nameValuePairs.put("name", name);
                nameValuePairs.put("cid", cid + "");
                nameValuePairs.put("tid", tid + "");
                nameValuePairs.put("pid", pid + "");
                break;
            }
        }
        // When a commune is found, its name and ids replace paramValue, so the RN page receives
        // the group instead of the original web parameters.
        if (nameValuePairs != null) {
            jsParamModel.setParamValue(JSON.toJSONString(nameValuePairs));
            toDolphinRNActivity(JSON.toJSONString(jsParamModel));

            //标记这次的RN是从大厅启动的
            WebViewBaseActivity.isStartFromHall = true;
        } else {
            //否则跳转到进群界面
            toRnWebActivity(jsParamModel.getParamValue(), CommonWebActivity.class);
        }
    }

    /**
     * paramValue must be a JSON object with targetUrl and viewStyle, and title is copied only when
     * present. NEW_TASK lets the launch work from a context that is not an activity.
     */
    public static void toRnWebActivity(String paramValue, Class<?> activityClass) {
        JSONObject jsonObject = JSON.parseObject(paramValue);
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", jsonObject.getString("targetUrl"));
        bundle.putString("viewStyle", jsonObject.getString("viewStyle"));
        if (jsonObject.containsKey("title")) {
            bundle.putString("title", jsonObject.getString("title"));
        }
        Intent intent = new Intent(AppContext.getInstance().getContext(), activityClass);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    /**
     * params reaches the activity through its static field rather than the intent, so the field
     * has to be set before startActivity.
     */
    public static void toDolphinRNActivity(String params) {
        DolphinRNActivity.params = params;
        Intent intent = new Intent(AppContext.getInstance().getContext(), DolphinRNActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    /**
     * Sends {data, subType, busType, type} to the host saved by the latest hostMsgAck; before the
     * first ack the call does nothing.
     */
    public static void notifyLobby(String msg, int subType, int busType, int type) {
        if(notifyHost != null) {
            JSONObject jsonRsp = new JSONObject();
            try {
                jsonRsp.put("data", msg);
                jsonRsp.put("subType", subType);
                jsonRsp.put("busType", busType);
                jsonRsp.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String str = jsonRsp.toJSONString();
            Logger.d(TAG, "DolphinBridge notifyLobby .... "+ str);
            notifyHost.notify(str);
        }
    }
}
