/*
 * Java handle to a native vector of session items. size reads the count, add passes an item's
 * address in, and get wraps an element without taking ownership.
 */
package cn.jj.rn.kernel;

public class SessionItemModelVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SessionItemModelVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SessionItemModelVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SessionItemModelVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SessionItemModelVector() {
    this(DolphinCoreJNI.new_SessionItemModelVector(), true);
  }

  public long size() {
    return DolphinCoreJNI.SessionItemModelVector_size(swigCPtr, this);
  }

  public void add(SessionItemModel x) {
    // Passing x as well as its address keeps x reachable until the native call returns; a null x
    // sends 0.
    DolphinCoreJNI.SessionItemModelVector_add(swigCPtr, this, SessionItemModel.getCPtr(x), x);
  }

  public SessionItemModel get(int i) {
    // i is an int although size returns a long; the returned wrapper borrows memory held by the
    // vector.
    long cPtr = DolphinCoreJNI.SessionItemModelVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new SessionItemModel(cPtr, false);
  }
}
