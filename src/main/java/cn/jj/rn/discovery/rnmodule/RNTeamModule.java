/*
 * Bridges team-round, roster and friend features to JavaScript. Most methods convert JS strings to
 * JJString with DSYStringUtil, call a static TeamInterface or MessageInterface function, and
 * return its result through the callback, either bare or wrapped in a map. Outgoing messages are
 * MessageModel objects with a receiver and content XML, and custom sends also carry the logged-in
 * user as sender and an IDModel for the target channel. Kernel invites are flattened into string
 * maps by convertToInviteWritableArray and convertToInviteWritableMap. Each @ReactMethod catches
 * and only logs exceptions, so on a failure the callback is never called.
 */
package cn.jj.rn.discovery.rnmodule;

import android.text.TextUtils;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.imenum.SNSEnum;
import cn.jj.rn.discovery.model.Team;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.MessageUtil;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.TeamInterface;
import cn.jj.rn.kernel.TeamInvite;
import cn.jj.rn.kernel.TeamInviteVector;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserInterface;
import cn.jj.rn.kernel.UserPtrVector;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

public class RNTeamModule  extends ReactContextBaseJavaModule{

  public RNTeamModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Overwrites the shared static ContextHolder.context, as the session and share modules also
    // do.
    ContextHolder.context = reactContext;
  }

  @ReactMethod
  public void isFriend(int uid, Callback back){
    try {
      int isFriend = TeamInterface.isFriend(uid);
      WritableMap map = Arguments.createMap();
      map.putInt("isFriend", isFriend);
      back.invoke(map);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void getRosterList(Callback back){
    try{
      WritableArray writableArray = Arguments.createArray();
      // Each roster user becomes a map through RNUserModule.convertToUserMap; the array keeps
      // roster order, and an empty roster yields an empty array.
      UserPtrVector rosterList = TeamInterface.getRosterList();
      for(int i = 0; i < rosterList.size(); ++i){
        WritableMap map = RNUserModule.convertToUserMap(rosterList.get(i));
        writableArray.pushMap(map);
      }
      back.invoke(writableArray);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void InviteRosterForTeamRound(String uid, String confirmer_name, String invite_head,
                                       String teamJson, Callback back){
    // Any exception here is caught and logged, and the callback is then skipped.
    try {
      // Local team records are cleared with deleteNotTeamId and deleteTeam and the parsed team is
      // inserted, all before the invite is sent; if a later step throws, the inserted team stays
      // in place.
      Team team = JSON.parseObject(teamJson, Team.class);
      TeamInterface.deleteNotTeamId(DSYStringUtil.convertToJJString(team.getTourneyId()),
        DSYStringUtil.convertToJJString(team.getTeamId()));
      TeamInterface.deleteTeam(DSYStringUtil.convertToJJString(team.getTourneyId()),
        DSYStringUtil.convertToJJString(team.getTeamId()),
        DSYStringUtil.convertToJJString(uid));
      TeamInterface.insertTeam(team.getJNITeam(team));
      MessageModel messageModel = new MessageModel();
      UserInfoModel receiver = new UserInfoModel();
      // uid is parsed from its decimal string, so "1001" gives 1001L; a non-numeric string throws
      // NumberFormatException before the invite is sent.
      receiver.setID(new Long(uid));
      receiver.setNickName(DSYStringUtil.convertToJJString(confirmer_name));
      messageModel.setReceiver(receiver);
      messageModel.setContentXML(DSYStringUtil.convertToJJString(invite_head));
      long  code = TeamInterface.InviteRosterForTeamRound(messageModel);
      // The long code is passed as a double because JS callbacks take numbers, not longs.
      back.invoke((double)code);

    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void setActiveInviteInvalid(String confirmerId, String teamJson, Callback back){
    try {
      Team team = JSON.parseObject(teamJson, Team.class);
      MessageInterface messageInterface = new MessageInterface();
      MessageModel model = new MessageModel();
      IDModel snsID = new IDModel();
      // Targets the private friend channel keyed by the team's uid, with find ID 0; the
      // confirmer's ID string is sent as the content XML.
      snsID.setCID(SNSEnum.SnsCidClass.TK_SNS_ENUM_SNSCLASS_PVT.initIndex);
      snsID.setTID(SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_FRIEND.initIndex);
      snsID.setPID(new Long(team.getUid()));
      snsID.setFindID(0);
      model.setSnsID(snsID);

      model.setContentXML(DSYStringUtil.convertToJJString(confirmerId));

      UserInfoModel sender = new UserInfoModel();
      sender.setID(UserInterface.getOwn().getUserId());
      sender.setNickName(UserInterface.getOwn().getNiceName());
      model.setSender(sender);

      UserInfoModel receiver = new UserInfoModel();
      receiver.setID(new Long(team.getUid()));
      receiver.setNickName(DSYStringUtil.convertToJJString(team.getUserName()));
      model.setReceiver(receiver);
      // The ACTIVE_INVITE_INVALID transfer type tags the message, and the raw send result goes
      // back as a double.
      model.setTransTypeParam(SNSEnum.SnstransCustommsgTransType.
        DEF_SNSTRANS_CUSTOMMSG_TRANS_ACTIVE_INVITE_INVALID.initIndex);
      long result = MessageInterface.SendCustomMsg(model);
      Logger.d("sendMessage: result = " + result);
      back.invoke((double)result);
    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void HandleTeamRoundAsk(int uid, String confirmer_name, String ask_head, Callback back){
    try {
      // Only the receiver and the content XML are set; no sender or channel ID is attached before
      // TeamInterface.HandleTeamRoundAsk.
      MessageModel messageModel = new MessageModel();
      UserInfoModel receiver = new UserInfoModel();
      receiver.setID(uid);
      receiver.setNickName(DSYStringUtil.convertToJJString(confirmer_name));
      messageModel.setReceiver(receiver);
      messageModel.setContentXML(DSYStringUtil.convertToJJString(ask_head));
      long  code = TeamInterface.HandleTeamRoundAsk(messageModel);
      back.invoke((double)code);

    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }


  @ReactMethod
  public void HandleTeamRoundInvite(int uid, String confirmer_name, String invite_head, Callback back){
    try {
      // Same shape as HandleTeamRoundAsk, with invite_head as the content and
      // HandleTeamRoundInvite as the call.
      MessageModel messageModel = new MessageModel();
      UserInfoModel receiver = new UserInfoModel();
      receiver.setID(uid);
      receiver.setNickName(DSYStringUtil.convertToJJString(confirmer_name));
      messageModel.setReceiver(receiver);
      messageModel.setContentXML(DSYStringUtil.convertToJJString(invite_head));
      long  code = TeamInterface.HandleTeamRoundInvite(messageModel);
      back.invoke((double)code);

    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void SetTeamRoundMsgState(double msg_id, int state, Callback back){
    try {
      // The JS double is narrowed to a long transaction ID; whole values up to 2^53 convert
      // exactly, e.g. 1700000000123.0 becomes 1700000000123.
      long transId = (long) msg_id;
      long result = TeamInterface.SetTeamRoundMsgState(transId, state);
      back.invoke((double)result);
    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void sendJoinTeamMsg(String text, int uid, String resp_captain_name, Callback back){
    try {
      MessageInterface messageInterface = new MessageInterface();
      MessageModel model = new MessageModel();

      // A commune ID of 0 makes the method return early without calling back.
      long communeId = TeamInterface.haveCommune();
      if (communeId == 0) {
        return;
      }
      IDModel snsID = new IDModel();
      // Targets the commune channel: org class, commune type, the commune ID as PID and find ID 0.
      snsID.setCID(SNSEnum.SnsCidClass.TK_SNS_ENUM_SNSCLASS_ORG.initIndex);
      snsID.setTID(SNSEnum.SnsTidType.TK_SNS_ENUM_SNSTYPE_COMMUNE.initIndex);
      snsID.setPID(communeId);
      snsID.setFindID(0);
      model.setSnsID(snsID);
      model.setContentXML(DSYStringUtil.convertToJJString(text));

      UserInfoModel sender = new UserInfoModel();
      sender.setID(UserInterface.getOwn().getUserId());
      sender.setNickName(UserInterface.getOwn().getNiceName());
      model.setSender(sender);

      UserInfoModel receiver = new UserInfoModel();
      receiver.setID(uid);
      // The receiver nickname is set only for a non-empty captain name; otherwise the receiver
      // carries only uid.
      if (!TextUtils.isEmpty(resp_captain_name)) {
        receiver.setNickName(DSYStringUtil.convertToJJString(resp_captain_name));
      }
      model.setReceiver(receiver);
      model.setTransTypeParam(SNSEnum.SnstransCustommsgTransType.
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_JOIN_MSG.initIndex);
      long result = MessageInterface.SendCustomMsg(model);
      Logger.d("sendMessage: result = " + result);
      // The message map is built from the model that was just sent, and intValue keeps the low 32
      // bits of the long result, so 5L stays 5.
      WritableMap message = MessageUtil.parseMessage(model);

      WritableMap resultMap = Arguments.createMap();
      resultMap.putMap("msg", message);
      resultMap.putInt("result", new Long(result).intValue());
      back.invoke(resultMap);
    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void SendTeamRoundCustomMsg(String text, Callback back){
    try{
      MessageModel model = new MessageModel();
      // Like sendJoinTeamMsg, returns without calling back when the commune ID is 0.
      long communeId  = TeamInterface.haveCommune();
      if(communeId == 0){
        return;
      }
      IDModel snsID = new IDModel();
      // Unlike sendJoinTeamMsg, the channel class and type are written as literals, no receiver is
      // set, and the transfer type is the literal 16.
      snsID.setCID(2);
      snsID.setTID(3);
      snsID.setPID(communeId);
      snsID.setFindID(0);
      model.setSnsID(snsID);
      model.setContentXML(DSYStringUtil.convertToJJString(text));

      UserInfoModel sender = new UserInfoModel();
      sender.setID(UserInterface.getOwn().getUserId());
      sender.setNickName(UserInterface.getOwn().getNiceName());
      model.setSender(sender);

      model.setTransTypeParam(16L);

      long result = MessageInterface.SendCustomMsg(model);
      Logger.d("sendMessage: result = " + result);
      WritableMap message = MessageUtil.parseMessage(model);

      WritableMap resultMap = Arguments.createMap();
      resultMap.putMap("msg", message);
      resultMap.putInt("result", new Long(result).intValue());
      back.invoke(resultMap);
    }catch (Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void haveCommune(Callback back){
    try{
      long result = TeamInterface.haveCommune();
      // Returns the commune ID, or 0 when there is none, as a JS number.
      back.invoke((double) result);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  /**
   * The TeamInterface result is passed to the callback as is; isTempSnsExist below does the same.
   */
  @ReactMethod
  public void setTempOrg2FixedSns(int snsID, Callback back){
    try{
      back.invoke(TeamInterface.setTempOrg2FixedSns(snsID));
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void isTempSnsExist(int snsID, Callback back){
    try{
      back.invoke(TeamInterface.isTempSnsExist(snsID));
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void deleteTeam(String tourneyId, String teamId, String uid, Callback back){
    try{
      // Here the int result is wrapped as {result: n}, while deleteTeamForMatchPoint and
      // deleteNotTeamId below pass theirs bare.
      int result = TeamInterface.deleteTeam(DSYStringUtil.convertToJJString(tourneyId),
        DSYStringUtil.convertToJJString(teamId),DSYStringUtil.convertToJJString(uid));
      WritableMap resultMap = Arguments.createMap();
      resultMap.putInt("result", result);
      back.invoke(resultMap);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void deleteTeamForMatchPoint(String tourneyId, String teamId, String uid,
                                      String matchPoint, Callback back){
    try{
      back.invoke(TeamInterface.deleteTeamForMatchPoint(DSYStringUtil.convertToJJString(tourneyId),
        DSYStringUtil.convertToJJString(teamId),DSYStringUtil.convertToJJString(uid),
        DSYStringUtil.convertToJJString(matchPoint)));
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void deleteNotTeamId(String tourneyId, String teamId, Callback back){
    try{
      back.invoke(TeamInterface.deleteNotTeamId(DSYStringUtil.convertToJJString(tourneyId),
        DSYStringUtil.convertToJJString(teamId)));
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void queryTeamInvites(String tourneyId, String teamId, Callback back){
    try{
      TeamInviteVector res = TeamInterface.queryTeamInvites(DSYStringUtil.convertToJJString(tourneyId),
        DSYStringUtil.convertToJJString(teamId));

      // The invite vector is converted to an array of string maps before the callback.
      back.invoke(convertToInviteWritableArray(res));
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  /**
   * Keeps the vector's order; an empty vector yields an empty array.
   */
  public WritableArray convertToInviteWritableArray(TeamInviteVector res){
    WritableArray invites = Arguments.createArray();
    for(int i = 0; i < res.size(); i++){
      TeamInvite invite = res.get(i);
      WritableMap inviteMap = convertToInviteWritableMap(invite);
      invites.pushMap(inviteMap);
    }
    return invites;
  }

  /**
   * Each field is decoded from JJString with DSYStringUtil.convertJJString and stored under a
   * snake_case key; JavaScript reads these keys, including start_martch_time spelled as it is.
   */
  public WritableMap convertToInviteWritableMap(TeamInvite invite){
      WritableMap inviteMap = Arguments.createMap();
      inviteMap.putString("product_id", DSYStringUtil.convertJJString(invite.getProduct_id())
      );
      inviteMap.putString("product_name", DSYStringUtil.convertJJString(invite.getProduct_name()));
      inviteMap.putString("game_id", DSYStringUtil.convertJJString(invite.getGame_id()));
      inviteMap.putString("game_id", DSYStringUtil.convertJJString(invite.getGame_id()));
      inviteMap.putString("match_point", DSYStringUtil.convertJJString(invite.getMatch_point()));
      inviteMap.putString("uid", DSYStringUtil.convertJJString(invite.getUid()));
      inviteMap.putString("user_name", DSYStringUtil.convertJJString(invite.getUser_name()));
      inviteMap.putString("team_id", DSYStringUtil.convertJJString(invite.getTeam_id()));
      inviteMap.putString("team_name", DSYStringUtil.convertJJString(invite.getTeam_name()));
      inviteMap.putString("pay_type", DSYStringUtil.convertJJString(invite.getPay_type()));
      inviteMap.putString("invite_ack", DSYStringUtil.convertJJString(invite.getInvite_ack()));
      inviteMap.putString("tourney_id", DSYStringUtil.convertJJString(invite.getTourney_id()));
      inviteMap.putString("target_seat", DSYStringUtil.convertJJString(invite.getTarget_seat()));
      inviteMap.putString("time", DSYStringUtil.convertJJString(invite.getTime()));
      inviteMap.putString("start_martch_time", DSYStringUtil.convertJJString(invite.getStart_martch_time()));
      inviteMap.putString("ex", DSYStringUtil.convertJJString(invite.getEx()));
    return inviteMap;
  }

  @ReactMethod
  public void isTempSnsExist2(int match_point, int sns_tid, int sns_cid, Callback back){
    try{
      int result = TeamInterface.isTempSnsExist2(match_point, sns_tid, sns_cid);
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("result", result);
      // The callback receives the bare int from TeamInterface.isTempSnsExist2.
      back.invoke(result);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @ReactMethod
  public void insertTeam(ReadableMap dataMap,  Callback back){
    try{
      // The cast expects the bridge's native map implementation; any other ReadableMap throws
      // ClassCastException, which the catch below logs.
      HashMap<String, Object> data = ((ReadableNativeMap)dataMap).toHashMap();
      Logger.d("notifyLobby data11 = " + JSON.toJSONString(data));
      // The map is serialized to JSON and parsed back so fastjson can bind its keys to Team
      // fields, and getJNITeam then converts the result for the kernel.
      Team team = JSON.parseObject(JSON.toJSONString(data), Team.class);
      boolean result = TeamInterface.insertTeam(team.getJNITeam(team));
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("result", result ? 1 : 0);
      // The callback gets the boolean result of the insert.
      back.invoke(result);
    }catch(Exception e){
      Logger.e("RnException",e);
    }
  }

  @Override
  public String getName() {
    return "RnTeamModule";
  }
}
