/*
 * Encrypts and decrypts strings through the native doEncryption routine from the "security"
 * library, and carries the ciphertext as Base64 text.
 */
package com.brilanor.supercleaner.lib.security;

import android.util.Base64;

public class DataEncryption {
	public static String encrypt(String plainText) {
		// Mode 1 encrypts and mode 2 decrypts; both byte conversions use the platform default
		// charset.
		byte[] result = DataEncryption.doEncryption(1, plainText.getBytes());
		String encoded = Base64.encodeToString(result, Base64.DEFAULT);
		return encoded;
	}

	public static String decrypt(String encodedCipher) {
		byte[] cipher = Base64.decode(encodedCipher, Base64.DEFAULT);
		byte[] text = DataEncryption.doEncryption(2, cipher);
		String result = new String(text);
		return result;
	}

	public static native byte[] doEncryption(int mode, byte[] data);

	static {
		System.loadLibrary("security");
	}
}
