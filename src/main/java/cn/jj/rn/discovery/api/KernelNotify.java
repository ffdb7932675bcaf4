/*
 * Receives callbacks from the native kernel and turns each one into an Android Message for a
 * single static DolphinHandler, using the int KEY_ constants as Message.what and the String KEY_
 * constants as Bundle keys. Connection and login callbacks also drive LoginProvider when login is
 * not run from JS: they start a login, refresh the token, reconnect or cancel. A few callbacks
 * instead send a JSON string to CommonBridge.notifyHost. Messages are only delivered after
 * setHandler has been called; until then each event is logged and dropped. Many handlers queue a
 * KEY_SEND_UNREAD_MSG message with no data after their main message.
 */
package cn.jj.rn.discovery.api;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.NetworkChecker;
import cn.jj.rn.discovery.provider.LoginProvider;
import cn.jj.rn.discovery.provider.TeamProvider;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.view.DolphinHandler;
import cn.jj.rn.kernel.AddRosterModel;
import cn.jj.rn.kernel.CommonNotifyInterface;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.MainInterface;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.ResGiveGoodsCheckModel;
import cn.jj.rn.kernel.ResLoginModel;
import cn.jj.rn.kernel.RosterAddSetting;
import cn.jj.rn.kernel.SessionItemModel;
import cn.jj.rn.kernel.SnsGroup;
import cn.jj.rn.kernel.SnsGroupPtrVector;
import cn.jj.rn.kernel.User;
import cn.jj.rn.kernel.UserInfoModel;
import cn.jj.rn.kernel.UserMoneyModel;
import cn.jj.rn.kernel.UserPtrVector;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.util.ThreadPoolExecutor;

/**
 * Kernel callback sink. Each override copies the callback arguments into a Bundle and hands it to
 * notifyMessage; no state is kept per call except in LoginProvider and the static handler.
 */
public class KernelNotify extends CommonNotifyInterface {

    public final String TAG = "RNN_Notify";

	/**
	 * Lazily created by getInstance. It is a public static field and the constructor is public, so
	 * code can still create or replace instances outside getInstance.
	 */
	public static KernelNotify instance;

	public KernelNotify() {
	}

	/**
	 * Synchronized so two threads calling it at the same time cannot both see null and build two
	 * instances. Returns the base type so callers depend only on the kernel interface.
	 */
	public static synchronized CommonNotifyInterface getInstance() {
		if (instance == null) {
			instance = new KernelNotify();
		}
		return instance;
	}

	/**
	 * Message.what codes read by the handler. KEY_CONNECT_OK is sent after every connect attempt,
	 * successful or not; the outcome is in the "result" boolean of its Bundle.
	 */
	public static final int KEY_CONNECT_ERROR = 1;
	public static final int KEY_CONNECT_OK = 2;
	public static final int KEY_LOGIN = 3;
	public static final int KEY_SESSION_CHANGED = 100;
	public static final int KEY_MESSAGE = 101;
	public static final int KEY_GET_USER_PROPERTY = 102;
	public static final int KEY_CREATE_GROUP = 104;
	public static final int KEY_GET_GROUP_PROPERTY = 103;
	public static final int KEY_ROSTER_DELETE = 202;
	public static final int KEY_GET_ROSTER_ADD_SETTING = 309;
    public static final int KEY_GIVE_GOODS_CHECK = 310;
    public static final int KEY_ADD_OR_REPLY_ROSTER = 311;
    public static final int KEY_GIVE_GOODS = 314;
	public static final int KEY_GET_USE_MONEY = 315;
	public static final int KEY_INIT_LOCALDATA_END = 318;
    /**
     * Sent with no data after many events, as a signal that unread counts may have changed. It is
     * not tied to one event type.
     */
    public static final int KEY_SEND_UNREAD_MSG = 316;
    public static final int KEY_INVITEUSER_TOSNS_ACK = 317;

	public static final int KEY_MODIFY_GROUP_INVITE_TYPE = 304;
	public static final int KEY_MODIFY_SNS_RECEIVE_TYPE = 303;
	public static final int KEY_MODIFY_GROUP_INTRODUCTION = 300;
	public static final int KEY_SNS_EXIT = 301;
	public static final int KEY_SNS_DISMISS = 302;
	public static final int KEY_SNS_MEMBER_ONLINE_STATUS = 305;
    public static final int KEY_SNS_MEMBER_PREVENT = 306;
    public static final int KEY_SNS_DELETE_MEMBER = 307;
    public static final int KEY_TEAM_ROUND_MESSAGE = 308;
    public static final int KEY_MODIFY_USER_SIGN_PROPERTY = 312;
    public static final int KEY_JOIN_SNS = 313;

