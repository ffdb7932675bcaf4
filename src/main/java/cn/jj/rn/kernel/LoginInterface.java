/*
 * Login and logout against the kernel through a native object that this wrapper owns. Login sends
 * a filled ReqLoginModel, Logout takes no arguments, and each returns the native result as a long.
 */
package cn.jj.rn.kernel;

public class LoginInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public LoginInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LoginInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_LoginInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LoginInterface() {
    this(DolphinCoreJNI.new_LoginInterface(), true);
  }

  /**
   * A null model reaches native code as a zero pointer. The model object is passed too, so it
   * stays reachable during the call.
   */
  public long Login(ReqLoginModel model) {
    return DolphinCoreJNI.LoginInterface_Login(swigCPtr, this, ReqLoginModel.getCPtr(model), model);
  }

  public long Logout() {
    return DolphinCoreJNI.LoginInterface_Logout(swigCPtr, this);
  }
}
