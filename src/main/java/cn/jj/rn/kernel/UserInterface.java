/*
 * Static calls that forward user lookups and updates for settings, remark names, sign text and
 * watching to DolphinCoreJNI, turning Java wrappers into raw pointers with their getCPtr helpers
 * on the way in. Results that point at native objects come back as User or UserPtrVector wrappers
 * built with ownership off, and a zero pointer becomes null. The other calls return the JNI long
 * or int unchanged, and the instance side holds only a pointer and an ownership flag.
 */
package cn.jj.rn.kernel;

public class UserInterface {
  /**
   * Native address of the wrapped object; 0 means no object, which is also what getCPtr reports
   * for null.
   */
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owning instance cannot be released from Java: the flag is cleared before the throw, so a
   * second call finds it false and only zeroes swigCPtr.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public static User getUserInfo(long uid) {
    long cPtr = DolphinCoreJNI.UserInterface_getUserInfo(uid);
    // Wrapped with ownership off; a zero pointer yields null rather than an empty wrapper.
    return (cPtr == 0) ? null : new User(cPtr, false);
  }

  public static void getUserInfoAsyc(long uid) {
    DolphinCoreJNI.UserInterface_getUserInfoAsyc(uid);
  }

  public static UserPtrVector getUserInfoList(unsignedIntVector v) {
    // A null v is sent as pointer 0 through getCPtr.
    long cPtr = DolphinCoreJNI.UserInterface_getUserInfoList(unsignedIntVector.getCPtr(v), v);
    return (cPtr == 0) ? null : new UserPtrVector(cPtr, false);
  }

  public static User getOwn() {
    long cPtr = DolphinCoreJNI.UserInterface_getOwn();
    return (cPtr == 0) ? null : new User(cPtr, false);
  }

  public static long GetBlackUserProperty() {
    return DolphinCoreJNI.UserInterface_GetBlackUserProperty();
  }

  public static void findUserByNickNameOrIdFromServer(JJString value) {
    DolphinCoreJNI.UserInterface_findUserByNickNameOrIdFromServer(JJString.getCPtr(value), value);
  }

  public static int findUserByType(JJString value, int type) {
    return DolphinCoreJNI.UserInterface_findUserByType(JJString.getCPtr(value), value, type);
  }

  public static long modifyUserSignProperty(JJString sign) {
    return DolphinCoreJNI.UserInterface_modifyUserSignProperty(JJString.getCPtr(sign), sign);
  }

  public static long WatchUserGamePlace(long uid, boolean add) {
    return DolphinCoreJNI.UserInterface_WatchUserGamePlace(uid, add);
  }

  public static long modifyUserRemarkName(int handleType, int groupId, int userId, long uid, JJString remarkName) {
    return DolphinCoreJNI.UserInterface_modifyUserRemarkName(handleType, groupId, userId, uid, JJString.getCPtr(remarkName), remarkName);
  }

  public static long getOnLineUserGamePosition(unsignedIntVector v) {
    return DolphinCoreJNI.UserInterface_getOnLineUserGamePosition(unsignedIntVector.getCPtr(v), v);
  }

  public static long getUserCard(unsignedIntVector v, int vcType) {
    return DolphinCoreJNI.UserInterface_getUserCard(unsignedIntVector.getCPtr(v), v, vcType);
  }

  public static long getCommonFDCMsg(long fid, long did, long cid, long flatform, int channel, JJString sPF) {
    return DolphinCoreJNI.UserInterface_getCommonFDCMsg(fid, did, cid, flatform, channel, JJString.getCPtr(sPF), sPF);
  }

  public static long getUserSettings(long uid) {
    return DolphinCoreJNI.UserInterface_getUserSettings(uid);
  }

  public static long updateUserSettings(UserSetting uSets) {
    return DolphinCoreJNI.UserInterface_updateUserSettings(UserSetting.getCPtr(uSets), uSets);
  }

}