	/**
	 * Bundle keys. Some events write the same value under both an underscore key and a camelCase
	 * key (for example KEY_JOIN_TYPE and KEY_NEW_JOIN_TYPE), so receivers can read either.
	 * KEY_NEW_GROUP_AVATAR and KEY_AVATAR share the string "avatar".
	 */
	public static final String KEY_ONLINE_STATE = "online_state";
	public static final String KEY_CREATE_TIME = "create_time";
	public static final String KEY_PREVENT = "prevent";
	public static final String KEY_NEW_GROUP_AVATAR = "avatar";
	public static final String KEY_NEW_CREATE_TIME = "createTime";
	public static final String KEY_NEW_COUNT = "memberCount";
	public static final String KEY_NEW_GROUP_INFO = "groupInfo";
	public static final String KEY_NEW_OWNER_NICK = "ownerName";
	public static final String KEY_NEW_GROUP_NOTO = "note";
	public static final String KEY_NEW_JOIN_TYPE = "joinType";
	public static final String KEY_JOIN_TYPE = "join_type";
	public static final String KEY_IS_OK = "is_ok";
	public static final String KEY_RECEIVE_TYPE = "receive_type";
	public static final String KEY_PRESENT_UID = "present_uid";
	public static final String KEY_PRESENT_BALANCE = "present_balance";
	public static final String KEY_PRESENT_MOBILE_BIND = "present_mobile_bind";
	public static final String KEY_RECV_UID = "recv_uid";
	public static final String KEY_RECV_BALANCE = "recv_balance";
	public static final String KEY_RECV_MOBILE_BIND = "recv_mobile_bind";
	public static final String KEY_PRESENT_SCHEME_ID = "present_scheme_id";
	public static final String KEY_RESERVE_1 = "reserve_1";
	public static final String KEY_RESERVE_2 = "reserve_2";
	public static final String KEY_USER_OBJECT = "user_object";
	public static final String KEY_RECORD_TYPE = "record_type";
    public static final String KEY_I64MSG_BUSINESS_ID = "I64MsgBusinessID";
    public static final String KEY_RESERVE_FLAG = "reserve_flag";

	public static final String KEY_CID = "cid";
	public static final String KEY_TID = "tid";
	public static final String KEY_PID = "pid";
	public static final String KEY_UID = "uid";
	public static final String KEY_NAME = "nickName";
	public static final String KEY_COUNT = "count";
	public static final String KEY_ID = "_id";
	public static final String KEY_FEEDBACK = "feed_back";
	public static final String KEY_FINDID = "find_id";
	public static final String KEY_READ_STATUS = "read_status";
	public static final String KEY_CREATE_AT = "createdAt";
	public static final String KEY_LOGIN_RESULT = "login_result";
	public static final String KEY_CONTENT_XML = "content_xml";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_SIGN = "signure";
	public static final String KEY_EXP = "exp";
	public static final String KEY_MASTER_SCORE = "jjMasterScore";
	public static final String KEY_RECEIVER_ID = "receiver_id";
	public static final String KEY_RECEIVER_NAME = "receiver_name";
	public static final String KEY_RECEIVER_AVATAR = "receiver_avatar";
	public static final String KEY_SENDER_ID = "sender_id";
	public static final String KEY_SENDER_NAME = "sender_name";
	public static final String KEY_SENDER_AVATAR = "sender_avatar";
	public static final String KEY_TRANS_TYPE = "trans_type";
	public static final String KEY_TRANS_TYPE_PARAM = "trans_type_param";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_GROUP_NAME = "name";
	public static final String KEY_GROUP_AVATAR = "group_avatar";
	public static final String KEY_GROUP_INFO = "info";
	public static final String KEY_OWNER_NICK = "owner_nick";
	public static final String KEY_CREATER = "creater";
	public static final String KEY_GROUP_CREATOR = "group_creator";


    /**
     * Shared by every instance because it is static. Stays null until setHandler runs, and any
     * event before then is logged and discarded by notifyMessage.
     */
    public static DolphinHandler handler;

    /**
     * Replaces any earlier handler. Passing null stops delivery: later events are only logged.
     */
    public static void setHandler(DolphinHandler ha) {
        handler = ha;
    }

    /**
     * Builds the Message through the handler's own obtainMessage, so the Message is already
     * targeted at that handler. sendMessage queues it to run on the handler's looper thread, which
     * lets kernel callbacks return without doing UI work. A null Bundle leaves the Message data
     * unset instead of attaching an empty Bundle.
     */
    private void notifyMessage(int what, Bundle happenedData) {
        if (handler != null) {
            Message message  = handler.obtainMessage(what);
            if (happenedData != null){
                message.setData(happenedData);
            }
            handler.sendMessage(message);

        }else {
            Logger.d(TAG, "Notify notifyMessage handler == null :");
        }
    }

