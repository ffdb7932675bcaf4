/*
 * Exposes session-list operations to React Native JavaScript. getAllSessions loads the sessions
 * through MessageInterface and turns each one into a map holding its last message, GBK-decoded
 * name and avatar, ID parts, pin value, unread count and a do-not-disturb flag, then hands the
 * array to the callback. The three setters rebuild an IDModel from the same four ID parts that
 * getAllSessions emits and pass it to MessageInterface to mark a session read, pin it or delete
 * it. Each @ReactMethod catches exceptions and only logs them, so JavaScript gets no error signal.
 */
package cn.jj.rn.discovery.rnmodule;

import android.text.TextUtils;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.imenum.SNSEnum;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.MessageUtil;
import cn.jj.rn.kernel.GroupInterface;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.SessionContactModel;
import cn.jj.rn.kernel.SessionItemModel;
import cn.jj.rn.kernel.SessionListModel;
import cn.jj.rn.kernel.SnsGroup;
import cn.jj.rn.kernel.SnsMember;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.nio.charset.Charset;

public class RNSessionModule extends ReactContextBaseJavaModule {

  public final static String TAG = "RnSessionModule";
  public Promise mPromise;

  public RNSessionModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Stores the bridge context in the static ContextHolder.context. The share and team modules
    // write the same field, so it holds the context of whichever of them was built last.
    ContextHolder.context = reactContext;
  }

  /**
   * The callback gets one array of session maps. A session entry that throws is logged and left
   * out. If anything else throws, the error is logged and back is never invoked.
   */
  @ReactMethod
  public void getAllSessions(Callback back){
    try {
      MessageInterface messageInterface = new MessageInterface();
      SessionListModel sessionListModel = new SessionListModel();
      messageInterface.LoadAllSession(sessionListModel);
      WritableArray writableArray = Arguments.createArray();
      Logger.d("sessionList size = " + sessionListModel.getSessionList().size());
      // Walks the list from its last index down to 0, so the JS array is in the reverse of the
      // loaded order; with a size of 3, indices 2, 1 and 0 are pushed in that order.
      for(int i = (int)sessionListModel.getSessionList().size() - 1; i>= 0; i--){
        try {
        WritableMap sessionMap = Arguments.createMap();
        SessionItemModel sessionItemModel = sessionListModel.getSessionList().get(i);
        // 最后信息
        sessionMap.putMap("last_message",
          MessageUtil.parseMessage(sessionItemModel.getLastMessage()));

        // contact
        SessionContactModel contact = sessionItemModel.getContact();
        JJString jjName = contact.getName();
        JJString jjAvatar = contact.getAvatar();
        // Name and avatar come as raw bytes and are decoded as GBK; the group-name fallback below
        // uses DSYStringUtil instead.
        String name = new String(jjName.getString(), Charset.forName("gbk"));
        String avatar = new String(jjAvatar.getString(), Charset.forName("gbk"));
        long top = sessionItemModel.getTop();
        int unread = sessionItemModel.getUnreadMsgCount();

        IDModel findID = contact.getSessionID();
        long findId =  findID.getFindID();
        long pid = findID.getPID();
        int tid = findID.getTID();
        int cid = findID.getCID();

        // 免打扰
        int isCloseDisturb = 0;
        // Only commune, group and match-team sessions look up their SnsGroup; for any other tid,
        // isCloseDisturb stays 0 and the decoded contact name is kept.
        if (tid == SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_COMMUNE.initIndex
          || tid == SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_GROUP.initIndex
          || tid == SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_MATCHTEAM.initIndex) {
          SnsGroup sns = GroupInterface.getSnsById(cid, tid, (int) pid);
          if (TextUtils.isEmpty(name)) {
            name = DSYStringUtil.convertJJString(sns.getName());
          }
          // A group with no member list hits continue, so that session is left out of the array
          // entirely rather than sent with a default flag.
          if(sns.getMembers() == null){
            continue;
          }
          for (int j = 0; j < sns.getMemberCount(); j++) {
            SnsMember member = sns.getMembers().get(j);
            // Takes the receive type of the member whose uid matches the logged-in user; if no
            // member matches, the flag stays 0.
            if (member.getUid() == UserInterface.getOwn().getUserId()) {
              isCloseDisturb = member.getReceiveType();
              break;
            }
          }
        }

        sessionMap.putString("name", name);
        sessionMap.putString("avatar", avatar);
        // Long IDs are written with putDouble because bridge maps have no long type.
        sessionMap.putDouble("find_id", findId);
        sessionMap.putDouble("pid", pid);
        sessionMap.putInt("tid", tid);
        sessionMap.putInt("cid", cid);
        sessionMap.putInt("isCloseDisturb", isCloseDisturb);
        sessionMap.putDouble("top", top);
        sessionMap.putInt("unread", unread);
        writableArray.pushMap(sessionMap);
        } catch (Exception e) {
          Logger.e("RnException", e);
        }
      }
      back.invoke(writableArray);
    }catch (Exception e){
      Logger.e("RnException", e);
    }
  }

  /**
   * JS numbers arrive as doubles: find_id is narrowed to int and pid to long, so 42.0 becomes 42,
   * matching the values getAllSessions sent out.
   */
  @ReactMethod
  public void  setMessageReadStatus(int cid, int tid, double pid, double find_id){
    try {
      IDModel id = new IDModel();
      id.setFindID((int)find_id);
      id.setPID((long)pid);
      id.setTID(tid);
      id.setCID(cid);

      MessageInterface messageInterface = new MessageInterface();
      messageInterface.SetMessageReadStatus(id);
    }catch (Exception e){
      Logger.e("RnException", e);
    }
  }

  /**
   * top arrives as a double and is narrowed to long before SetSessionTop, like pid and findId.
   */
  @ReactMethod
  public void setSessionTop(int cid, int tid, double pid,
                            double findId,  double top){
    try {

      IDModel id = new IDModel();
      id.setFindID((int) findId);
      id.setPID((long) pid);
      id.setTID(tid);
      id.setCID(cid);

      MessageInterface messageInterface = new MessageInterface();
      messageInterface.SetSessionTop(id, (long)top);
    }catch (Exception e){
      Logger.e("RnException", e);
    }
  }

  /**
   * Builds the same IDModel as the other setters and passes it to DeleteSession; a failure is only
   * logged.
   */
  @ReactMethod
  public void deleteSession(int cid, int tid, double pid,
                            double findId){
    try {

      IDModel id = new IDModel();
      id.setFindID((int) findId);
      id.setPID((long) pid);
      id.setTID(tid);
      id.setCID(cid);

      MessageInterface messageInterface = new MessageInterface();
      messageInterface.DeleteSession(id);
    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  /**
   * JavaScript reaches this module as RnSessionModule, which differs in case from the class name.
   */
  @Override
  public String getName() {
    return "RnSessionModule";
  }
}
