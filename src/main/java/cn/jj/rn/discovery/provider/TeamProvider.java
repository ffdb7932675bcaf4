/*
 * Connects the native kernel's roster, team and message interfaces to the host app through a
 * lazily created singleton. Read methods query TeamInterface or MessageInterface, turn the results
 * into User or Team models, filter them, and return or post them as JSON strings. Each outbound
 * notice is wrapped as {"productName":"discovery","data":{...}} and is passed to
 * CommonBridge.notifyHost only when that host is set; otherwise it is dropped without error.
 * handleTeamMsg takes incoming custom messages, forwards each Team to the matching send method,
 * records the agree or refuse state, and then posts a list-refresh notice. Match-point filters
 * compare second values against LobbyDateUtil's lobby time divided by 1000.
 */
package cn.jj.rn.discovery.provider;

import cn.jj.common.utils.StringUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.LobbyDateUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.NetworkChecker;
import cn.jj.rn.discovery.imenum.SNSEnum;
import cn.jj.rn.discovery.imenum.TeamEnum;
import cn.jj.rn.discovery.model.Team;
import cn.jj.rn.discovery.model.User;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.xml.CommonContent;
import cn.jj.rn.discovery.xml.ContentConvertUtil;
import cn.jj.rn.discovery.xml.MsgTrans;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.MessageListModel;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.RosterInterface;
import cn.jj.rn.kernel.TeamInterface;
import cn.jj.rn.kernel.TeamInvite;
import cn.jj.rn.kernel.TeamInviteVector;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserPtrVector;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.util.ThreadPoolExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamProvider {
    public static final String TAG = "TeamProvider";
    /**
     * Shared instance, created on first use by getInstance; the field is public static, so code
     * outside this class can also read or replace it.
     */
    public static TeamProvider instance;
    /**
     * Stays null until addFriend first runs. Each addFriend call replaces the list rather than
     * appending, so it holds at most the one uid from the latest call.
     */
    public List<Long> needAddFriendUids;

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create their
     * own provider.
     */
    public static synchronized TeamProvider getInstance() {
        if (instance == null) {
            instance = new TeamProvider();
        }
        return instance;
    }

    //球友列表
    private List<User> getRosterList() {
        // Builds one User per kernel roster entry. Numeric fields become strings by concatenation
        // with "", and text fields go through convertJJString.
        List<User> res = new ArrayList<>();
        UserPtrVector localList = TeamInterface.getRosterList();
        for (int i = 0; i < localList.size(); i++) {
            cn.jj.rn.kernel.User userPtr = localList.get(i);
            User user = new User(userPtr.getUserId(),
                    DSYStringUtil.convertJJString(userPtr.getNiceName()),
                    "" + userPtr.getFigure(),
                    "" + userPtr.getJjScore(),
                    "" + userPtr.getJjMasterScore(),
                    DSYStringUtil.convertJJString(userPtr.getSignure()),
                    DSYStringUtil.convertJJString(userPtr.getNamePY()),
                    DSYStringUtil.convertJJString(userPtr.getTimestamp()),
                    "" + userPtr.getVip(),
                    "" + userPtr.getMiniCrown(),
                    "" + userPtr.getYearCrown(),
                    "" + userPtr.getMonthCrown()
                    );
            res.add(user);
        }
        return res;
    }

    /**
     * Runs the roster query on a background thread and posts the result to the host as a type 109
     * notice; nothing is returned to the caller.
     */
    public void getRosterListAsync() {
        ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                //调用底层查询list接口
                List<User> list = getRosterList();
                // An empty roster is sent as an empty string, not "[]", so the receiver must
                // handle both forms.
                String res = "";
                if (list != null && list.size() > 0) {
                    res = JSON.toJSONString(list);
                }
                JSONObject msg = new JSONObject();
                msg.put("type", 109);
                msg.put("data", res);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productName", "discovery");
                jsonObject.put("data", msg);

                // The host may still be null if the bridge is not set up yet, and the roster
                // result is then lost.
                NotifyHost host = CommonBridge.notifyHost;
                if (host != null){
                    host.notify(jsonObject.toJSONString());
                }
            }
        });
    }

    //添加好友
    public String addFriend(String uid) {
        // Returns "1" when there is no network. It returns "0" in every other case, including an
        // empty uid where no request is made.
        if (!NetworkChecker.isNetworkConnected(AppContext.getInstance().getContext())) {
            Logger.d(TAG, "addFriend checknetwork not connect : ");
            return "1";
        }
        // Resets the pending list before the new uid is added, so any earlier pending uids are
        // lost.
        needAddFriendUids = new ArrayList<>();
        RosterInterface rosterInterface = new RosterInterface();
        if (!StringUtil.isNullOrEmpty(uid)){
            // new Long(uid) throws NumberFormatException for a non-numeric uid, before the list is
            // updated.
            rosterInterface.GetRosterAddSetting(new Long(uid));
            getNeedAddFriendUids().add(new Long(uid));
        }
        return "0";
    }

    public List<Long> getNeedAddFriendUids() {
        return needAddFriendUids;
    }

    //检查是否是圈子成员
    public String haveCommune(){
        // The kernel result is turned into a string for the JS side.
        return "" + TeamInterface.haveCommune();
    }

    //检查是否好友
    public String isFriend(String uid){
        // uid must be a numeric string; null or non-numeric input throws instead of returning
        // "false".
        return "" + TeamInterface.isFriend(new Long(uid));
    }

    //要求lobby返回 time
    public void sendGetLobbyTime(){
        // Posts a type 127 notice with empty data to ask the host for the lobby time. No reply
        // comes back through this method.
        JSONObject msg = new JSONObject();
        msg.put("type", 127);
        msg.put("data", "");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);

        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    public void updateLobbyTime(String lobbyTime){
        // Stores the value as given under the "lobby_time" preference key, with no parsing or
        // checks.
        DSYSharePreferenceUtil.getInstance().put("lobby_time", lobbyTime);
    }

    //获取自己创建的球队消息
    public String getOwnTeamInviteMsg(String paramStr){
        // paramStr must be a JSON object. A missing tourneyId or teamId key gives null, which is
        // passed on to convertToJJString.
        JSONObject params = JSON.parseObject(paramStr);
        String tourneyIdStr = params.getString("tourneyId");
        String teamIdStr = params.getString("teamId");

        TeamInviteVector teamInviteVector = TeamInterface.queryTeamInvites(DSYStringUtil.convertToJJString(tourneyIdStr), DSYStringUtil.convertToJJString(teamIdStr));
        List<Team> res = new ArrayList<>();
        for (int i = 0; i < teamInviteVector.size(); i++) {
            TeamInvite temp = teamInviteVector.get(i);
            Team team = new Team(temp);

            // Keeps an invite only while it has no ack yet or its ack still equals TEAMACT_CREATE;
            // invites with any other ack are dropped.
            if (StringUtil.isNullOrEmpty(team.getInviteAck())
                    || team.getInviteAck().equals(TeamEnum.eInviteACK.TEAMACT_CREATE.value+"")){//创建中可以用
                if (!StringUtil.isNullOrEmpty(team.getMatchPoint()) && !"0".equals(team.getMatchPoint())){//比赛时间晚于 lobby 时间
                    // matchPoint is in seconds and the lobby time is in milliseconds. For example,
                    // matchPoint 1700000100 against lobby time 1700000000000 ms (1700000000 s)
                    // keeps the invite; an equal value drops it. A non-numeric matchPoint throws
                    // here.
                    if (Long.valueOf(team.getMatchPoint()) > LobbyDateUtil.getInstance().getLobbyTime() / 1000) {
                        res.add(team);
                    }
                }else {
                    // An empty or "0" match point means no start time to check, so the invite is
                    // always kept.
                    res.add(team);
                }
            }
        }
        String str = JSON.toJSONString(res);
        Logger.d(TAG, "getOwnTeamInviteMsg : " + str);
        return str;
    }

    //获取其他人创建的球队消息（tourneyId）
    public String getOtherTeamInviteMsgList(String tourneyIdStr){
        // Unlike the ask list, this invite list is returned in message order without sorting.
        return  JSON.toJSONString(getTeamInviteMsgList(tourneyIdStr));
    }

    //获取申请消息（tourneyId + teamId）
    public String getOtherTeamAskMsgList(JSONObject paramJson){
        String tourneyIdStr = paramJson.getString("tourneyId");
        String teamIdStr = paramJson.getString("teamId");

        List<Team> res = getTeamAskMsgList(tourneyIdStr, teamIdStr);
        // Sorts with Team's own natural ordering before serialising.
        Collections.sort(res);
        return JSON.toJSONString(res);
    }

    private List<Team> getTeamInviteMsgList(String tourneyId) {
        return getTeamMsgListByType(SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE.initIndex, tourneyId, "");
    }

    private List<Team> getTeamAskMsgList(String tourneyId, String teamId) {
        return getTeamMsgListByType(SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_ASK.initIndex, tourneyId, teamId);
    }

    /**
     * Returns Team entries of one custom trans type from the newest message page. The entries must
     * match the tourney, be unhandled and come from someone else. Both invite and ask lists go
     * through here.
     */
    private List<Team> getTeamMsgListByType(int snsTransType, String tourneyId, String teamId) {
        List<Team> res = new ArrayList<>();
        //获取所有消息
        MessageInterface messageInterface = new MessageInterface();
        MessageListModel messageListModel = new MessageListModel();
        IDModel idModel = new IDModel();
        // The same id model values are used again in deleteOtherInviteMsg.
        idModel.setFindID(-3);//总是-3
        idModel.setPID(0);
        idModel.setTID(0);
        idModel.setCID(0);
        // Only page 0 with 50 entries is read, so matching messages beyond the first 50 are never
        // returned.
        messageInterface.LoadMessagesByPage(idModel, 0, 50, messageListModel);

        for (int i = 0; i < messageListModel.getMessageList().size(); i++) {
            MessageModel messageModel = messageListModel.getMessageList().get(i);
            // Messages with a zero timestamp are skipped, since the timestamp becomes the team's
            // send time and time fields.
            if (messageModel != null && messageModel.getTimestamp() != 0
                    && messageModel.getTransTypeParam() == snsTransType) {
                MsgTrans msgTrans = ContentConvertUtil.convertXml2MsgTrans(DSYStringUtil.convertJJString(messageModel.getContentXML()));
                List<CommonContent> contents = msgTrans.getListContents();
                for (CommonContent content : contents) {
                    if (content instanceof Team) {
                        Team team = (Team) content;
                        team.setMsgSendTime(messageModel.getTimestamp()+"");
                        team.setTime(messageModel.getTimestamp()+"");
                        UserInfoModel userInfoModel = messageModel.getSender();
                        // Own uid comes from preferences and defaults to "0". A stored non-numeric
                        // value makes parseInt throw and aborts the whole list.
                        int uid = Integer.parseInt(DSYSharePreferenceUtil.getInstance().get("uid", "0"));

                        // An empty tourneyId makes this test fail for every message, so the result
                        // is then always empty. Messages whose feedback is no longer DEFAULT have
                        // already been answered and are left out.
                        if (!StringUtil.isNullOrEmpty(tourneyId) && team.getTourneyId().equals(tourneyId)
                                && messageModel.getFeedback() == TeamEnum.inviteAck.DEFAULT.value //如果未被处理过（同意接受与拒绝）
                                && uid != userInfoModel.getID()) //自己的消息不接收
                        {
                            team.setUid(messageModel.getSender().getID()+"");
                            team.setUserName(DSYStringUtil.convertJJString(messageModel.getSender().getNickName()));
                            // The invite path passes "" as teamId, so it matches on tourney only.
                            // The ask path also requires an equal teamId.
                            if (StringUtil.isNullOrEmpty(teamId)) {
                                if (!StringUtil.isNullOrEmpty(team.getMatchPoint()) && !"0".equals(team.getMatchPoint())){
                                    // Same second-versus-millisecond deadline check as in
                                    // getOwnTeamInviteMsg: only future match points are kept.
                                    if (Long.valueOf(team.getMatchPoint()) > LobbyDateUtil.getInstance().getLobbyTime() / 1000) {
                                        res.add(team);
                                    }
                                }else {
                                    res.add(team);
                                }
                            } else {
                                if (team.getTeamId().equals(teamId)) {
                                    if (!StringUtil.isNullOrEmpty(team.getMatchPoint()) && !"0".equals(team.getMatchPoint())){
                                        if (Long.valueOf(team.getMatchPoint()) > LobbyDateUtil.getInstance().getLobbyTime() / 1000) {
                                            res.add(team);
                                        }
                                    }else {
                                        res.add(team);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    //处理邀请与邀请回复
    public void sendTeamInvite4Lobby(Team team) {
        // Each of the four send methods posts the serialised Team under its own type code: 117
        // invite, 121 invite ack, 118 ask, 122 ask ack.
        Logger.i("sendTeamInvite4Lobby : " + team.toString());
        JSONObject msg = new JSONObject();
        msg.put("type", 117);
        msg.put("data", JSON.toJSONString(team));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);

        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    public void sendTeamInviteAck4Lobby(Team team) {
        JSONObject msg = new JSONObject();
        msg.put("type", 121);
        msg.put("data", JSON.toJSONString(team));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);

        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    //处理申请与申请回复
    public void sendTeamAsk4Lobby(Team team) {
        Logger.i("sendTeamAsk4Lobby : " + team.toString());
        JSONObject msg = new JSONObject();
        msg.put("type", 118);
        msg.put("data", JSON.toJSONString(team));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);

        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    public void sendTeamAskAck4Lobby(Team team) {
        JSONObject msg = new JSONObject();
        msg.put("type", 122);
        msg.put("data", JSON.toJSONString(team));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);

        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    //删除被邀请后的其他消息
    public void deleteOtherInviteMsgAsync(final Team team){
        // Runs the clean-up off the calling thread; the team object is captured as it is when the
        // task runs.
        ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                deleteOtherInviteMsg(team);
            }
        });
    }

    /**
     * Among invites for the same team, tourney, sender and match point, keeps only the newest one
     * and deletes the older copies. Matches are found by scanning up to 300 loaded messages.
     */
    public void deleteOtherInviteMsg(Team team){
        //删除其他人消息
        //获取所有消息
        MessageInterface messageInterface = new MessageInterface();
        MessageListModel messageListModel = new MessageListModel();
        IDModel idModel = new IDModel();
        idModel.setFindID(-3);//总是-3
        idModel.setPID(0);
        idModel.setTID(0);
        idModel.setCID(0);
        messageInterface.LoadMessagesByPage(idModel, 0, 300, messageListModel);

        long matchPoint = 0;
        try {
            // A missing or non-numeric matchPoint leaves 0, which then matches stored invites
            // whose match point is also 0 or unparsable.
            matchPoint = Long.valueOf(team.getMatchPoint());
        }catch (Exception e){
            Logger.w(e.getMessage());
        }
        String senderUid = team.getUid();
        // With no sender uid the value is "". It can never equal a numeric sender id string, so
        // nothing is deleted.
        if (StringUtil.isNullOrEmpty(senderUid)) senderUid = "";
        ArrayList<Long> sendTimes = new ArrayList<>();
        long maxSendTime = 0;
        for (int i = 0; i < messageListModel.getMessageList().size(); i++) {
            MessageModel messageModel = messageListModel.getMessageList().get(i);
            long matchPointTemp = 0;
            long messageSendTime = 0;
            MsgTrans msgTrans = ContentConvertUtil.convertXml2MsgTrans(DSYStringUtil.convertJJString(messageModel.getContentXML()));
            List<CommonContent> contents = msgTrans.getListContents();
            for (CommonContent content : contents) {
                if (content instanceof Team) {
                    Team bean = (Team) content;
                    try{
                        // Reset per message; a failed parse leaves 0, so it compares like the 0
                        // default above.
                        matchPointTemp = Long.valueOf(bean.getMatchPoint());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        messageSendTime = Long.valueOf(messageModel.getTimestamp());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only TEAMROUND_INVITE messages are considered here; ask messages are never
                    // touched.
                    if ((messageModel.getTransTypeParam() == SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE.initIndex)
                            && bean.getTeamId().equals(team.getTeamId())
                            && bean.getTourneyId().equals(team.getTourneyId())
                            && senderUid.equals(messageModel.getSender().getID() + "")
                            && matchPoint == matchPointTemp) {
                        // Tracks the newest send time across all matches so that it can be spared
                        // in the delete pass.
                        if (messageSendTime > maxSendTime) {
                            maxSendTime = messageSendTime;
                        }
                        sendTimes.add(messageSendTime);
                    }
                }
            }
        }
        // Deletes every collected send time except the maximum. For example, times 100, 200 and
        // 300 delete 100 and 200. Several matches that share the maximum time are all kept.
        for (Long sendTime : sendTimes){
            if (sendTime != maxSendTime){
                IDModel deleteModel = new IDModel();
                deleteModel.setCID(0);
                deleteModel.setTID(0);
                deleteModel.setPID(0);
                deleteModel.setFindID(-3);
                messageInterface.DeleteMessage(idModel, sendTime);
            }
        }
    }

    public void handleTeamMsg(MessageModel messageModel) {
        // Content is parsed before the type checks, even for messages that turn out not to be
        // custom team messages.
        MsgTrans msgTrans = ContentConvertUtil.convertXml2MsgTrans(DSYStringUtil.convertJJString(messageModel.getContentXML()));
        // Only custom trans-type messages are dispatched; any other message goes straight to the
        // refresh notice at the end.
        if (messageModel.getTransType() == SNSEnum.enum_transmsg_type.enum_transmsg_custom.initIndex) {
            if (messageModel.getTransTypeParam() == SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE.initIndex) {
                List<CommonContent> contents = msgTrans.getListContents();
                for (CommonContent content : contents) {
                    if (content instanceof Team) {
                        Team team = (Team) content;
                        team.setUid(messageModel.getSender().getID()+"");
                        team.setUserName(DSYStringUtil.convertJJString(messageModel.getSender().getNickName()));
                        TeamProvider.getInstance().sendTeamInvite4Lobby(team);
                    }
                }
            } else if ((messageModel.getTransTypeParam() == SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE_ACK.initIndex)) {
                // Each Team in the content is forwarded, and team ends up as the last one, which
                // drives the clean-up below.
                Team team = null;
                List<CommonContent> contents = msgTrans.getListContents();
                for (CommonContent content : contents) {
                    if (content instanceof Team) {
                        team = (Team) content;
                        team.setUid(messageModel.getSender().getID() + "");
                        team.setUserName(DSYStringUtil.convertJJString(messageModel.getSender().getNickName()));
                        TeamProvider.getInstance().sendTeamInviteAck4Lobby(team);
                    }
                }
                if (team != null){
                    //接受或拒绝后，删除其他人消息
                    TeamInterface.deleteTeam(DSYStringUtil.convertToJJString(team.getTourneyId()), DSYStringUtil.convertToJJString(team.getTeamId()), DSYStringUtil.convertToJJString(team.getUid()));

                    // Maps the kernel ack code to a feedback state. Save or add agree becomes
                    // AGREE, and save or add refuse becomes REFUSE. Any other numeric code passes
                    // through unchanged, and an empty ack leaves 0. A non-numeric ack throws.
                    int feedBack = 0;
                    if (!StringUtil.isNullOrEmpty(team.getInviteAck())){
                        feedBack = Integer.valueOf(team.getInviteAck());
                        if (feedBack == TeamEnum.eInviteACK.TEAMACT_SAVE_AGREE.value || feedBack == TeamEnum.eInviteACK.TEAMACT_Add_AGREE.value){
                            feedBack = TeamEnum.inviteAck.AGREE.value;
                        }else if (feedBack == TeamEnum.eInviteACK.TEAMACT_SAVE_REFUSE.value || feedBack == TeamEnum.eInviteACK.TEAMACT_Add_REFUSE.value){
                            feedBack = TeamEnum.inviteAck.REFUSE.value;
                        }
                    }
                    //更改消息 feedBack 状态
                    TeamInterface.SetTeamRoundMsgState(messageModel.getTimestamp(), feedBack);
                }
            } else if (messageModel.getTransTypeParam() == SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_ASK.initIndex) {
                // Ask messages are forwarded in the same way as invites, with the sender's uid and
                // nickname filled in first.
                List<CommonContent> contents = msgTrans.getListContents();
                for (CommonContent content : contents) {
                    if (content instanceof Team) {
                        Team team = (Team) content;
                        team.setUid(messageModel.getSender().getID()+"");
                        team.setUserName(DSYStringUtil.convertJJString(messageModel.getSender().getNickName()));
                        TeamProvider.getInstance().sendTeamAsk4Lobby(team);
                    }
                }
            } else if ((messageModel.getTransTypeParam() == SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_ASK_ACK.initIndex)) {
                Team team = null;
                List<CommonContent> contents = msgTrans.getListContents();
                for (CommonContent content : contents) {
                    if (content instanceof Team) {
                        team = (Team) content;
                        team.setUid(messageModel.getSender().getID() + "");
                        team.setUserName(DSYStringUtil.convertJJString(messageModel.getSender().getNickName()));
                        TeamProvider.getInstance().sendTeamAskAck4Lobby(team);
                    }
                }
                // Unlike the invite ack, an ask ack records only the feedback state and does not
                // delete a team record.
                if (team != null){
                    int feedBack = 0;
                    if (!StringUtil.isNullOrEmpty(team.getInviteAck())){
                        feedBack = Integer.valueOf(team.getInviteAck());
                        if (feedBack == TeamEnum.eInviteACK.TEAMACT_SAVE_AGREE.value || feedBack == TeamEnum.eInviteACK.TEAMACT_Add_AGREE.value){
                            feedBack = TeamEnum.inviteAck.AGREE.value;
                        }else if (feedBack == TeamEnum.eInviteACK.TEAMACT_SAVE_REFUSE.value || feedBack == TeamEnum.eInviteACK.TEAMACT_Add_REFUSE.value){
                            feedBack = TeamEnum.inviteAck.REFUSE.value;
                        }
                    }
                    //更改消息 feedBack 状态
                    TeamInterface.SetTeamRoundMsgState(messageModel.getTimestamp(), feedBack);
                }
            }
        }
        //通知列表刷新
        JSONObject msg = new JSONObject();
        // Sent after every message, including ones that matched no branch. The code goes under
        // "teamType", not "data".
        msg.put("type", 6);
        msg.put("teamType", 133);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productName", "discovery");
        jsonObject.put("data", msg);
        NotifyHost host = CommonBridge.notifyHost;
        if (host != null){
            host.notify(jsonObject.toJSONString());
        }
    }

    public int SetTempOrg2FixedSns(int timeUnix) {
        // Passes the Unix time straight to the kernel and returns its result unchanged.
        return TeamInterface.setTempOrg2FixedSns(timeUnix);

    }

    public int isSnsExist(int uid, int id, int type) {
        // Thin pass-through to TeamInterface.isTempSnsExist2 that returns the kernel's int result.
        return TeamInterface.isTempSnsExist2(uid, id, type);
    }
}
