/*
 * Exposes user lookups and edits from the kernel's UserInterface to React Native JavaScript. Each
 * bridge method converts its JS arguments first: strings become GB18030 JJString values through
 * DSYStringUtil, and JS numbers are cast to long or int. It then calls UserInterface and answers
 * through the supplied Promise or Callback. User objects are flattened by convertToUserMap, which
 * getOwn, getUserInfo and getUserInfoList share. Every method catches and logs exceptions, and
 * only findUserByNickNameOrIdFromServer also rejects its promise.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.User;
import cn.jj.rn.kernel.UserInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class RNUserModule extends ReactContextBaseJavaModule {
    public final ReactApplicationContext mContext;

    public Promise mPromise;
    public static Callback mCallback;

    public RNUserModule(ReactApplicationContext context){
        super(context);
        this.mContext = context;
    }


    @Override
    public String getName() {
        // JavaScript looks the module up under this string, which differs in case from the class
        // name.
        return "RnUserModule";
    }

    @ReactMethod
    public void findUserByNickNameOrIdFromServer(final String nickNameOrID, Promise promise) {
        try {
            JJString jjString = DSYStringUtil.convertToJJString(nickNameOrID);
            UserInterface.findUserByNickNameOrIdFromServer(jjString);
            // The promise resolves with null as soon as the request call returns, so the lookup's
            // outcome is not carried by it.
            promise.resolve(null);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("RnException", e);
        }
    }

    @ReactMethod
    public void getOwn(Promise promise) {
        try {
            User own = UserInterface.getOwn();
            promise.resolve(convertToUserMap(own));
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getUserInfo(double uid, Callback callback) {
        try {
            Logger.d("getUserInfo uid : " + uid);
            // JS numbers arrive as double, and the cast truncates any fraction, so 123456789.7
            // looks up uid 123456789.
            User user = UserInterface.getUserInfo((long) uid);
            callback.invoke(convertToUserMap(user));
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getUserInfoFromServer(double uid){
        try {
            Logger.d("getUserInfoAsync uid:" + uid);
            // The call only starts the server request and hands nothing back to JS.
            UserInterface.getUserInfoAsyc((long)uid);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    @ReactMethod
    public void getUserInfoList(ReadableArray uid_list, Callback callback) {
        try {
            WritableArray reuslt = Arguments.createArray();
            // The output array keeps the order of uid_list, and an empty list invokes the callback
            // with an empty array; each entry is read with getInt, unlike the long cast used by
            // getUserInfo.
            for (int i = 0; i < uid_list.size(); i++) {
                User user = UserInterface.getUserInfo(uid_list.getInt(i));
                reuslt.pushMap(convertToUserMap(user));
            }
            callback.invoke(reuslt);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }


    @ReactMethod
    public void modifyUserSignature(String signature, Promise promise) {
        try {
            JJString jjString = DSYStringUtil.convertToJJString(signature);
            // The result is narrowed to int and then widened to double, the bridge's number type.
            int result = (int) UserInterface.modifyUserSignProperty(jjString);
            promise.resolve((double) result);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }



    @ReactMethod
    public void getUserBlackProperty(Promise promise) {
        try {
            int property = (int) UserInterface.GetBlackUserProperty();
            promise.resolve(property);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * A null user yields an empty map rather than null, so JS always receives an object; if a
     * getter throws midway, the entries put before the failure are still returned.
     */
    public static WritableMap convertToUserMap(User user) {
        if (user == null) {
            return Arguments.createMap();
        }
        WritableMap userMap = Arguments.createMap();

        try {
            // The long id is narrowed with intValue, so ids above Integer.MAX_VALUE wrap to other
            // values.
            userMap.putInt("uid", new Long(user.getUserId()).intValue());
            userMap.putInt("avatar", user.getFigure());
            userMap.putInt("exp", user.getJjScore());
            userMap.putInt("jjMasterScore", user.getJjMasterScore());
            // Text fields are decoded from GB18030 bytes, and a null or empty JJString becomes "".
            userMap.putString("nickName", DSYStringUtil.convertJJString(user.getNiceName()));
            userMap.putString("signure", DSYStringUtil.convertJJString(user.getSignure()));
            userMap.putString("namePY", DSYStringUtil.convertJJString(user.getNamePY()));
            userMap.putString("timestamp", DSYStringUtil.convertJJString(user.getTimestamp()));
            userMap.putInt("vip", user.getVip());
            userMap.putInt("activity", user.getActivity());
            userMap.putInt("communeId", user.getCommuneID());
            userMap.putInt("miniCrown",  user.getMiniCrown());
            userMap.putInt("monthCrown",  user.getMonthCrown());
            userMap.putInt("yearCrown",  user.getYearCrown());
        } catch (Exception e) {
            Logger.e("RnException", e);
        }

        return userMap;
    }
}
