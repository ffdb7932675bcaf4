/*
 * Relays kernel notifications, which arrive as Android Messages, to React Native as named device
 * events. handleMessage converts the message Bundle into a WritableMap and picks the JS event name
 * from msg.what. Most cases forward that map unchanged through EventUtil.sendEvent, using the
 * React context held by ContextHolder. The roster-add-setting case may also send a friend request
 * and update TeamProvider's pending uid list. The unread-message case adds a type field, and the
 * local-data-init case sends the current user's data instead of the bundle.
 */
package cn.jj.rn.discovery.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.provider.GroupProvider;
import cn.jj.rn.discovery.provider.TeamProvider;
import cn.jj.rn.discovery.rnmodule.RNUserModule;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DolphinHandler extends Handler {
    private String TAG = DolphinHandler.class.getSimpleName();

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // The empty map is a fallback, so cases that forward args still send a non-null payload
        // when no bundle is present.
        WritableMap args = Arguments.createMap();
        if (bundle != null) {
            args = Arguments.fromBundle(bundle);
        }
        // A what value that matches no case falls through the switch, and nothing is sent.
        switch (msg.what) {
            case KernelNotify.KEY_MESSAGE:
                // The React context is fetched at send time, so each event goes to whatever
                // context ContextHolder holds at that moment.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onMessageChanged", args);
                break;
            case KernelNotify.KEY_SESSION_CHANGED:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSessionChanged", args);
                break;
            case KernelNotify.KEY_CONNECT_OK:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onConnect", args);
                break;
            case KernelNotify.KEY_LOGIN:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLogin", args);
                break;
            case KernelNotify.KEY_CONNECT_ERROR:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDisConnect", args);
                break;
            case KernelNotify.KEY_GET_USER_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserProperty", args);
                break;
            case KernelNotify.KEY_GET_GROUP_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetGroupProperty", args);
                break;
            case KernelNotify.KEY_CREATE_GROUP:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onCreateGroup", args);
                break;
            case KernelNotify.KEY_MODIFY_GROUP_INTRODUCTION:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupIntroduction", args);
                break;
            case KernelNotify.KEY_SNS_EXIT:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsExit", args);
                break;
            case KernelNotify.KEY_SNS_DISMISS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDismiss", args);
                break;
            case KernelNotify.KEY_MODIFY_SNS_RECEIVE_TYPE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifySnsReceiveType", args);
                break;
            case KernelNotify.KEY_MODIFY_GROUP_INVITE_TYPE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupInviteType", args);
                break;
            case KernelNotify.KEY_SNS_MEMBER_ONLINE_STATUS:
                // This event name starts with a capital O, so JS must subscribe with exactly this
                // spelling. The same applies to KEY_TEAM_ROUND_MESSAGE and
                // KEY_GIVE_GOODS_CHECK.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnSnsMemberOnlineStatus", args);
                break;
            case KernelNotify.KEY_SNS_MEMBER_PREVENT:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsMemberPrevent", args);
                break;
            case KernelNotify.KEY_SNS_DELETE_MEMBER:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDeleteMember", args);
                break;
            case KernelNotify.KEY_ROSTER_DELETE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDeleteRoster", args);
                break;
            case KernelNotify.KEY_TEAM_ROUND_MESSAGE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnTeamRoundMessage", args);
                break;
            case KernelNotify.KEY_GET_ROSTER_ADD_SETTING:
                // This case reads the bundle directly. Bundle.getInt returns 0 for a missing key,
                // so an absent uid or join_type is treated as 0.
                int uid = bundle.getInt("uid");
                int joinType = bundle.getInt("join_type");
                WritableMap writableMap = Arguments.fromBundle(bundle);
                // The settings event is sent before the friend-request check, so JS receives it
                // whether or not a request follows.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetRosterAddSetting", writableMap);
                // join_type 不为 3 且该 uid 在待加好友列表中时，发送好友申请
                if (joinType != 3 && TeamProvider.getInstance().getNeedAddFriendUids() != null &&
                        TeamProvider.getInstance().getNeedAddFriendUids().contains((long) uid)) {
                    // The int uid is widened to long to match the entries checked by contains. The
                    // request is sent with an empty string, the value 10 and a fixed greeting
                    // text.
                    GroupProvider.getInstance().addOrReplyRoster((long) uid, "", 10, "和你一起打比赛很开心,加个好友吧!");
                    // Boxing to Long selects remove(Object), which removes the matching uid. On a
                    // List, an int argument would call remove(int index) instead. Removing the uid
                    // stops a later settings reply for the same uid from sending a second request.
                    TeamProvider.getInstance().getNeedAddFriendUids().remove((Long) (long) uid);
                }
                break;
            case KernelNotify.KEY_GIVE_GOODS_CHECK:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnGiveGoodCheck", args);
                break;
            case KernelNotify.KEY_ADD_OR_REPLY_ROSTER:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onAddOrReplyRoster", args);
                break;
            case KernelNotify.KEY_MODIFY_USER_SIGN_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyUserSignProperty", args);
                break;
            case KernelNotify.KEY_JOIN_SNS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onJoinSns", args);
                break;
            case KernelNotify.KEY_GIVE_GOODS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGiveGoods", args);
                break;
            case KernelNotify.KEY_GET_USE_MONEY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserMoney", args);
                break;
            case KernelNotify.KEY_SEND_UNREAD_MSG:
                // putInt overwrites any type key that came from the bundle, so onLobbyMsg
                // listeners always see 9 here.
                args.putInt("type", 9);
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLobbyMsg", args);
                break;
            case KernelNotify.KEY_INVITEUSER_TOSNS_ACK:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onInviteSnsAck", args);
                break;
            case KernelNotify.KEY_INIT_LOCALDATA_END:
                // The bundle is ignored for this key. The payload is the own user from
                // UserInterface, converted by RNUserModule.convertToUserMap.
                WritableMap own = RNUserModule.convertToUserMap(UserInterface.getOwn());
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onStartInitLocalData", own);
                break;
        }
    }
}
