/*
 * Java view of a native vector of User pointers, with size, capacity and element access all going
 * through DolphinCoreJNI on swigCPtr. Elements come out as User wrappers with ownership off. The
 * vector itself is released once, by delete or finalize, only when this instance owns it.
 */
package cn.jj.rn.kernel;

public class UserPtrVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserPtrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserPtrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserPtrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserPtrVector() {
    this(DolphinCoreJNI.new_UserPtrVector__SWIG_0(), true);
  }

  public UserPtrVector(long n) {
    this(DolphinCoreJNI.new_UserPtrVector__SWIG_1(n), true);
  }

  /**
   * size and capacity return long, while get and set take an int index.
   */
  public long size() {
    return DolphinCoreJNI.UserPtrVector_size(swigCPtr, this);
  }

  public long capacity() {
    return DolphinCoreJNI.UserPtrVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    DolphinCoreJNI.UserPtrVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return DolphinCoreJNI.UserPtrVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    DolphinCoreJNI.UserPtrVector_clear(swigCPtr, this);
  }

  /**
   * A null x is passed as pointer 0 through getCPtr.
   */
  public void add(User x) {
    DolphinCoreJNI.UserPtrVector_add(swigCPtr, this, User.getCPtr(x), x);
  }

  public User get(int i) {
    long cPtr = DolphinCoreJNI.UserPtrVector_get(swigCPtr, this, i);
    // Wrapped with ownership off; a stored 0 comes back as null.
    return (cPtr == 0) ? null : new User(cPtr, false);
  }

  public void set(int i, User val) {
    DolphinCoreJNI.UserPtrVector_set(swigCPtr, this, i, User.getCPtr(val), val);
  }

}
