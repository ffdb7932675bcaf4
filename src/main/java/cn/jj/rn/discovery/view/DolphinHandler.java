/*
 * Turns kernel notifications, delivered as Android Message objects keyed by KernelNotify codes,
 * into React Native events sent through EventUtil on the shared React application context. Each
 * message's Bundle is converted to a WritableMap that becomes the event payload, or an empty map
 * when there is no Bundle. Most codes only forward that payload under a fixed event name. The
 * connection codes can also show a toast when logging is enabled, and the roster add setting code
 * may send a friend request. The unread message code tags its payload, and the local data code
 * sends the owner's user map instead. Codes not listed send nothing.
 */
package cn.jj.rn.discovery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.provider.GroupProvider;
import cn.jj.rn.discovery.provider.TeamProvider;
import cn.jj.rn.discovery.rnmodule.RNUserModule;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.MainInterface;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DolphinHandler extends Handler {
    public String TAG = "DolphinHandler";
    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG, "handleMessage what : " + msg.what);
        Bundle b = msg.getData();
        // Starts as an empty map, so forwarding cases never send null when the message carries no
        // Bundle.
        WritableMap data = Arguments.createMap();
        if (b != null) {
            data = Arguments.fromBundle(b);
        }

        switch (msg.what) {
            case KernelNotify.KEY_CONNECT_ERROR:
                // The toast only appears when logging is enabled; a failure to show it is logged
                // and does not stop the onDisConnect event below.
                if (Logger.isEnabled()) {
                    String text = "Disconnect!!!!!!!!";
                    try {
                        Toast.makeText(AppContext.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Logger.e(TAG, "KEY_CONNECT_ERROR, Toast.makeText ERROR!!!");
                    }
                }

                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDisConnect", data);
                break;

            case KernelNotify.KEY_CONNECT_OK:
                // Reads b directly, so this message must carry a Bundle; a missing result key
                // reads as false, which skips the toast but still sends onConnect.
                boolean isSuccess = b.getBoolean("result");
                if (isSuccess && Logger.isEnabled()) {
                    try {
                        JJString kernelVersion = MainInterface.getKernelVersion();
                        String text = "Connect!!!!!!!! dolphin so version: " + DSYStringUtil.convertJJString(kernelVersion);
                        Toast.makeText(AppContext.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Logger.e(TAG, "KEY_CONNECT_OK, Toast.makeText ERROR!!!");
                    }
                }
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onConnect", data);
                break;

            case KernelNotify.KEY_LOGIN:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLogin", data);
                break;

            case KernelNotify.KEY_SESSION_CHANGED:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSessionChanged", data);
                break;

            case KernelNotify.KEY_MESSAGE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onMessageChanged", data);
                break;

            case KernelNotify.KEY_GET_USER_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserProperty", data);
                break;

            case KernelNotify.KEY_GET_GROUP_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetGroupProperty", data);
                break;

            case KernelNotify.KEY_CREATE_GROUP:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onCreateGroup", data);
                break;

            case KernelNotify.KEY_ROSTER_DELETE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onDeleteRoster", data);
                break;

            case KernelNotify.KEY_MODIFY_GROUP_INTRODUCTION:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupIntroduction", data);
                break;

            case KernelNotify.KEY_SNS_EXIT:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsExit", data);
                break;

            case KernelNotify.KEY_SNS_DISMISS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDismiss", data);
                break;

            case KernelNotify.KEY_MODIFY_SNS_RECEIVE_TYPE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifySnsReceiveType", data);
                break;

            case KernelNotify.KEY_MODIFY_GROUP_INVITE_TYPE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyGroupInviteType", data);
                break;

            case KernelNotify.KEY_SNS_MEMBER_ONLINE_STATUS:
                // Event names go out exactly as written; this one, OnTeamRoundMessage and
                // OnGiveGoodCheck start with a capital O, unlike the rest.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnSnsMemberOnlineStatus", data);
                break;

            case KernelNotify.KEY_SNS_MEMBER_PREVENT:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsMemberPrevent", data);
                break;

            case KernelNotify.KEY_SNS_DELETE_MEMBER:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onSnsDeleteMember", data);
                break;

            case KernelNotify.KEY_TEAM_ROUND_MESSAGE:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnTeamRoundMessage", data);
                break;

            case KernelNotify.KEY_GET_ROSTER_ADD_SETTING: {
                // Both values come straight from the Bundle, which must be present; absent keys
                // read as 0.
                int uid = b.getInt("uid");
                int joinType = b.getInt("join_type");
                data = Arguments.fromBundle(b);
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetRosterAddSetting", data);
                // A friend request goes out only when join_type is not 3 and the uid is in
                // TeamProvider's pending set; the null check covers the case where that set does
                // not exist.
                boolean isNeedAddFriend = joinType != 3 && TeamProvider.getInstance().getNeedAddFriendUids() != null && TeamProvider.getInstance().getNeedAddFriendUids().contains(Long.valueOf(uid));
                if (isNeedAddFriend) {
                    // The int uid is widened to long to match the set's Long entries, and the
                    // request carries a fixed greeting text.
                    GroupProvider.getInstance().addOrReplyRoster((long)uid, "", 10, "和你一起打比赛很开心,加个好友吧!");
                    // Dropping the uid from the pending set means a later notification for the
                    // same uid sends no second request.
                    TeamProvider.getInstance().getNeedAddFriendUids().remove(Long.valueOf((long)uid));
                }
                break;
            }

            case KernelNotify.KEY_GIVE_GOODS_CHECK:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "OnGiveGoodCheck", data);
                break;

            case KernelNotify.KEY_ADD_OR_REPLY_ROSTER:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onAddOrReplyRoster", data);
                break;

            case KernelNotify.KEY_MODIFY_USER_SIGN_PROPERTY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onModifyUserSignProperty", data);
                break;

            case KernelNotify.KEY_JOIN_SNS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onJoinSns", data);
                break;

            case KernelNotify.KEY_GIVE_GOODS:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGiveGoods", data);
                break;

            case KernelNotify.KEY_GET_USE_MONEY:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onGetUserMoney", data);
                break;

            case KernelNotify.KEY_SEND_UNREAD_MSG:
                // Adds type 9 to the forwarded payload, replacing any type key from the Bundle,
                // and sends it as a lobby message.
                data.putInt("type", 9);
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLobbyMsg", data);
                break;

            case KernelNotify.KEY_INVITEUSER_TOSNS_ACK:
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onInviteSnsAck", data);
                break;

            case KernelNotify.KEY_INIT_LOCALDATA_END: {
                // Ignores the message payload and sends the current owner's user, as converted by
                // RNUserModule, instead.
                WritableMap ownerUser = RNUserModule.convertToUserMap(UserInterface.getOwn());
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onStartInitLocalData", ownerUser);
            }
            break;
        }
    }
}
