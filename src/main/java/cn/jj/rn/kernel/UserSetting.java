/*
 * Wraps one native setting made of a user id, an int key and a String value, each read and written
 * directly through DolphinCoreJNI; UserInterface.updateUserSettings takes such an object.
 */
package cn.jj.rn.kernel;

public class UserSetting {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserSetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Releases the native entry only when owned, and only once, because the flag is cleared under
   * the lock before the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserSetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUid(long value) {
    DolphinCoreJNI.UserSetting_uid_set(swigCPtr, this, value);
  }

  public long getUid() {
    return DolphinCoreJNI.UserSetting_uid_get(swigCPtr, this);
  }

  public void setKey(int value) {
    DolphinCoreJNI.UserSetting_key_set(swigCPtr, this, value);
  }

  public int getKey() {
    return DolphinCoreJNI.UserSetting_key_get(swigCPtr, this);
  }

  public void setValue(String value) {
    DolphinCoreJNI.UserSetting_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return DolphinCoreJNI.UserSetting_value_get(swigCPtr, this);
  }

  /**
   * Creates an entry that owns its native storage.
   */
  public UserSetting() {
    this(DolphinCoreJNI.new_UserSetting(), true);
  }

}
