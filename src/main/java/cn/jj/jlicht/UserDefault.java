/*
 * A static key-value store for boolean, int, float, double and String values, with every method
 * declared native, so all behaviour lives in the native library. Each getter has a second form
 * that takes a default value. Each setter and deleteValueForKey has a second form with a
 * will_flush flag, and flush() can also be called on its own. isValid reports a state that the
 * native side decides.
 */
package cn.jj.jlicht;

public class UserDefault {
    /**
     * There is no Java body here: what the one-argument getters return for a missing key is up to
     * the native code, and calling any method before its native library is linked throws
     * UnsatisfiedLinkError.
     */
    public static native boolean getBoolForKey(String key);
    public static native boolean getBoolForKey(String key, boolean defaultValue);
    public static native int getIntegerForKey(String key);
    public static native int getIntegerForKey(String key, int defaultValue);
    public static native float getFloatForKey(String key);
    public static native float getFloatForKey(String key, float defaultValue);
    public static native double getDoubleForKey(String key);
    public static native double getDoubleForKey(String key, double defaultValue);
    public static native String getStringForKey(String key);
    public static native String getStringForKey(String key, String defaultValue);

    public static native void setBoolForKey(String key, boolean value);
    public static native void setBoolForKey(String key, boolean value, boolean will_flush);

    public static native void setIntegerForKey(String key, int value);
    public static native void setIntegerForKey(String key, int value, boolean will_flush);

    public static native void setFloatForKey(String key, float value);
    public static native void setFloatForKey(String key, float value, boolean will_flush);

    public static native void setDoubleForKey(String key, double value);
    public static native void setDoubleForKey(String key, double value, boolean will_flush);

    public static native void setStringForKey(String key, String value);
    public static native void setStringForKey(String key, String value, boolean will_flush);

    public static native void flush();

    public static native boolean isValid();

    public static native void deleteValueForKey(String key);
    public static native void deleteValueForKey(String key, boolean will_flush);
}
