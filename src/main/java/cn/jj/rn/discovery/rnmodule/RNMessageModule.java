/*
 * Bridges JavaScript calls to the native messaging layer for one conversation at a time. A
 * conversation is addressed by cid, tid, pid and findId packed into an IDModel. Most @ReactMethods
 * turn the bridge's double arguments into the integer IDs the native layer expects and call a
 * fresh MessageInterface once. They return the outcome as a WritableMap, a bare number, a Promise
 * settlement or a Callback invocation. Message lists and sent messages are turned into maps by
 * MessageUtil.parseMessage, and strings cross in both directions through DSYStringUtil. The only
 * state written is the static ContextHolder.context set by the constructor.
 */
package cn.jj.rn.discovery.rnmodule;

import android.widget.Toast;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.MessageUtil;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.LastMsgId;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.MessageListModel;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.ReqGiveGoodsCheckModel;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserInterface;
import cn.jj.rn.kernel.WebCacheInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class RNMessageModule extends ReactContextBaseJavaModule {
    /**
     * JavaScript finds this module by this exact string through getName, so changing it changes
     * the name every JS caller must use.
     */
    public static final String TAG="RnMessageModule";

    public RNMessageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The context goes into a static field, so each construction overwrites whatever an
        // earlier instance stored there.
        ContextHolder.context = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void getAllMessages(int cid, int tid, double pid, double findId, int startIndex, int num,Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            MessageListModel msgListModel = new MessageListModel();
            IDModel idModel = new IDModel();
            // Bridge numbers arrive as doubles and these casts truncate toward zero. findId is
            // narrowed to int here, so for example 3000000000.0 saturates at 2147483647, while pid
            // is kept as long.
            idModel.setFindID((int) findId);
            idModel.setPID((long) pid);
            idModel.setTID(tid);
            idModel.setCID(cid);
            // msgListModel is read only after this call, so the load has to run before the size is
            // taken.
            msgInterface.LoadMessagesByPage(idModel, startIndex, num, msgListModel);
            WritableArray messageList = Arguments.createArray();
            long size = msgListModel.getMessageList().size();
            WritableMap params = Arguments.createMap();
            if (size > 0) {
                params.putBoolean("ismore", true);
            } else {
                params.putBoolean("ismore", false);
            }
            // Each native message is converted by parseMessage and pushed in list order, so JS
            // sees the order the native layer returned.
            for (int i = 0; i < size; i++) {
                WritableMap map = MessageUtil.parseMessage(msgListModel.getMessageList().get(i));
                messageList.pushMap(map);
            }
            params.putArray("result", messageList);
            promise.resolve(params);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void getMessagesByPage(int cid, int tid, double pid, double findId, double lastMsgTime, int loadNum,Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            MessageListModel msgListModel = new MessageListModel();
            IDModel idModel = new IDModel();
            idModel.setFindID((int) findId);
            idModel.setPID((long) pid);
            idModel.setTID(tid);
            idModel.setCID(cid);
            LastMsgId lastmsgId = new LastMsgId();
            // lastmsgId is read below, after this call, and its time value goes back to JS as
            // "lastMsgId".
            msgInterface.LoadMessagesByPage3(idModel, (long)lastMsgTime, loadNum, msgListModel, lastmsgId);
            WritableArray messageList = Arguments.createArray();
            long size = msgListModel.getMessageList().size();
            WritableMap params = Arguments.createMap();
            if (size > 0) {
                params.putBoolean("ismore", true);
            } else {
                params.putBoolean("ismore", false);
            }
            for (int i = 0; i < size; i++) {
                WritableMap map = MessageUtil.parseMessage(msgListModel.getMessageList().get(i));
                messageList.pushMap(map);
            }
            params.putArray("result", messageList);
            // Bridge maps carry numbers only as int or double, so the value is sent as a double
            // and keeps exact integers only up to 2^53.
            params.putDouble("lastMsgId",lastmsgId.getMLastMsgIdTime());
            promise.resolve(params);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    /**
     * Helper shared by the four typed send methods. It builds a MessageModel from the IDModel and
     * the content converted with convertToJJString. The receiver ID is findId as a long, unlike
     * the int FindID in the IDModel. It returns SendMsg's raw result, and any exception propagates
     * to the calling method.
     */
    private long sendMessage(int cid, int tid, double pid, double findId, String name, String content){
        Logger.d("sendMessage: cid = " + cid + " tid = " + tid + " pid = "
                + (long)pid + " findid = " + (long)findId );
        Logger.d("sendMessage: name = " + name);
        long result = 0;
        MessageInterface msgInterface = new MessageInterface();
        MessageModel msgModel = new MessageModel();
        IDModel idModel = new IDModel();
        idModel.setCID(cid);
        idModel.setTID(tid);
        idModel.setPID((long)pid);
        idModel.setFindID((int)findId);
        msgModel.setSnsID(idModel);
        msgModel.setContentXML(DSYStringUtil.convertToJJString(content));
        UserInfoModel receiver = new UserInfoModel();
        receiver.setID((long) findId);
        receiver.setNickName(DSYStringUtil.convertToJJString(name));
        msgModel.setReceiver(receiver);
        result = msgInterface.SendMsg(msgModel);
        Logger.d("delelteMessageInDB sendMessage: result = " + result
                + " messageId = " + msgModel.getTimestamp());
        // Only a result of 1 counts as success; any other value logs an error and shows a short
        // failure toast built from the application context, not the React context.
        if (result != 1) {
            Logger.e("Send Error!");
            Toast.makeText(AppContext.getInstance().getContext(), "发送失败!", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @ReactMethod
    public void sendTextMessage(int cid, int tid, double pid, double findId, String name, String content, Callback success){
        try{
            long result = sendMessage(cid,tid,pid,findId,name,content);
            WritableMap params = Arguments.createMap();
            params.putDouble("result", result);
            success.invoke(params);
        }catch(Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void sendImageMessage(int cid, int tid, double pid, double findId, String name, String content, Callback success){
        try{
            long result = sendMessage(cid,tid,pid,findId,name,content);
            WritableMap params = Arguments.createMap();
            params.putDouble("result", result);
            if (success != null) {
                success.invoke(params);
            }
        }catch(Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void sendVoiceMessage(int cid, int tid, double pid, double findId, String name, String content, Callback success){
        try{
            // The content XML is logged before sending; otherwise the behaviour matches
            // sendImageMessage.
            Logger.d("sendVoiceMessage: content xml = " + content);
            long result = sendMessage(cid,tid,pid,findId,name,content);
            WritableMap params = Arguments.createMap();
            params.putDouble("result", result);
            if (success != null) {
                success.invoke(params);
            }
        }catch(Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void sendEmotionMessage(int cid, int tid, double pid, double findId, String name, String content, Callback success){
        try{
            Logger.d("sendEmotionMessage: emotion xml = " + content);
            long result = sendMessage(cid,tid,pid,findId,name,content);
            WritableMap params = Arguments.createMap();
            params.putDouble("result", result);
            if (success != null) {
                success.invoke(params);
            }
        }catch(Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void GiveGoodsCheck(double userObject, double presentUid, double recvUid,int presentSchemeId, double reserve1, double reserve2){
        try {
            ReqGiveGoodsCheckModel giveCheckModel = new ReqGiveGoodsCheckModel();
            giveCheckModel.setUserObject((long) userObject);
            giveCheckModel.setPresentUID((long) presentUid);
            giveCheckModel.setRecvUID((long) recvUid);
            giveCheckModel.setPresentSchemeID(presentSchemeId);
            giveCheckModel.setReserve1((long) reserve1);
            giveCheckModel.setReserve2((long) reserve2);
            MessageInterface msgInterface = new MessageInterface();
            msgInterface.GiveGoodsCheck(giveCheckModel);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void GiveGoods(double uid,String name,int itype,int id,String msg){
        try {
            MessageInterface msgInterface = new MessageInterface();
            // Name and message text are converted to the native string form first. The native
            // result is only written to the debug log, and JavaScript receives nothing.
            Logger.d("GiveGoods result = " + msgInterface.GiveGoods(
                    (long) uid, DSYStringUtil.convertToJJString(name),
                    itype, id, DSYStringUtil.convertToJJString(msg)));
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void GetUserMoney(Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            long result = msgInterface.GetUserMoney();
            Logger.d("GetUserMoney result = " + result);
            // The balance is widened to double for the bridge, so it stays exact only up to 2^53.
            promise.resolve((double)result);
        }catch (Exception e){
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void GetUnreadCountBySesssionID(int cid, int tid, double pid, double findId){
        try {
            MessageInterface msgInterface = new MessageInterface();
            IDModel idModel = new IDModel();
            idModel.setCID(cid);
            idModel.setTID(tid);
            idModel.setPID((long)pid);
            idModel.setFindID((int)findId);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void DeleteSession(int cid, int tid, double pid, double findId,Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            IDModel idmodel = new IDModel();
            idmodel.setCID(cid);
            idmodel.setTID(tid);
            idmodel.setPID((long)pid);
            idmodel.setFindID((int)findId);
            // Only a native result of 1 resolves true; any other value resolves false, so
            // rejection happens only when an exception is thrown.
            long result = msgInterface.DeleteSession(idmodel);
            if (result == 1){
                Logger.d("Delete ok! ");
                promise.resolve(true);
            }else{
                promise.resolve(false);
                Logger.d("Delete fail : " + result);
            }
        }catch (Exception e){
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void ClearSessionMessage(int cid, int tid, double pid, double findId,Callback success){
        try {
            MessageInterface msgInterface = new MessageInterface();
            IDModel idmodel = new IDModel();
            idmodel.setCID(cid);
            idmodel.setTID(tid);
            idmodel.setPID((long)pid);
            idmodel.setFindID((int)findId);
            long result = msgInterface.ClearSessionMessage(idmodel);
            if (result == 1){
                Logger.d("clear ok! ");
            }else{
                Logger.d("clear fail : " + result);
            }
            // The raw result is passed back as a double whether or not it equals 1, so the caller
            // compares it with 1 itself.
            success.invoke((double) result);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void DeleteMessage(int cid, int tid, int pid, double findId, double msgId, Callback callback){
        try {
            MessageInterface msgInterface = new MessageInterface();
            IDModel idModel = new IDModel();
            idModel.setCID(cid);
            idModel.setTID(tid);
            idModel.setPID(pid);
            idModel.setFindID((int)findId);
            long result = msgInterface.DeleteMessage(idModel,(Double.valueOf(msgId)).longValue());
            WritableMap params = Arguments.createMap();
            params.putInt("result", (int)result);
            callback.invoke(params);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void GetGiveGoodMinJJScore(Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            long result = msgInterface.GetGiveGoodMinJJScore();
            // The native long is narrowed to int before resolving, so a value above 2147483647
            // would wrap.
            promise.resolve((int)result);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void GetGiveGoodMinMoney(Promise promise){
        try {
            MessageInterface msgInterface = new MessageInterface();
            long result = msgInterface.GetGiveGoodMinMoney();
            // Narrowed to int the same way as the minimum score above.
            promise.resolve((int)result);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void setVoicePlayed(double idTime, int cid, int tid, int pid, double findId){
        try {
            MessageInterface msgInterface = new MessageInterface();
            IDModel idModel = new IDModel();
            idModel.setCID(cid);
            idModel.setTID(tid);
            idModel.setPID(pid);
            idModel.setFindID((int)findId);
            msgInterface.SetAudioMsgReadStatus(idModel,new Double(idTime).longValue());
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void sendMessage(int cid, int tid, double pid, double findId, String name, String content,Callback success){
        try {
            Logger.d("sendMessage: cid = " + cid + " tid = " + tid + " pid = "
                    + (long)pid + " findid = " + (long)findId );
            Logger.d("sendMessage: name = " + name);
            long result = 0;
            MessageInterface msgInterface = new MessageInterface();
            MessageModel msgModel = new MessageModel();
            IDModel idModel = new IDModel();
            idModel.setCID(cid);
            idModel.setTID(tid);
            idModel.setPID((long) pid);
            idModel.setFindID((int) findId);
            msgModel.setSnsID(idModel);
            msgModel.setContentXML(DSYStringUtil.convertToJJString(content));
            UserInfoModel receiver = new UserInfoModel();
            receiver.setID((long) findId);
            receiver.setNickName(DSYStringUtil.convertToJJString(name));
            msgModel.setReceiver(receiver);
            result = msgInterface.SendMsg(msgModel);
            Logger.d("delelteMessageInDB sendMessage: result = " + result
                    + " messageId = " + msgModel.getTimestamp());
            if (result != 1) {
                Logger.e("Send Error!");
                Toast.makeText(AppContext.getInstance().getContext(), "发送失败!", Toast.LENGTH_SHORT).show();
            }
            // The message is serialised even when sending failed, so "msg" is always present and
            // "result" distinguishes the outcomes.
            WritableMap newMessage = MessageUtil.parseMessage(msgModel);
            WritableMap params = Arguments.createMap();
            params.putMap("msg", newMessage);
            params.putInt("result", (int) result);
            if (success != null) {
                success.invoke(params);
            }
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void SendCustomMsg(String content, int cid, int tid,double pid,double findId,
                             double receiverId,String receiverName,int trantype,Callback success){
        try {
            MessageModel msgModel = new MessageModel();
            // A zero pid ends the call before anything is sent, and success is not invoked in that
            // case.
            if(pid == 0){
                return;
            }
            IDModel idModel = new IDModel();
            idModel.setCID(cid);
            idModel.setTID(tid);
            idModel.setPID((long)pid);
            idModel.setFindID((int) findId);
            msgModel.setSnsID(idModel);
            msgModel.setContentXML(DSYStringUtil.convertToJJString(content));

            UserInfoModel sender = new UserInfoModel();
            // The sender is the logged-in user from UserInterface.getOwn(), whose nickname is used
            // as returned, without string conversion.
            sender.setID(UserInterface.getOwn().getUserId());
            sender.setNickName(UserInterface.getOwn().getNiceName());
            msgModel.setSender(sender);
            msgModel.setTransTypeParam(trantype);

            UserInfoModel receiver = new UserInfoModel();
            // The receiver comes from receiverId and receiverName, not from findId as in the other
            // send paths.
            receiver.setID((long) receiverId);
            receiver.setNickName(DSYStringUtil.convertToJJString(receiverName));
            msgModel.setReceiver(receiver);
            // Sent through the static SendCustomMsg; no failure toast is shown here whatever the
            // result is.
            long result=MessageInterface.SendCustomMsg(msgModel);
            Logger.d("sendMessage: result = " + result);

            WritableMap newMessage = MessageUtil.parseMessage(msgModel);
            WritableMap params = Arguments.createMap();
            params.putMap("msg", newMessage);
            params.putInt("result", (int) result);
            success.invoke(params);
        }catch (Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getTotalUnreadCount(Callback success){
        WritableMap params = Arguments.createMap();
        params.putInt("result", 0);
        success.invoke(params);
    }

    @ReactMethod
    public void syncLastMessageStamp(Callback success){
        try{
            MessageInterface msgInterface = new MessageInterface();
            long result = msgInterface.SyncLastMessageStamp();
            WritableMap params = Arguments.createMap();
            // The native result is narrowed to int for the bridge map.
            params.putInt("result", (int) result);
            success.invoke(params);
        }catch(Exception e){
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getWebCache(String key, Callback success) {
        try {
            // The key is converted to the native string form, and the stored value is converted
            // back with convertJJString before it is returned in {result}.
            String cache = DSYStringUtil.convertJJString(
                    WebCacheInterface.getWebCache(DSYStringUtil.convertToJJString(key)));
            // The cached value itself is written to the debug log.
            Logger.d("getWebData key=" + key + ",value=" + cache);
            WritableMap params = Arguments.createMap();
            params.putString("result", cache);
            success.invoke(params);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void setWebCache(String key, String value, Callback success) {
        try {
            // The native return value is narrowed to int and passed back unchanged in {result}.
            int result = (int) WebCacheInterface.setWebCache(DSYStringUtil.convertToJJString(key),
                    DSYStringUtil.convertToJJString(value));
            Logger.d("setWebCache key=" + key + ",value=" + value);
            WritableMap params = Arguments.createMap();
            params.putInt("result", result);
            success.invoke(params);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

}
