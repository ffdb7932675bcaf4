/*
 * Android log wrappers; d formats its message only when arguments are given.
 */
package com.jj.mps.utils;

import android.util.Log;

public class JJMpsMyLog {

	public static void d(String tag, String format, Object... args) {
		// With no arguments the text is logged unchanged, so a literal % in it cannot throw.
		Log.d(tag, args.length == 0 ? format : String.format(format, args));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
