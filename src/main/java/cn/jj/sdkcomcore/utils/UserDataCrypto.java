/*
 * Holds the preference keys under which user data is stored, the key material for reading it, and
 * thin wrappers over the crypto helpers. deriveKey1FromSalt or deriveKey2FromImei fills a static
 * key field that the matching decrypt method needs; until then that decrypt method returns an
 * empty string. loadPublicKey picks which embedded public key RSAUtils holds, and encryptRsa then
 * encrypts with it.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.RSAUtils;
import cn.jj.sdkcomtools.utils.SimpleCrypto;
import cn.jj.sdkcomtools.utils.StringUtils;

public class UserDataCrypto {

	/**
	 * Separator that splits the simple-mode list of recent login names into entries.
	 */
	static final String SEP_SIMP = "<->";
	
	/**
	 * Keys used by the temp and extended storage modes; TEMP_KEY8 holds the mode value itself.
	 */
	static final String TEMP_KEY_EXTENDED_MODE = "user.extend.temp.info6";
	static final String TEMP_KEY_USER_LOGIN_TYPE = "user.extend.temp.info7";
	static final String TEMP_KEY_USER_ID = "user.extend.temp.info5";
	static final String TEMP_KEY_NICKNAME = "user.extend.temp.info2";
	static final String TEMP_KEY_LOGIN_NAME = "user.extend.temp.info4";
	static final String TEMP_KEY_PASSWORD = "user.extend.temp.info3";
	static final String TEMP_KEY_LAST_NAMES = "user.extend.temp.info1";
	static final String TEMP_KEY8 = "user.extend.temp.info8";

	/**
	 * Keys used by the simple storage mode.
	 */
	static final String SP_KEY_USER_ID = "user.id";
	static final String SP_KEY_USER_TYPE = "user.type";
	static final String SP_KEY_USER_LOGIN_TYPE = "user.login.type";
	static final String SP_KEY_NICKNAME = "user.nick.name";
	static final String SP_KEY_LOGIN_NAME = "user.login.name";
	static final String SP_KEY_PASSWORD = "user.login.pw";
	static final String SP_KEY_LAST_NAMES = "user.login.last.names";

	/**
	 * Field names inside each JSON object of the temp-mode recent-names array.
	 */
	static final String CONST_SP_KEY_LOGIN_NAME = "rkl1";
	static final String CONST_SP_KEY_PASSWORD = "rkl2";
	static final String CONST_SP_KEY_NICKNAME = "rkl3";

	/**
	 * Both stay null until the matching derive method runs, and the decrypt methods return ""
	 * while they are null.
	 */
	public static byte[] desKey1;
	public static byte[] desKey2;

	// 缺省的公钥
	public static String RSA_PUBLIC_KEY_1 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb8beDYXKPlUWvAM6cIxLbCfPGqTzBV8Bh1K2V1RFaeeQ63ahzCWddXHFTG6F8eXQSU8tZnPmCTvl2ERcv+Un2w65ARAF+AuTuj3l6XCSfUP17Bxm+4Gtog8hb8eDjJgiaCBZFsXs6xJgpLu9igK3gjjAtnsmeTHendnkbUhnblQIDAQAB";
	// 第二个公钥
	public static String RSA_PUBLIC_KEY_2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FrNlHl1rzd+99CaPLA6R90q84wVDGqMDjQqPxe8NAbaQcsdwfIEx88F8zaw17lYvUWvxAvnI4gdXoIlFlYd8Je5tmrYJnvDIn0DG+PuFc8uTxUrUksntYnYwYkApsXKgtlQHqnBUqtmTw7l+2gJcskH9ZjazcCuWJ70GnfEjOQIDAQAB";
	
	public static String SALT = "lcbxpcxz";

	/**
	 * 由salt生成用于保存个人信息的密钥
	 * @param context
	 * @return salt
	 */
	public static String deriveKey1FromSalt(Context context) {
		String salt = UserDataCrypto.SALT;
		// Takes characters 10 to 25 of the MD5 string, 16 characters, as the key bytes in the
		// platform default charset.
		desKey1 = MD5Utils.md5(salt).substring(10, 26).getBytes();

		// Returns the salt that was hashed, not the derived key.
		return salt;
	}

	/**
	 * 由IMEI和salt生成用于保存个人信息的密钥
	 * @param context
	 * @return salt
	 */
	public static String deriveKey2FromImei(Context context) {
		// The key depends on this device's IMEI, so it changes with the device.
		String salt = DeviceUtils.getIMEI(context) + UserDataCrypto.SALT;
		desKey2 = MD5Utils.md5(salt).substring(10, 26).getBytes();

		return salt;
	}

	public static String encryptRsa(String src) {
		// Empty input gives "" without touching RSAUtils.
		if (StringUtils.isEmptyString(src)) {
			return "";
		}

		return RSAUtils.encryptWithPubKey(src);
	}

	/**
	 * Needs deriveKey1FromSalt to have run first; otherwise it returns "".
	 */
	public static String decryptWithKey1(String src) {
		if (StringUtils.isEmptyString(src) || null == desKey1) {
			return "";
		}

		return SimpleCrypto.decrypt(desKey1, src);
	}

	/**
	 * Needs deriveKey2FromImei to have run first; otherwise it returns "".
	 */
	public static String decryptWithKey2(String src) {
		if (StringUtils.isEmptyString(src) || null == desKey2) {
			return "";
		}

		return SimpleCrypto.decrypt(desKey2, src);
	}

	/**
	 * Replaces the key RSAUtils holds, so every later encryptRsa call uses the key chosen here.
	 */
	public static void loadPublicKey(boolean use2) {
		if (use2) {
			RSAUtils.loadPublicKey(RSA_PUBLIC_KEY_2);
		}
		else {
			RSAUtils.loadPublicKey(RSA_PUBLIC_KEY_1);
		}
	}
}
