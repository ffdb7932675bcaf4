/*
 * Lets JavaScript send a custom message to a session. SendFDCustomMsg fills a MessageModel with
 * the session ID, the XML body converted to JJString, the logged-in user as sender and a receiver
 * keyed by find_id, then calls the static MessageInterface.SendCustomMsg. The result code is only
 * written to the log, and nothing is returned to JavaScript.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNShareModule  extends ReactContextBaseJavaModule {

  public RNShareModule(ReactApplicationContext reactContext){
    super(reactContext);
    // Overwrites the shared static ContextHolder.context, as the session and team modules also do.
    ContextHolder.context = reactContext;
  }

  /**
   * find_id is used twice: it is narrowed to int for the session ID and to long for the receiver
   * ID, so 9.0 yields 9 in both places. Exceptions are caught and logged.
   */
  @ReactMethod
  public void  SendFDCustomMsg(final int cid, final int tid, final double pid, final double find_id,
                                      int typeParams, String name, String xml){
    try {
      Logger.d("sendMessage: cid = " + cid + " tid : "+tid +" pid: "+pid+" find_id : "
        + find_id + " typeParams : " + typeParams+" name : "+name+" xml : " + xml);
      MessageInterface messageInterface = new MessageInterface();
      MessageModel model = new MessageModel();
      IDModel snsID = new IDModel();
      snsID.setCID(cid);
      snsID.setTID(tid);
      snsID.setPID((long)pid);
      snsID.setFindID((int)find_id);
      model.setSnsID(snsID);

      // Both the XML text and the receiver name pass through DSYStringUtil.convertToJJString
      // before they are stored on the model.
      model.setContentXML(DSYStringUtil.convertToJJString(xml));

      UserInfoModel sender = new UserInfoModel();
      sender.setID(UserInterface.getOwn().getUserId());
      sender.setNickName(UserInterface.getOwn().getNiceName());
      model.setSender(sender);

      UserInfoModel receiver = new UserInfoModel();
      receiver.setID((long)find_id);
      receiver.setNickName(DSYStringUtil.convertToJJString(name));
      model.setReceiver(receiver);
      model.setTransTypeParam(typeParams);
      long result = MessageInterface.SendCustomMsg(model);
      Logger.d("sendMessage: result = " + result);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @Override
  public String getName() {
    return "RnShareModule";
  }
}
