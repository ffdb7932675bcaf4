/*
 * Exposes group operations from the kernel's GroupInterface to JavaScript as a React Native
 * module. Read methods fetch kernel SnsGroup and SnsMember objects and convert their JJ strings
 * with DSYStringUtil.convertJJString. They pack the values into WritableMap and WritableArray
 * replies. Write methods convert JS strings the other way with convertToJJString before calling
 * GroupInterface. Most methods catch and log exceptions: callback methods then send no reply,
 * while promise methods reject with code "RnException". The constructor writes the React context
 * into the static ContextHolder.context, which RNLobbyModule also writes.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.common.utils.FileUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.GroupInterface;
import cn.jj.rn.kernel.SnsGroup;
import cn.jj.rn.kernel.SnsGroupPtrVector;
import cn.jj.rn.kernel.SnsMember;
import cn.jj.rn.kernel.User;
import cn.jj.rn.kernel.UserInterface;
import cn.jj.rn.kernel.unsignedIntVector;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class RNGroupModule extends ReactContextBaseJavaModule {

    /**
     * Also returned by getName, so JS finds this module under this string; changing it renames the
     * module on the JS side.
     */
    public static final String TAG = "RnGroupModule";

    public Promise mPromise;

    public RNGroupModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Static slot shared with RNLobbyModule's constructor, so whichever module is constructed
        // last decides its value.
        ContextHolder.context = reactContext;

    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void getAllGroup(Callback callback) {
        try {
            SnsGroupPtrVector groups = GroupInterface.getGroup();
            long count = groups.size();

            WritableArray jsData = Arguments.createArray();

            // Walks the vector from last to first, so JS sees it reversed: kernel groups at 0, 1,
            // 2 arrive as [2, 1, 0]. An empty vector gives a start of -1, the loop body never
            // runs, and JS gets an empty array.
            for (int i = (int) (count - 1); i >= 0; i--) {
                WritableMap jsMap = Arguments.createMap();

                SnsGroup group = groups.get(i);

                String name = DSYStringUtil.convertJJString(group.getName());
                int memberCount = group.getMemberCount();
                int onlineCount = group.getOnLineCount();
                int cid = group.getCid();
                int tid = group.getTid();
                int pid = group.getPid();
                int tabId = group.getTabId();
                int type = group.getTypeFlag();
                String avatar = DSYStringUtil.convertJJString(group.getImageUrls());
                String ownerName = DSYStringUtil.convertJJString(group.getOwnerNickname());
                String note = DSYStringUtil.convertJJString(group.getNote());
                String groupInfo = DSYStringUtil.convertJJString(group.getGroupInfo());
                // Stays 0 when the current user is not found among the members; otherwise it takes
                // that member's receive setting, stopping at the first uid match.
                int receiveType = 0;
                for (int j = 0; j < group.getMemberCount(); j++) {
                    SnsMember sm = group.getMembers().get(j);
                    if (sm.getUid() == UserInterface.getOwn().getUserId()) {
                        receiveType = sm.getReceiveType();
                        break;
                    }
                }
                jsMap.putString("name", name);
                jsMap.putInt("memberCount", memberCount);
                jsMap.putInt("onlineCount", onlineCount);
                jsMap.putInt("cid", cid);
                jsMap.putInt("tid", tid);
                jsMap.putInt("pid", pid);
                jsMap.putInt("tabId", tabId);
                jsMap.putInt("type", type);
                jsMap.putString("avatar", avatar);
                jsMap.putString("ownerName", ownerName);
                jsMap.putString("note", note);
                jsMap.putString("groupInfo", groupInfo);
                jsMap.putInt("receiveType", receiveType);
                jsData.pushMap(jsMap);
            }
            callback.invoke(jsData);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * Writes the group's name, member count and online count to the debug log.
     */
    private void logGroupInfo(SnsGroup group) {
        group.getCreateTime();
        String name = DSYStringUtil.convertJJString(group.getName());
        int count = group.getMemberCount();
        int onlineCount = group.getOnLineCount();
        Logger.d("logGroupInfo: name = " + name);
        Logger.d("logGroupInfo: memberCount = " + count);
        Logger.d("logGroupInfo: onlineCount = " + onlineCount);
    }

    @ReactMethod
    public void findSnsByNameOrIdFromServer(String nameOrId) {
        // The fixed 9 is passed through as given; nothing is returned to JS, and there is no
        // try/catch here, so exceptions reach the bridge.
        GroupInterface.findSnsByNameOrIdFromServer(DSYStringUtil.convertToJJString(nameOrId), 9);
    }

    @ReactMethod
    public void isCreateSns(int cid, int tid, Promise promise) {
        try {
            int result = GroupInterface.isCreateSns(cid, tid);
            Logger.d("isCreateSns = " + result);
            // Resolves with the kernel's int result as is.
            promise.resolve(result);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void isJoinSns(int cid, int tid, int pid, Promise promise) {
        try {
            long result = GroupInterface.isJoinSns(cid, tid, pid);
            // The bridge carries numbers as doubles, so the long is widened; values beyond 2^53
            // would lose precision in JS.
            promise.resolve((double) result);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void createSnsFromServer(String name, String avatar, int cid, int tid) {
        try {
            GroupInterface.createSnsFromServer(DSYStringUtil.convertToJJString(name),
                    DSYStringUtil.convertToJJString(avatar), cid, tid);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void deleteSns(int cid, int tid, int pid, Callback callback) {
        try {
            // Replies as {result: n}; the same shape is used by quitSns, modifyGroupIntroduction,
            // setSnsMemberReciveType, modifyGroupInviteType and inviteUserToSns.
            int result = GroupInterface.deleteSns(cid, tid, pid);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void quitSns(int cid, int tid, int pid, Callback callback) {
        try {
            int result = GroupInterface.quitSns(cid, tid, pid);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void applySns(int cid, int tid, int pid, String reason, Promise promise) {
        try {
            long result = GroupInterface.applySns(cid, tid, pid, DSYStringUtil.convertToJJString(reason));
            promise.resolve((double) result);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void applySnsAck(int cid, int tid, int pid, double applyId, String reason, int accept, String note,
                            double targetUid, Callback callback) {
        // JS numbers arrive as doubles so 64-bit ids fit; the cast truncates, e.g. 1234567890123.0
        // becomes 1234567890123L.
        long _applyId = (long) applyId;
        long _targetUid = (long) targetUid;
        try {
            long result = GroupInterface.applySnsAck(cid, tid, pid, _applyId, DSYStringUtil.convertToJJString(reason), accept,
                    DSYStringUtil.convertToJJString(note), _targetUid);
            // The callback gets a bare number here, not a {result} map as in deleteSns.
            callback.invoke((double) result);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void inviteUserToSnsAck(int cid, int tid, int pid, double applyId, String reason, int accept, String note,
                                   int flag, double targetUid, Callback callback) {
        // Same double-to-long conversion as applySnsAck, for the same reason.
        long _applyId = (long) applyId;
        long _targetUid = (long) targetUid;
        try {
            long result = GroupInterface.inviteUserToSnsAck(cid, tid, pid, _applyId, DSYStringUtil.convertToJJString(reason),
                    accept, DSYStringUtil.convertToJJString(note), flag, _targetUid);
            // Like applySnsAck, replies with a bare number rather than a map.
            callback.invoke((double) result);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getSnsById(int cid, int tid, int pid, Callback callback) {
        // Runs outside any try/catch, so a kernel exception here reaches the bridge instead of
        // being logged.
        SnsGroup group = GroupInterface.getSnsById(cid, tid, pid);
        // When the group or its member list is null this returns without invoking the callback, so
        // JS gets no reply for that call.
        if (group == null || group.getMembers() == null) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();

        String name = DSYStringUtil.convertJJString(group.getName());
        int memberCount = group.getMemberCount();
        int onlineCount = group.getOnLineCount();
        int tabId = group.getTabId();
        int type = group.getTypeFlag();
        String avatar = DSYStringUtil.convertJJString(group.getImageUrls());
        String ownerName = DSYStringUtil.convertJJString(group.getOwnerNickname());

        // The key written later is "ownUserId", but the value is the group owner's id from
        // getOwnerUiserId, not the current user's id.
        int ownUserId = group.getOwnerUiserId();
        String note = DSYStringUtil.convertJJString(group.getNote());
        String groupInfo = DSYStringUtil.convertJJString(group.getGroupInfo());
        int receiveType = 0;
        // Same lookup as getAllGroup: the current user's own receive setting, 0 if they are not a
        // listed member.
        for (int i = 0; i < group.getMemberCount(); i++) {
            SnsMember sm = group.getMembers().get(i);
            if (sm.getUid() == UserInterface.getOwn().getUserId()) {
                receiveType = sm.getReceiveType();
                break;
            }
        }

        int createTime = group.getCreateTime();
        int allowInvite = group.getAllowInvite();
        int joinType = group.getJoinType();
        int createId = group.getCreater();

        WritableArray jsData = Arguments.createArray();
        // This loop is bounded by the member vector's size, while the receiveType loop above is
        // bounded by getMemberCount.
        for (int j = 0; j < group.getMembers().size(); j++) {
            WritableMap member = Arguments.createMap();
            SnsMember sm = group.getMembers().get(j);
            member.putInt("cid", sm.getCid());
            member.putInt("tid", sm.getTid());
            member.putInt("pid", sm.getPid());
            member.putInt("uid", sm.getUid());
            member.putInt("job", sm.getJob());
            member.putInt("receiveType", sm.getReceiveType());
            member.putInt("prevent", sm.getPrevent());
            member.putString("nickName", DSYStringUtil.convertJJString(sm.getNickName()));
            member.putString("nickNamePin", DSYStringUtil.convertJJString(sm.getNickNamePin()));
            member.putString("note", DSYStringUtil.convertJJString(sm.getNote()));
            member.putString("group", DSYStringUtil.convertJJString(sm.getGroup()));
            member.putInt("isFrom", sm.getIsFrom());
            member.putInt("isStranger", sm.getIsStranger());
            member.putInt("uid", sm.getUid());
            // convertToUserMap returns an empty map for a null user, so each member always carries
            // a "user" key.
            member.putMap("user", convertToUserMap(sm.getUser()));
            jsData.pushMap(member);
        }

        writableMap.putString("name", name);
        writableMap.putInt("memberCount", memberCount);
        writableMap.putInt("onlineCount", onlineCount);
        // cid, tid and pid echo the call arguments rather than values read back from the group.
        writableMap.putInt("cid", cid);
        writableMap.putInt("tid", tid);
        writableMap.putInt("pid", pid);
        writableMap.putInt("tabId", tabId);
        writableMap.putInt("type", type);
        writableMap.putString("avatar", avatar);
        writableMap.putString("ownerName", ownerName);
        writableMap.putInt("ownUserId", ownUserId);
        writableMap.putString("note", note);
        writableMap.putString("groupInfo", groupInfo);
        writableMap.putInt("receiveType", receiveType);
        writableMap.putInt("createTime", createTime);
        writableMap.putInt("allowInvite", allowInvite);
        writableMap.putArray("members", jsData);
        writableMap.putInt("joinType", joinType);
        writableMap.putInt("createId", createId);
        callback.invoke(writableMap);
    }

    /**
     * Converts a kernel User into the map nested under each member's "user" key.
     */
    private WritableMap convertToUserMap(User user) {
        if (user == null) {
            return Arguments.createMap();
        }
        WritableMap member = Arguments.createMap();
        // Narrowed to int: an id of 2^31 would wrap to -2147483648 in JS.
        member.putInt("userId", new Long(user.getUserId()).intValue());
        member.putInt("figure", user.getFigure());
        member.putInt("jjScore", user.getJjScore());
        member.putInt("jjMasterScore", user.getJjMasterScore());
        member.putString("nickName", DSYStringUtil.convertJJString(user.getNiceName()));
        member.putString("signure", DSYStringUtil.convertJJString(user.getSignure()));
        member.putString("namePY", DSYStringUtil.convertJJString(user.getNamePY()));
        member.putString("timestamp", DSYStringUtil.convertJJString(user.getTimestamp()));
        member.putInt("vip", user.getVip());
        member.putInt("activity", user.getActivity());
        member.putInt("communeId", user.getCommuneID());
        member.putInt("miniCrown", user.getMiniCrown());
        member.putInt("monthCrown", user.getMonthCrown());
        member.putInt("yearCrown", user.getYearCrown());
        // "avatar" repeats the figure value already stored under "figure".
        member.putInt("avatar", user.getFigure());
        return member;
    }

    @ReactMethod
    public void modifyGroupIntroduction(int cid, int tid, int pid, String groupInfo, Callback callback) {
        try {
            int result = GroupInterface.modifyGroupIntroduction(cid, tid, pid, DSYStringUtil.convertToJJString(groupInfo));
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void setSnsMemberReciveType(int cid, int tid, int pid, boolean correct, Callback callback) {
        try {
            // The JS boolean is passed straight to the kernel without conversion.
            int result = GroupInterface.setSnsMemberReciveType(cid, tid, pid, correct);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void modifyGroupInviteType(int cid, int tid, int pid, int inviteType, Callback callback) {
        try {
            int result = GroupInterface.modifyGroupInviteType(cid, tid, pid, inviteType);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void inviteUserToSns(int cid, int tid, int pid, int toUid, String reason, Callback callback) {
        // Widens the JS int to the long the kernel call takes.
        long _toUid = (long) toUid;
        try {
            long result = GroupInterface.inviteUserToSns(cid, tid, pid, _toUid, DSYStringUtil.convertToJJString(reason));
            WritableMap writableMap = Arguments.createMap();
            // Narrows the long result to int so it fits the {result} reply shape.
            writableMap.putInt("result", (int) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void loadDeskMatesData(int uid, Callback callback) {
        try {
            // Builds the path under the app's data directory; for uid 42 it ends in
            // "/files/data/42_ht_deskmates.json".
            String name = AppContext.getInstance().getContext().getApplicationInfo().dataDir + "/files/data/" + uid
                    + "_ht_deskmates.json";
            if (FileUtil.isPathExist(name) == false) {
                // A missing file replies with "" exactly as an exception does, so JS cannot tell
                // the two cases apart.
                callback.invoke("");
                return;
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String content = new String(FileUtil.getFile(name, AppContext.getInstance().getContext()));
            callback.invoke(content);
        } catch (Exception e) {
            Logger.e("RnException", e);
            callback.invoke("");
        }
    }

    @ReactMethod
    public void isInSns(int cid, int tid, int pid, Callback callback) {
        try {
            SnsGroup group = GroupInterface.getSnsById(cid, tid, pid);
            // Replies 0 for no group or a group whose pid is 0, and 1 otherwise; exceptions are
            // logged with no reply.
            if (group == null || group.getPid() == 0) {
                callback.invoke(0);
            } else {
                callback.invoke(1);
            }
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void deleteMember(int uid, int cid, int tid, int pid) {
        try {
            // dropSnsMember takes a vector, so the single uid is wrapped in one; JS gets no
            // result.
            unsignedIntVector dropMembers = new unsignedIntVector();
            dropMembers.add(uid);
            GroupInterface.dropSnsMember(cid, tid, pid, dropMembers);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getMemberListWithCid(int cid, int tid, int pid, Callback callback) {
        // Gives the same payload as getSnsById, including no reply when the group or its members
        // are null.
        this.getSnsById(cid, tid, pid, callback);
    }

    @ReactMethod
    public void getSnsName(int cid, int tid, int pid, Callback callback) {
        try {
            // Replies as {result: name}.
            String name = DSYStringUtil.convertJJString(GroupInterface.getSnsName(cid, tid, pid));
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result", name);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }

    }

}
