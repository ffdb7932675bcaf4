/*
 * Native vector of members offering size, add and get; SnsGroup.getMembers returns one borrowed
 * from its group.
 */
package cn.jj.rn.kernel;

public class SnsMemberVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SnsMemberVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SnsMemberVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SnsMemberVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SnsMemberVector() {
    this(DolphinCoreJNI.new_SnsMemberVector(), true);
  }

  public long size() {
    // size is a long but get takes an int index, so indices past Integer.MAX_VALUE cannot be read
    // through this wrapper.
    return DolphinCoreJNI.SnsMemberVector_size(swigCPtr, this);
  }

  public void add(SnsMember x) {
    DolphinCoreJNI.SnsMemberVector_add(swigCPtr, this, SnsMember.getCPtr(x), x);
  }

  public SnsMember get(int i) {
    // Element wrappers borrow the vector's memory and are null when native code returns 0.
    long cPtr = DolphinCoreJNI.SnsMemberVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new SnsMember(cPtr, false);
  }
}
