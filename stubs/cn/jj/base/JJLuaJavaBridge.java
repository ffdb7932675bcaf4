package cn.jj.base;

import android.util.Log;

/**
 * Stand-in for the engine's Lua bridge, whose methods live in the native game library. There is no
 * Lua here: each call is written to the log under the tag "JJLuaJavaBridge", as
 * "callLuaFunctionWithString handle=<handle> arg=<text>" and "releaseLuaFunction handle=<handle>",
 * so a run shows what went back to Lua.
 */
public class JJLuaJavaBridge {
    public static final String TAG = "JJLuaJavaBridge";

    public static int callLuaFunctionWithString(int handle, String arg) {
        Log.i(TAG, "callLuaFunctionWithString handle=" + handle + " arg=" + arg);
        return 0;
    }

    public static void releaseLuaFunction(int handle) {
        Log.i(TAG, "releaseLuaFunction handle=" + handle);
    }
}