	@Override
	public void OnConnect(boolean bOK) {
		// On the native login path (isLoginByJs false), a good connection starts login at once. A
		// failed connection only acts when the state is already LOGINED: a background task then
		// checks the network and either fetches a token or cancels the login. In the JS path this
		// method only reports the result.
		Logger.d(TAG, "LoginController TAG_CONNECT result :" + bOK);

        if (!LoginProvider.getInstance().isLoginByJs) {
            if (bOK) {
                LoginProvider.getInstance().login();
            } else if(LoginProvider.getInstance().getLoginState() == LoginProvider.LoginTypeEnum.LOGINED.initIndex ){

                // The network check and the token request run off the callback thread, so this
                // callback returns without waiting for them.
                ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkChecker.isNetworkConnected(AppContext.getInstance().getContext())) {
                            Logger.d(TAG, "LoginProvider TAG_CONNECT REQ_MSG_TYPE_TOKEN :");
                            LoginProvider.getInstance().getToken();
                        } else {
                            Logger.d(TAG, "LoginProvider TAG_CONNECT cancelLogin :");
                            LoginProvider.getInstance().cancelLogin();
                        }
                    }
                });
            }
        }


        // Sent on both success and failure. The Bundle tells the receiver which login path is
        // active and whether the connection succeeded.
        Bundle happenedData = new Bundle();
        happenedData.putBoolean("loginByJs", LoginProvider.getInstance().isLoginByJs);
        happenedData.putBoolean("result", bOK);
        notifyMessage(KEY_CONNECT_OK,happenedData);
	}

	@Override
	public void OnDisconnect() {
        Logger.e(TAG, "LoginController TAG_OnDisconnect !!!!!!!!!!!!!!!!!!!!!!");
        // Reconnects through a new MainInterface only when the device has a network. Otherwise it
        // cancels the login rather than retrying. The JS path skips both and leaves recovery to
        // its own code.
        if (!LoginProvider.getInstance().isLoginByJs) {
            if (NetworkChecker.isNetworkConnected(AppContext.getInstance().getContext())) {
                MainInterface mainController = new MainInterface();
                mainController.ReConnect();
            } else {
                LoginProvider.getInstance().cancelLogin();
            }
        }

        // KEY_CONNECT_ERROR carries only the loginByJs flag. The disconnect itself is the event,
        // so there is no result field.
        Bundle happenedData = new Bundle();
        happenedData.putBoolean("loginByJs", LoginProvider.getInstance().isLoginByJs);

        notifyMessage(KEY_CONNECT_ERROR,happenedData);
	}

	@Override
	public void OnLogin(ResLoginModel resModel) {
		Logger.i(TAG, "LoginProviderNotify onLogin ====" + Thread.currentThread().getName());
		// A null resModel counts as a failure: the error log prints null and the state becomes
		// LOGINFAILED.
		if (resModel != null && resModel.getIsSuccess()) {

			Logger.d("LoginProviderTAG_LOGIN success!");
            // Resets LoginProvider's reconnect counter after a successful login so the next
            // failure starts counting from zero.
            LoginProvider.reconnectTime = 0;

			LoginProvider.getInstance().setLoginState(LoginProvider.LoginTypeEnum.LOGINED.initIndex);
            // Native path only. Sends the host {"productName":"discovery","data":{"type":19}}. If
            // CommonBridge.notifyHost is null, nothing is sent and no error occurs.
            if (!LoginProvider.getInstance().isLoginByJs) {
                JSONObject json = new JSONObject();
                json.put("type", Integer.valueOf(19));
                JSONObject jsonData = new JSONObject();
                jsonData.put("productName", "discovery");
                jsonData.put("data",  json);
                NotifyHost notifyHost = CommonBridge.notifyHost;
                if( notifyHost != null )
                    notifyHost.notify(jsonData.toJSONString());
            }
		} else {
			Logger.e("LoginProviderTAG_LOGIN fail ! : " + (resModel != null ? resModel.getErrorCode() : null));
			LoginProvider.getInstance().setLoginState(LoginProvider.LoginTypeEnum.LOGINFAILED.initIndex);
            // After a failed native login the token is requested again. The JS path only gets the
            // KEY_LOGIN message below.
            if (!LoginProvider.getInstance().isLoginByJs) {
                LoginProvider.getInstance().reGetToken();
            }
		}

        Bundle happenedData = new Bundle();
        happenedData.putBoolean("loginByJs", LoginProvider.getInstance().isLoginByJs);
                    // Computes the same success test as the branch above, so a null model gives
                    // result=false.
                    happenedData.putBoolean("result", resModel != null && resModel.getIsSuccess());
        notifyMessage(KEY_LOGIN,happenedData);
	}

	@Override
	public void OnMessage(MessageModel message) {
		Logger.d(TAG, "OnMessage : " + message.getTransType() + ", " + message.getTransTypeParam());
		// Only transfer types 1 and 2 continue; any other value returns before anything is posted.
		// For example, type 3 returns here and neither KEY_MESSAGE nor the unread signal is sent.
		if (message.getTransType() != 2 && message.getTransType() != 1 ) {
			return;
		} else if (message.getTransType() == 2 && message.getTransType() == 4 ) {
			return;
		}

		Bundle bundletLoginSucc=new Bundle();
		// The kernel JJString content is converted to a Java String before it is put into the
		// Bundle.
		String messageContent = DSYStringUtil.convertJJString(message.getContentXML());
		Logger.d("message  = " + messageContent);
		bundletLoginSucc.putString("content", messageContent);
		IDModel sessionMsgID = message.getSnsID();
		// The session id parts are stored as ints except PID, which is stored as a double.
		// Receivers must read each key with the matching type.
		bundletLoginSucc.putInt(KEY_CID, sessionMsgID.getCID());
		bundletLoginSucc.putDouble(KEY_PID, sessionMsgID.getPID());
		bundletLoginSucc.putInt(KEY_TID, sessionMsgID.getTID());
		bundletLoginSucc.putInt(KEY_FINDID, sessionMsgID.getFindID());
		// Numeric fields are stored as doubles. Integers above 2^53 cannot all be held exactly in
		// a double and would be rounded.
		bundletLoginSucc.putDouble(KEY_TRANS_TYPE, message.getTransType());
		bundletLoginSucc.putDouble(KEY_TRANS_TYPE_PARAM, message.getTransTypeParam());
		bundletLoginSucc.putDouble(KEY_READ_STATUS, message.getReadStatus());
		bundletLoginSucc.putDouble(KEY_FEEDBACK, message.getFeedback());

		bundletLoginSucc.putDouble(KEY_RECORD_TYPE, message.getRecordType());
        bundletLoginSucc.putDouble(KEY_I64MSG_BUSINESS_ID, message.getI64MsgBusinessID());
        bundletLoginSucc.putDouble(KEY_RESERVE_FLAG, message.getReserveFlag());

		// For message order in UI
		double timestamp = message.getTimestamp();
		// Both keys get the same timestamp value, so ordering by either key gives the same result.
		bundletLoginSucc.putDouble(KEY_ID, timestamp);
		bundletLoginSucc.putDouble(KEY_CREATE_AT, timestamp);
		// For message information
		UserInfoModel receiver = message.getReceiver();
		// The receiver's getExtraInfo2 value is published under the group_creator key.
		bundletLoginSucc.putInt(KEY_GROUP_CREATOR, receiver.getExtraInfo2());
		bundletLoginSucc.putDouble(KEY_RECEIVER_ID, receiver.getID());
		bundletLoginSucc.putString(KEY_RECEIVER_NAME, DSYStringUtil.convertJJString(receiver.getNickName()));
		// Avatars are sent as decimal strings of the numeric id. For example, avatar 42 becomes
		// "42".
		bundletLoginSucc.putString(KEY_RECEIVER_AVATAR, String.valueOf(receiver.getAvatar()));

		UserInfoModel sender = message.getSender();
		long senderId = sender.getID();
		String senderName = DSYStringUtil.convertJJString(sender.getNickName());
		long senderAvatar = sender.getAvatar();
		bundletLoginSucc.putDouble(KEY_SENDER_ID, senderId);
		bundletLoginSucc.putString(KEY_SENDER_NAME, senderName);
		bundletLoginSucc.putString(KEY_SENDER_AVATAR, String.valueOf(senderAvatar));



        // Both messages go to the same handler queue. The message payload is queued before the
        // unread signal, so a receiver sees the new message before it recounts.
        notifyMessage(KEY_MESSAGE,bundletLoginSucc);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
	}

	@Override
	public void OnTeamRoundMessage(MessageModel message) {
        Logger.d(TAG, "OnTeamRoundMessage ..." + DSYStringUtil.convertJJString(message.getContentXML()) + ", " + message.getSnsID().getCID());
        Bundle happenedData = new Bundle();
        happenedData.putInt(KEY_CID, message.getSnsID().getCID());
        happenedData.putInt(KEY_TID, message.getSnsID().getTID());
        // Unlike OnMessage, PID is cast to int here, so only its low 32 bits are kept. Receivers
        // of KEY_TEAM_ROUND_MESSAGE read pid as an int.
        happenedData.putInt(KEY_PID, (int)message.getSnsID().getPID());
        happenedData.putInt(KEY_FINDID, message.getSnsID().getFindID());
        happenedData.putDouble(KEY_RECORD_TYPE, message.getRecordType());
        happenedData.putDouble(KEY_TRANS_TYPE, message.getTransType());
        happenedData.putDouble(KEY_TRANS_TYPE_PARAM, message.getTransTypeParam());
        happenedData.putDouble(KEY_SENDER_ID, message.getSender().getID());
        happenedData.putString(KEY_SENDER_NAME, DSYStringUtil.convertJJString(message.getSender().getNickName()));
        happenedData.putDouble(KEY_RECEIVER_ID, message.getReceiver().getID());
        happenedData.putString(KEY_RECEIVER_NAME, DSYStringUtil.convertJJString(message.getReceiver().getNickName()));
        // The content goes under KEY_CONTENT_XML and the time under KEY_TIMESTAMP. OnMessage uses
        // "content", _id and createdAt instead, so the two message kinds have different Bundle
        // shapes.
        happenedData.putString(KEY_CONTENT_XML, DSYStringUtil.convertJJString(message.getContentXML()));
        happenedData.putDouble(KEY_TIMESTAMP, message.getTimestamp());
        happenedData.putDouble(KEY_FEEDBACK, message.getFeedback());
        happenedData.putDouble(KEY_READ_STATUS, message.getReadStatus());
        happenedData.putDouble(KEY_RESERVE_FLAG, message.getReserveFlag());
        happenedData.putDouble(KEY_I64MSG_BUSINESS_ID, message.getI64MsgBusinessID());

        // The UI notification is queued before TeamProvider processes the message. The unread
        // signal comes last, after that processing has run on this thread.
        notifyMessage(KEY_TEAM_ROUND_MESSAGE,happenedData);

        TeamProvider.getInstance().handleTeamMsg(message);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
    }

	@Override
	public void OnGiveGoodCheck(ResGiveGoodsCheckModel ggc) {
        Logger.d(TAG, "OnGiveGoodCheck IN");

        Bundle happenedData = new Bundle();
        // Copies every field of the gift check result as a double, including the two reserve
        // fields. Nothing is interpreted or checked here.
        happenedData.putDouble(KEY_USER_OBJECT, ggc.getUserObject());

        happenedData.putDouble(KEY_PRESENT_UID, ggc.getPresentUID());
        happenedData.putDouble(KEY_PRESENT_BALANCE, ggc.getPresentBalance());
        happenedData.putDouble(KEY_PRESENT_MOBILE_BIND, ggc.getPresentMobileBind());

        happenedData.putDouble(KEY_RECV_UID, ggc.getRecvUID());
        happenedData.putDouble(KEY_RECV_BALANCE, ggc.getRecvBalance());
        happenedData.putDouble(KEY_RECV_MOBILE_BIND, ggc.getRecvMobileBind());

        happenedData.putDouble(KEY_PRESENT_SCHEME_ID, ggc.getPresentSchemeID());

        happenedData.putDouble(KEY_RESERVE_1, ggc.getReserve1());
        happenedData.putDouble(KEY_RESERVE_2, ggc.getReserve2());

        notifyMessage(KEY_GIVE_GOODS_CHECK,happenedData);
    }

	@Override
	public void OnGiveGoods(long code) {

        Logger.d(TAG, "OnGiveGoods IN : " + code);
        Bundle happenedData = new Bundle();
        // The long result code is cast to int. Only its low 32 bits reach the handler.
        happenedData.putInt("code", (int) code);

        notifyMessage(KEY_GIVE_GOODS,happenedData);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
	}




	@Override
	public void OnReceiveGoods(MessageModel message) {
        // Only logs the content. No message is posted for received goods.
        Logger.d(TAG, "OnReceiveGoods = " + DSYStringUtil.convertJJString(message.getContentXML()));
    }

	@Override
	public void OnGetUserMoney(UserMoneyModel money) {
        Logger.d(TAG, "OnGetUserMoney getMATID ..." + money.getMATID());
        Logger.d(TAG, "OnGetUserMoney getBonusVC ..." + money.getBonusVC());
        Logger.d(TAG, "OnGetUserMoney getCertVC ..." + money.getCertVC());
        Logger.d(TAG, "OnGetUserMoney getCoinVC ..." + money.getCoinVC());
        Logger.d(TAG, "OnGetUserMoney getGoldVC ..." + money.getGoldVC());
        Bundle happenedData = new Bundle();
        // Forwards the user id and the five money values as doubles under their getter names, for
        // example "CoinVC".
        happenedData.putDouble("UserID", money.getUserID());
        happenedData.putDouble("MATID", money.getMATID());
        happenedData.putDouble("CoinVC", money.getCoinVC());
        happenedData.putDouble("BonusVC", money.getBonusVC());
        happenedData.putDouble("GoldVC", money.getGoldVC());
        happenedData.putDouble("CertVC", money.getCertVC());
        notifyMessage(KEY_GET_USE_MONEY,happenedData);
    }

	@Override
	public void onGetUserProperty(UserPtrVector users) {
        Logger.d(TAG, "onGetUserProperty ...");
        Bundle happenedData = new Bundle();
        String name = null;
        int uid = 0;
        int portrait = 0;

        // Only the first user of the vector is used; any others are ignored. A null or empty
        // vector still posts KEY_GET_USER_PROPERTY, but the Bundle holds only uid=0.
        if (users != null && users.size() > 0) {
            User user = users.get(0);
            name = DSYStringUtil.convertJJString(user.getNiceName());
            // Long.intValue keeps the low 32 bits, so a user id above Integer.MAX_VALUE turns into
            // a different, possibly negative, int.
            uid = Long.valueOf(user.getUserId()).intValue();
            portrait = user.getFigure();
            happenedData.putString(KEY_NAME, name);
            happenedData.putInt(KEY_UID, uid);
            happenedData.putInt(KEY_AVATAR, portrait);
            happenedData.putInt(KEY_EXP, user.getJjScore());
            happenedData.putInt(KEY_MASTER_SCORE, user.getJjMasterScore());
            happenedData.putString(KEY_SIGN, DSYStringUtil.convertJJString(user.getSignure()));
            // VIP and crown values use literal keys that have no KEY_ constant.
            happenedData.putInt("vip", user.getVip());
            happenedData.putInt("miniCrown",user.getMiniCrown());
            happenedData.putInt("monthCrown",user.getMonthCrown());
            happenedData.putInt("yearCrown",user.getYearCrown());
        }else{
            happenedData.putInt(KEY_UID, uid);

        }
        notifyMessage(KEY_GET_USER_PROPERTY,happenedData);
    }

	@Override
	public void onGetSnsProperty(SnsGroupPtrVector groups) {
        Logger.d(TAG, "onGetSnsProperty ...");
        // Uses only the first group. A null or empty vector still posts KEY_GET_GROUP_PROPERTY,
        // but with no data attached.
        if (groups != null && groups.size() > 0) {
            SnsGroup group = groups.get(0);
            Bundle happenedData = new Bundle();
            happenedData.putString(KEY_GROUP_NAME, DSYStringUtil.convertJJString(group.getName()));

            // The ids are widened to double before they are stored, matching the double ids
            // written by onCreateSns.
            double cid = group.getCid();
            double tid = group.getTid();
            double pid = group.getPid();
            happenedData.putDouble(KEY_CID, cid);
            happenedData.putDouble(KEY_TID, tid);
            happenedData.putDouble(KEY_PID, pid);
            happenedData.putString(KEY_GROUP_AVATAR, DSYStringUtil.convertJJString(group.getImageUrls()));
            happenedData.putInt(KEY_COUNT, group.getMemberCount());
            happenedData.putString(KEY_GROUP_INFO, DSYStringUtil.convertJJString(group.getGroupInfo()));
            happenedData.putString(KEY_OWNER_NICK, DSYStringUtil.convertJJString(group.getOwnerNickname()));
            happenedData.putInt(KEY_CREATER, group.getCreater());
            happenedData.putInt(KEY_CREATE_TIME, group.getCreateTime());

            // Writes the same group data a second time under the camelCase keys. Receivers reading
            // either key set see the same values.
            happenedData.putInt(KEY_NEW_JOIN_TYPE, group.getJoinType());
            happenedData.putInt(KEY_NEW_CREATE_TIME, group.getCreateTime());
            happenedData.putInt(KEY_NEW_COUNT, group.getMemberCount());
            happenedData.putString(KEY_NEW_GROUP_NOTO, DSYStringUtil.convertJJString(group.getNote()));
            happenedData.putString(KEY_NEW_GROUP_INFO, DSYStringUtil.convertJJString(group.getGroupInfo()));
            happenedData.putString(KEY_NEW_GROUP_AVATAR, DSYStringUtil.convertJJString(group.getImageUrls()));
            happenedData.putString(KEY_NEW_OWNER_NICK, DSYStringUtil.convertJJString(group.getOwnerNickname()));

            notifyMessage(KEY_GET_GROUP_PROPERTY,happenedData);
        }else{
            notifyMessage(KEY_GET_GROUP_PROPERTY,null);
        }
    }

	@Override
	public void onSnsExit(int cid, int tid, int pid, boolean isOK) {
		Logger.d(TAG, "onSnsExit ...");
		// Posts the ids and the is_ok flag. Unlike dismiss and member removal, exiting does not
		// queue the unread signal.
		Bundle happenedData = new Bundle();
		happenedData.putInt(KEY_CID, cid);
		happenedData.putInt(KEY_TID, tid);
		happenedData.putInt(KEY_PID, pid);
		happenedData.putBoolean(KEY_IS_OK, isOK);
        notifyMessage(KEY_SNS_EXIT,happenedData);
	}

	@Override
	public void onSnsDismiss(int cid, int tid, int pid, boolean isOK) {
		Logger.d(TAG, "onSnsDismiss ...");
		Bundle happenedData = new Bundle();
		happenedData.putInt(KEY_CID, cid);
		happenedData.putInt(KEY_TID, tid);
		happenedData.putInt(KEY_PID, pid);
		happenedData.putBoolean(KEY_IS_OK, isOK);
        // After a dismissal, the unread signal is queued after the dismiss message.
        notifyMessage(KEY_SNS_DISMISS,happenedData);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
    }

    @Override
    public void onSnsDeleteMember(int cid, int tid, int pid, boolean isOK) {
        Logger.d(TAG, "onSnsDeleteMember ...");
        Bundle happenedData = new Bundle();
        happenedData.putInt(KEY_CID, cid);
        happenedData.putInt(KEY_TID, tid);
        happenedData.putInt(KEY_PID, pid);
        happenedData.putBoolean(KEY_IS_OK, isOK);
        // Same Bundle shape as exit and dismiss, followed by the unread signal.
        notifyMessage(KEY_SNS_DELETE_MEMBER,happenedData);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
    }

    @Override
	public void onCreateSns(SnsGroup group, boolean isOK) {
        // Uses the same old-style keys as the first half of onGetSnsProperty. The isOK argument is
        // not put into the Bundle.
        Logger.d(TAG, "onCreateSns IN " + DSYStringUtil.convertJJString(group.getName()));
        Bundle happenedData = new Bundle();
        happenedData.putString(KEY_GROUP_NAME, DSYStringUtil.convertJJString(group.getName()));
        happenedData.putDouble(KEY_CID, group.getCid());
        happenedData.putDouble(KEY_TID, group.getTid());
        happenedData.putDouble(KEY_PID, group.getPid());
        happenedData.putString(KEY_GROUP_AVATAR, DSYStringUtil.convertJJString(group.getImageUrls()));
        happenedData.putInt(KEY_COUNT, group.getMemberCount());
        happenedData.putString(KEY_GROUP_INFO, DSYStringUtil.convertJJString(group.getGroupInfo()));
        happenedData.putString(KEY_OWNER_NICK, DSYStringUtil.convertJJString(group.getOwnerNickname()));
        happenedData.putInt(KEY_CREATER, group.getCreater());
        happenedData.putInt(KEY_CREATE_TIME, group.getCreateTime());
        notifyMessage(KEY_CREATE_GROUP,happenedData);
	}

    @Override
    public void onModifyUserSignProperty(boolean bResult, long nUserID, JJString nickName) {
        Logger.d(TAG, "onModifyUserSignProperty ...");
        Bundle happenedData = new Bundle();
        // The user id is truncated to int as in onGetUserProperty. The JJString argument is stored
        // under KEY_SIGN.
        happenedData.putInt(KEY_UID, Long.valueOf(nUserID).intValue());
        happenedData.putString(KEY_SIGN, DSYStringUtil.convertJJString(nickName));
        happenedData.putBoolean("isSuccess", bResult);
        notifyMessage(KEY_MODIFY_USER_SIGN_PROPERTY,happenedData);
    }

    @Override
	public void onModifySnsReceiveType(int cid, int tid, int pid, int receiveType) {
		Logger.d(TAG, "onModifySnsReceiveType ...");
        // Posts the group ids together with the new receive type under receive_type.
        Bundle happenedData = new Bundle();
		happenedData.putInt(KEY_CID, cid);
		happenedData.putInt(KEY_TID, tid);
		happenedData.putInt(KEY_PID, pid);
		happenedData.putInt(KEY_RECEIVE_TYPE, receiveType);
        notifyMessage(KEY_MODIFY_SNS_RECEIVE_TYPE,happenedData);
	}

	@Override
	public void onModifyGroupIntroduction(int cid, int tid, int pid, JJString introduction) {
        Logger.d(TAG, "onModifyGroupIntroduction ...");
        // Only the group ids are posted; the introduction text is not put into the Bundle.
        Bundle happenedData = new Bundle();
        happenedData.putInt(KEY_CID, cid);
        happenedData.putInt(KEY_TID, tid);
        happenedData.putInt(KEY_PID, pid);
        notifyMessage(KEY_MODIFY_GROUP_INTRODUCTION, happenedData);
	}

	@Override
	public void onModifyGroupInviteType(int cid, int tid, int pid, int joinType) {
		Logger.d(TAG, "onModifyGroupInviteType ...");
		// The new join type is stored under the underscore key join_type only.
		Bundle happenedData = new Bundle();
		happenedData.putInt(KEY_CID, cid);
		happenedData.putInt(KEY_TID, tid);
		happenedData.putInt(KEY_PID, pid);
		happenedData.putInt(KEY_JOIN_TYPE, joinType);
        notifyMessage(KEY_MODIFY_GROUP_INVITE_TYPE, happenedData);
	}

	@Override
	public void onJoinSns(int cid, int tid, int pid, boolean isOk) {
        Logger.d(TAG, "onJoinSns ... ");
		// Uses literal keys whose values equal KEY_CID, KEY_TID and KEY_PID. The flag is "isOk",
		// not the "is_ok" used by most other acks.
		Bundle happenedData = new Bundle();
		happenedData.putInt("cid", cid);
		happenedData.putInt("tid", tid);
		happenedData.putInt("pid", pid);
		happenedData.putBoolean("isOk", isOk);
		notifyMessage(KEY_JOIN_SNS, happenedData);
	}

	@Override
	public void onAddSnsMember(int cid, int tid, int pid, boolean isOk) {
        Logger.d(TAG, "onAddSnsMember ... ");
        // Posts only the unread signal; the ids and the flag are not forwarded.
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
	}

	@Override
	public void onApplySnsAck(SnsGroup group, long uid, JJString message, int result, JJString nick, boolean isOk) {
        // Only logs; nothing is posted.
        Logger.d(TAG, "onApplySnsAck ... ");

    }

	@Override
	public void onInviteSnsAck(SnsGroup group, long uid, JJString message, int result, JJString reason, boolean isOk) {
        Logger.d(TAG, "onInviteSnsAck ... isOk " + isOk);
        // KEY_INVITEUSER_TOSNS_ACK is also sent by onInviteUserToSnsAck with a different shape.
        // This variant carries only "is_ok" and is followed by the unread signal.
        Bundle happenedData = new Bundle();
        happenedData.putBoolean("is_ok", isOk);
        notifyMessage(KEY_INVITEUSER_TOSNS_ACK, happenedData);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
    }

	@Override
	public void onApplyAck(int cid, int tid, int pid, boolean isOK) {
		// Only logs the ids and the flag; nothing is posted.
		Logger.d(TAG, "cid = " + cid + ", tid = " + tid + ", pid = " + pid + ", isOK = " + isOK);
	}

	@Override
	public void onInviteUserToSnsAck(int cid, int tid, int pid, boolean isOk) {
        Logger.d(TAG, "onInviteUserToSnsAck ...");
        // This variant carries group ids and "isOk" and posts no unread signal. Receivers of the
        // shared code must handle both shapes.
        Bundle happenedData = new Bundle();
        happenedData.putInt(KEY_CID, cid);
        happenedData.putInt(KEY_TID, tid);
        happenedData.putInt(KEY_PID, pid);
        happenedData.putBoolean("isOk", isOk);
        notifyMessage(KEY_INVITEUSER_TOSNS_ACK, happenedData);
    }

	@Override
	public void onApplyFromOther(SnsGroup group, long uid, JJString message, JJString nick) {
        // Only logs; nothing is posted.
        Logger.d(TAG, "onApplyFromOther ...");
	}

	@Override
	public void onInviteFromOther(SnsGroup group, long uid, JJString message) {
		Logger.d(TAG, "onInviteFromOther ...");
		// Posts only the unread signal; the inviting group and user are not forwarded.
		notifyMessage(KEY_SEND_UNREAD_MSG,null);
	}

	@Override
	public void OnAddOrReplyRoster(AddRosterModel roster, boolean isOk) {
		// These logs call getInviteeInfo before the Bundle is built.
		Logger.d("add info type = " + roster.getType());
		Logger.d("add info id = " + roster.getInviteeInfo().getID());
		Logger.d("add info isOk= " + isOk);
		// Builds nested Bundles: the outer one holds "add_info" and "is_ok". add_info holds Type,
		// additionalText and an "InviteeInfo" Bundle that contains only uid as a double.
		Bundle happenedData = new Bundle();
		happenedData.putInt("Type", roster.getType());
		happenedData.putString("additionalText", DSYStringUtil.convertJJString(roster.getAdditionalText()));
		UserInfoModel inv = roster.getInviteeInfo();
		Bundle invitee = new Bundle();
		invitee.putDouble("uid",inv.getID());
		happenedData.putBundle("InviteeInfo",invitee);
		Bundle happen = new Bundle();
		happen.putBundle("add_info",happenedData);
		happen.putBoolean("is_ok", isOk);
        notifyMessage(KEY_ADD_OR_REPLY_ROSTER,happen);
        notifyMessage(KEY_SEND_UNREAD_MSG,null);

	}

	@Override
	public void OnDeleteRoster(long userId, boolean isOK) {
        Logger.d(TAG, "OnDeleteRoster ...");
        Bundle happenedData = new Bundle();
        // The uid is kept as a long here, while most other handlers store uids as ints or doubles.
        happenedData.putLong("uid", userId);
        happenedData.putBoolean("is_ok", isOK);
        notifyMessage(KEY_ROSTER_DELETE,happenedData);
	}

	@Override
	public void OnGetRosterAddSetting(RosterAddSetting setting) {
        Logger.d(TAG, "OnGetRosterAddSetting ... " + setting.getJoinType());
        Bundle happenedData = new Bundle();
        // Both the user id and the join type are cut to int. The join type is written under both
        // join_type and joinType.
        happenedData.putInt("uid", Long.valueOf(setting.getUserId()).intValue());
        happenedData.putInt(KEY_JOIN_TYPE, Long.valueOf(setting.getJoinType()).intValue());
        happenedData.putInt(KEY_NEW_JOIN_TYPE, Long.valueOf(setting.getJoinType()).intValue());
		notifyMessage(KEY_GET_ROSTER_ADD_SETTING,happenedData);
	}

	@Override
	public void OnSnsMemberOnlineStatus(long uid, long onlineStatus) {
        Logger.d(TAG, "OnSnsMemberOnlineStatus ...");
        Bundle happenedData = new Bundle();
        // The uid and the status are both cut to int with Long.intValue.
        happenedData.putInt("uid", Long.valueOf(uid).intValue());
        happenedData.putInt(KEY_ONLINE_STATE, Long.valueOf(onlineStatus).intValue());
		notifyMessage(KEY_SNS_MEMBER_ONLINE_STATUS, happenedData);
	}

    @Override
    public void onSnsMemberPrevent(int cid, int tid, int pid, long uid, int prevent) {
        Logger.d(TAG, "onSnsMemberPrevent ...");
        // Posts the group ids and the prevent value. The uid argument is not put into the Bundle.
        Bundle happenedData = new Bundle();
        happenedData.putInt(KEY_CID, cid);
        happenedData.putInt(KEY_TID, tid);
        happenedData.putInt(KEY_PID, pid);
        happenedData.putInt(KEY_PREVENT, prevent);
        notifyMessage(KEY_SNS_MEMBER_PREVENT,happenedData);
    }

    @Override
    public void OnSessionChanged(SessionItemModel sessionItem) {
		Logger.d(TAG, "OnSessionChanged ... ");
        // Posts the change signal with no data; the session item itself is not forwarded.
        notifyMessage(KEY_SESSION_CHANGED, null);
	}

	@Override
	public void OnSessionUnreadCountIncrease(IDModel sessionMsgID) {
		// Only logs the four id parts; no message is posted, so unread increases reach the UI only
		// through other events.
		Logger.d(TAG, "OnSessionUnreadCountIncrease ... ");
        Logger.d("CID = " +sessionMsgID.getCID());
        Logger.d("TID = " +sessionMsgID.getTID());
        Logger.d("PID = " +sessionMsgID.getPID());
        Logger.d("FindID = " +sessionMsgID.getFindID());
	}




    @Override
	public long onGetTicketTime() {
        Logger.d(TAG, "onGetTicketTime");
		// Returns milliseconds since boot, including deep sleep. It is monotonic and unaffected by
		// wall-clock changes, so it suits measuring intervals but not timestamps.
		return SystemClock.elapsedRealtime();
	}

    @Override
    public void OnStartInitLocalData() {
        Logger.d(TAG, "OnStartInitLocalData");
        // Both messages are queued as soon as this callback runs: the unread signal first, then
        // KEY_INIT_LOCALDATA_END. No data goes with either.
        notifyMessage(KEY_SEND_UNREAD_MSG,null);
        notifyMessage(KEY_INIT_LOCALDATA_END,null);
    }


    @Override
    public void onCreateTempSns(int snsId, int code) {
        Logger.d(TAG, "onCreateTempSns");

        // Sends the host {"productName":"discovery","data":{"type":23,"data":snsId}}. The code
        // argument is ignored, and nothing is sent if notifyHost is null.
        JSONObject json = new JSONObject();
        json.put("type", Integer.valueOf(23));
        json.put("data", snsId );
        JSONObject jsonData = new JSONObject();
        jsonData.put("productName", "discovery");
        jsonData.put("data",  json);
        NotifyHost notifyHost = CommonBridge.notifyHost;
        if( notifyHost != null )
            notifyHost.notify(jsonData.toJSONString());

    }

    @Override
    public void onDeleteSnsTempSns(int  snsId, int code) {
        Logger.d(TAG, "onDeleteSnsTempSns");
         // The host is notified only when code is 1; any other code does nothing. For example,
         // code 0 with snsId 5 sends nothing, while code 1 sends type 17 with data 5.
         if( 1 == code ){
             JSONObject json = new JSONObject();
             json.put("type", Integer.valueOf(17));
             json.put("data", snsId );
             JSONObject jsonData = new JSONObject();
             jsonData.put("productName", "discovery");
             jsonData.put("data",  json);
             NotifyHost notifyHost = CommonBridge.notifyHost;
             if( notifyHost != null )
                notifyHost.notify(jsonData.toJSONString());
        }
    }






}
