/*
 * Kernel lifecycle calls on one owned native object. Init receives the CoreInitModel settings and
 * a CommonNotifyInterface for callbacks. The reconnect, disconnect, heartbeat and close calls act
 * on that same object, and each returns a native result as a long. getKernelVersion is static and
 * needs no instance.
 */
package cn.jj.rn.kernel;

public class MainInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MainInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MainInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_MainInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MainInterface() {
    this(DolphinCoreJNI.new_MainInterface(), true);
  }

  /**
   * Each argument goes across as a pointer plus its object; a null model or notify becomes a zero
   * pointer.
   */
  public long Init(CoreInitModel model, CommonNotifyInterface notify) {
    return DolphinCoreJNI.MainInterface_Init(swigCPtr, this, CoreInitModel.getCPtr(model), model, CommonNotifyInterface.getCPtr(notify), notify);
  }

  public long CloseCore() {
    return DolphinCoreJNI.MainInterface_CloseCore(swigCPtr, this);
  }

  public long ReConnect() {
    return DolphinCoreJNI.MainInterface_ReConnect(swigCPtr, this);
  }

  public long DisConnect() {
    return DolphinCoreJNI.MainInterface_DisConnect(swigCPtr, this);
  }

  public long Heartbeat() {
    return DolphinCoreJNI.MainInterface_Heartbeat(swigCPtr, this);
  }

  /**
   * Returns a wrapper that does not own the version string, or null for a zero pointer.
   */
  public static JJString getKernelVersion() {
    long cPtr = DolphinCoreJNI.MainInterface_getKernelVersion();
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }
}
