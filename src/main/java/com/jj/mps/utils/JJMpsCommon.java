/*
 * MD5 helpers that hash a string's bytes or a file read in chunks. Both pass the digest through
 * toHex, so string and file digests can be compared directly as text.
 */
package com.jj.mps.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class JJMpsCommon {

	public static final String TAG = "JJMpsCommon";

	/**
	 * md5 of the UTF-8 bytes, 32 lower-case hex digits
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * md5 of a file, 32 lower-case hex digits; "" when the file can't be read
	 */
	public static String fileToMD5(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int len;
			// The loop stops at end of stream, where read returns -1.
			while ((len = in.read(buffer)) > 0) {
				md.update(buffer, 0, len);
			}
			// digest() finishes the hash and resets md.
			return toHex(md.digest());
		} catch (Exception e) {
			JJMpsMyLog.e(TAG, "fileToMD5 fail " + path + " " + e);
			return "";
		} finally {
			// Runs on success and on failure; an error from close is printed and does not change
			// the result.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff gives a value from 0 to 255, and %02x pads it to two digits, so byte 10
			// gives "0a" and 16 bytes give 32 digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
