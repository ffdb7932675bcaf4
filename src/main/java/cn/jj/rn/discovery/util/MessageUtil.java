/*
 * Flattens a kernel MessageModel into a WritableMap for React Native. The map holds the decoded
 * content XML, the SNS id parts, type and status fields, the timestamp, and the receiver and
 * sender identities. Numeric fields mostly go through putDouble, so long values above 2^53 lose
 * precision. When an avatar is 0, the code falls back to the figure from UserInterface.getUserInfo
 * for that id. The message, its SNS id, receiver and sender are dereferenced directly and must be
 * non-null.
 */
package cn.jj.rn.discovery.util;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class MessageUtil {
    public static WritableMap parseMessage(MessageModel message){
        WritableMap map = Arguments.createMap();
        String rec_id = DSYStringUtil.convertJJString(message.getContentXML());
        Logger.d("message  = " + rec_id);
        map.putString("content", rec_id);

        IDModel snsid =  message.getSnsID();
        map.putInt("cid", snsid.getCID());
        map.putDouble("pid", (double)snsid.getPID());
        map.putInt("tid", snsid.getTID());
        map.putInt("find_id", snsid.getFindID());

        map.putDouble("trans_type", (double)message.getTransType());
        map.putDouble("trans_type_param", (double)message.getTransTypeParam());
        map.putDouble("read_status", (double)message.getReadStatus());
        map.putDouble("feed_back", (double)message.getFeedback());
        map.putDouble("record_type", (double)message.getRecordType());
        map.putDouble("I64MsgBusinessID", (double)message.getI64MsgBusinessID());

        map.putDouble("reserve_flag", (double)message.getReserveFlag());

        /******************** 时间戳 ********************/
        double localtimestamp = (double)message.getTimestamp();
        // The same timestamp fills both _id and createdAt.
        map.putDouble("_id", localtimestamp);
        map.putDouble("createdAt", localtimestamp);


        UserInfoModel receiver = message.getReceiver();
        int group_creator = receiver.getExtraInfo2();
        map.putInt("group_creator", group_creator);

        long receiver_id = receiver.getID();
        map.putDouble("receiver_id", (double)receiver_id);
        Logger.d("LOG_MESSAGE_UTIL receiver.getNickName() = " + receiver.getNickName());
        String receiver_name = DSYStringUtil.convertJJString(receiver.getNickName());
        Logger.d("LOG_MESSAGE_UTIL receiverName = " + receiver_name);

        map.putString("receiver_name", receiver_name);
        // If the receiver's avatar is 0, the stored user's figure is used instead, so avatar 0
        // with figure 12 gives "12"; a null user from getUserInfo would throw.
        String receiver_avatar = String.valueOf(receiver.getAvatar() == 0 ? UserInterface.getUserInfo(
                receiver_id).getFigure() : receiver.getAvatar());

        map.putString( "receiver_avatar", receiver_avatar);

        /******************** sender ********************/
        UserInfoModel sender = message.getSender();
        long sender_id = sender.getID();
        String sender_name = DSYStringUtil.convertJJString(sender.getNickName());
        long avatar = sender.getAvatar();
        // Same fallback as the receiver, with the avatar read as long.
        String sender_avatar = String.valueOf(avatar == 0 ? UserInterface.getUserInfo(sender_id).getFigure() : avatar);
        map.putDouble("sender_id", (double)sender_id);
        map.putString("sender_name", sender_name);
        map.putString("sender_avatar", sender_avatar);
        return map;
    }
}
