/*
 * Wraps one native pair of an int key and a String value. Every accessor goes straight to
 * DolphinCoreJNI, so the Java object keeps only the pointer and the ownership flag.
 */
package cn.jj.rn.kernel;

public class UserSettingKeyValue {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserSettingKeyValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserSettingKeyValue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A finalizer pass after an explicit delete finds swigCPtr at 0 and frees nothing.
   */
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserSettingKeyValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey(int value) {
    DolphinCoreJNI.UserSettingKeyValue_key_set(swigCPtr, this, value);
  }

  public int getKey() {
    return DolphinCoreJNI.UserSettingKeyValue_key_get(swigCPtr, this);
  }

  public void setValue(String value) {
    DolphinCoreJNI.UserSettingKeyValue_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return DolphinCoreJNI.UserSettingKeyValue_value_get(swigCPtr, this);
  }

  /**
   * Allocates the native pair and owns it.
   */
  public UserSettingKeyValue() {
    this(DolphinCoreJNI.new_UserSettingKeyValue(), true);
  }

}
