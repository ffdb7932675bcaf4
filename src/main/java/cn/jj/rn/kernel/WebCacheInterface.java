/*
 * Static calls that store and read web cache entries keyed by JJString through DolphinCoreJNI.
 */
package cn.jj.rn.kernel;

public class WebCacheInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public WebCacheInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(WebCacheInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_WebCacheInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Key and value each go in as pointer plus wrapper; a null one is sent as pointer 0.
   */
  public static long setWebCache(JJString key, JJString value) {
    return DolphinCoreJNI.WebCacheInterface_setWebCache(JJString.getCPtr(key), key, JJString.getCPtr(value), value);
  }

  public static JJString getWebCache(JJString key) {
    // Unlike the lookups in UserInterface, the result is not checked for 0 and is wrapped with
    // ownership on.
    return new JJString(DolphinCoreJNI.WebCacheInterface_getWebCache(JJString.getCPtr(key), key), true);
  }

}
