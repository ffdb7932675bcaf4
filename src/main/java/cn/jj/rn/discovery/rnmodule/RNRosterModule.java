/*
 * Exposes the native friend list to JavaScript through RosterInterface. getAllRoster turns every
 * roster entry into a map with the session keys pid, tid, cid and find_id plus display fields. The
 * other methods add or reply to, delete or query a single contact by uid, which arrives as a
 * double and is truncated to long. Native strings are converted with DSYStringUtil, and each
 * method creates its own RosterInterface, so no state is kept between calls.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.AddRosterModel;
import cn.jj.rn.kernel.RosterInterface;
import cn.jj.rn.kernel.RosterListModel;
import cn.jj.rn.kernel.UserInfoModel;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

public class RNRosterModule extends ReactContextBaseJavaModule {
    public static final String TAG="RnRosterModule";
    public RNRosterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void getAllRoster(Callback findEvents){
        WritableNativeArray params = new WritableNativeArray();
        try {
            // The own user id comes from shared preferences under "uid", defaulting to "0", and is
            // parsed inside the loop. A non-numeric or out-of-range value throws before the first
            // push, so JS then gets an empty array.
            String pidStr=DSYSharePreferenceUtil.getInstance().get("uid","0");
            RosterListModel rosterListModel = new RosterListModel();
            RosterInterface rosterInterface=new RosterInterface();
            rosterInterface.GetAllRoster(rosterListModel);
            for(int i=0;i<rosterListModel.getRosterList().size();i++){
                WritableNativeMap map=new WritableNativeMap();
                UserInfoModel userInfoModel = rosterListModel.getRosterList().get(i);
                int pid=Integer.parseInt(pidStr);
                // tid and cid are fixed at 1 for every entry, and the contact's own ID becomes
                // find_id.
                int tid=1;
                int cid=1;
                long findId = userInfoModel.getID();
                String name=DSYStringUtil.convertJJString(userInfoModel.getNickName());
                int avatarId=(int)userInfoModel.getAvatar();
                String signature=DSYStringUtil.convertJJString(userInfoModel.getSignature());
                int onlineState=(int) userInfoModel.getOnlineState();
                map.putDouble("pid",pid);
                map.putInt("tid",tid);
                map.putInt("cid",cid);
                map.putDouble("find_id",findId);
                map.putString("name",name);
                map.putInt("avatar",avatarId);
                map.putString("signature",signature);
                map.putInt("onlineState",onlineState);
                params.pushMap(map);
            }
            Logger.d("getAllRoster finish!");
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
        findEvents.invoke(params);
    }
    @ReactMethod
    public void AddOrReplyRoster(double uid, String nnickName, int type,String additionalText,Callback success) {
        try{
            RosterInterface rosterInterface=new RosterInterface();
            AddRosterModel addRosterModel = new AddRosterModel();
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.setID((long) uid);
            userInfoModel.setNickName(DSYStringUtil.convertToJJString(nnickName));
            addRosterModel.setInviteeInfo(userInfoModel);
            addRosterModel.setAdditionalText(DSYStringUtil.convertToJJString(additionalText));
            addRosterModel.setType(type);
            long result=rosterInterface.AddOrReplyRoster(addRosterModel);
            Logger.d("AddOrReplyRoster result = " + result);
            success.invoke((double)result);
        }catch (Exception e) {
            Logger.e("RnException", e);
            success.invoke();
        }
    }

    @ReactMethod
    public void deleteRoster(double uid,Callback success){
        try{
            RosterInterface rosterInterface=new RosterInterface();
            long actId = (long)uid;
            // The native result is narrowed to int, and the error path again invokes success with
            // no arguments.
            int result=(int)rosterInterface.DeleteRoster(actId);
            Logger.d("result = "+result);
            success.invoke(result);
        }
        catch (Exception e) {
            Logger.e("RnException", e);
            success.invoke();
        }

    }

    @ReactMethod
    public void IsFriend(double uid,Promise promise){
        try{
            RosterInterface rosterInterface=new RosterInterface();
            long actId = (long)uid;
            long result=rosterInterface.IsFriend(actId);
            Logger.d("result = "+result);
            // Only a native result of 1 means a friend; any other value resolves false.
            if(result == 1){
                Logger.d("is friend");
                promise.resolve(true);
            }else{
                promise.resolve(false);
                Logger.d("is not friend");
            }
        }
        catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void GetRosterAddSetting(double uid){
        try{
            RosterInterface rosterInterface=new RosterInterface();
            long actId = (long)uid;
            // The setting is only written to the debug log; nothing is returned to JavaScript.
            Logger.d("GetRosterAddSetting result = "+rosterInterface.GetRosterAddSetting(actId)+"uid="+actId);
        }
        catch (Exception e) {
            Logger.e("RnException", e);
        }
    }
}
