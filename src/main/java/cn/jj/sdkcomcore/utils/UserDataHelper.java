/*
 * Builds a JSON string of the login state the SDK stored for the hosting app. getUserInfoJson
 * reads a mode value from the user-data preferences and hands off to one of three fill methods,
 * each reading its own key set: simple mode RSA-encrypts the password, and the other two decrypt
 * login names with the salt-derived or the IMEI-derived key. Access and refresh tokens from a
 * token-store file are then merged in by user id, and a special code from a second preference file
 * is added. Afterwards the mode is set to 4, which matches no branch, so a later call returns ""
 * unless the mode value is rewritten.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringArrayListUtil;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从SDK接口取用户相关数据的辅助类
 */
public class UserDataHelper {

	/**
	 * 存储用户信息的配置名称
	 */
	public static final String USER_DATA_PREF = "cn.jj.jjgamesdk.user.data";
	public static final String SPC_KEY_NAME = "spc_key";
	public static final String COMMON_SPC_PREF = "cn.jj.commoncltuser.spc";
	
	/**
	 * Values stored in the mode and login-type keys; mapLoginType turns them into the exported
	 * login type.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SIMPLE = 1;
	public static final int TYPE_EXTENDED = 2;
	public static final int TYPE_TEMP = 4;

	public Context context = null;

	/**
	 * Created with the first non-null context; contexts passed to later getInstance calls are
	 * ignored.
	 */
	public static UserDataHelper instance;

	public UserDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * 反回数据辅助类的单件
	 * @param context
	 * @return
	 */
	public static UserDataHelper getInstance(Context context) {
		// A null context returns null and does not create the instance.
		if (null == context) {
			return null;
		} else if (instance == null) {
			instance = new UserDataHelper(context);
		}

		return instance;
	}

	/**
	 * SDK保存了用户的信息，以JSON串的形式返回出去
	 * @return
	 */
	public String getUserInfoJson() {
		// 步骤：1、找到相关文件　2、解码并取相关信息　3、序列化JSON串
		String sharedPrefPath = PackageUtils.getSharedPreferencesPath(context, USER_DATA_PREF);
		// With no preference file it returns early, leaving the mode value unchanged.
		if (!FileUtils.checkIfExist(sharedPrefPath)) {
			return "";
		}

		JSONObject rlt = new JSONObject();
		
		boolean isFilled = false;
		// A missing mode key is treated as simple mode.
		int mode = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY8, TYPE_SIMPLE);
		if (TYPE_SIMPLE == mode) { // 简单模式
			// The separator is set globally on StringArrayListUtil, and fillUserInfo's
			// stringToArray call splits on it, so this must come first.
			StringArrayListUtil.setSeparator(UserDataCrypto.SEP_SIMP);
			isFilled = fillUserInfo(rlt);
		}
		else if (TYPE_EXTENDED == mode) { // 扩展模式
			isFilled = fillTempUserInfoWithDevice(rlt);
		}
		else if (3 == mode) { // 临时模式
			isFilled = fillTempUserInfo(rlt);
		}
		else { // 不是登录模式
			return "";
		}
		
		// Tokens are looked up by UserID, which exists only when a fill method succeeded.
		if (isFilled) {
			appendTokens(rlt);
		}
		// Added even when no user was filled, so the result can hold only the special code.
		fillSpecialCode(rlt);
		
		// Mode 4 falls to the else branch, so the next call returns "".
		SharedPrefUtils.saveIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY8, 4);
		
		// An object with no fields gives "" rather than "{}".
		if (rlt.length() > 0) {
			return rlt.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * 从简单模式取出用户相关信息
	 * @param rlt 结果
	 */
	private boolean fillUserInfo(JSONObject rlt) {
		if (null == rlt) {
			return false;
		}
		
		int userId = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_USER_ID, 0);
		// No user id means no successful login, and rlt is left unchanged.
		if (0 == userId) { // 尚未登录成功过的情况
			return false;
		}
		
		// The stored user type collapses to 0 or 2 and is used as the default login type: a
		// missing key gives 1 and then 2, which maps to 2, while a stored 0 maps to 1.
		int oldLoginType = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_USER_TYPE, TYPE_SIMPLE);
		if (oldLoginType == TYPE_NONE) {
			oldLoginType = TYPE_NONE;
		}
		else {
			oldLoginType = TYPE_EXTENDED;
		}
		
		// 登录方式
		int loginType = mapLoginType(SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_USER_LOGIN_TYPE, oldLoginType)); 
		
		String nickName = SharedPrefUtils.getStringData(
				context, USER_DATA_PREF, UserDataCrypto.SP_KEY_NICKNAME, "");
		String loginName = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_LOGIN_NAME, "");
		String password = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_PASSWORD, "");
		// The password is exported RSA-encrypted with whichever public key RSAUtils last loaded;
		// an empty password stays empty.
		if (!StringUtils.isEmptyString(password)) {
			// 加密密码
			password = UserDataCrypto.encryptRsa(password);
		}

		// If one put throws, the fields after it are skipped and the exception is only printed.
		try {
			rlt.put("LoginType", loginType);
			rlt.put("LoginName", loginName);
			rlt.put("Password", password);
			rlt.put("UserID", userId);
			rlt.put("Nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 取得最近登录的用户名
		String oldNames = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.SP_KEY_LAST_NAMES, "");
		if (!StringUtils.isEmptyString(oldNames)) {
			JSONArray recents = new JSONArray();
			// Entries here carry only names; Password and Nickname are exported as empty strings.
			ArrayList<String> loginNames = StringArrayListUtil.stringToArray(oldNames);
			int cnt = loginNames.size();
			try {
				// 取出用户名
				for (int i = 0; i < cnt; i++) {
					JSONObject item = new JSONObject();
					loginName = loginNames.get(i);
					if (StringUtils.isEmptyString(loginName)) {
						continue;
					}
					
					item.put("LoginName", loginName);
					item.put("Password", "");
					item.put("Nickname", "");
					
					recents.put(item);
				}
				
				// Put even when every name was empty, giving an empty array.
				rlt.put("RecentUserInfo", recents);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Returns true once a user id exists, whatever happened with the JSON puts.
		return true;
	}
	
	/**
	 * 从临时模式取出用户相关信息
	 * @param rlt 结果
	 */
	private boolean fillTempUserInfo(JSONObject rlt) {
		if (null == rlt) {
			return false;
		}
		
		int userId = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_USER_ID, 0);
		// Same rule as simple mode: a zero id returns false and adds nothing.
		if (0 == userId) { // 尚未登录成功过的情况
			return false;
		}
		
		// Same collapse to 0 or 2 as in simple mode, but read from the temp extended-mode key.
		int oldLoginType = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_EXTENDED_MODE, TYPE_SIMPLE);
		if (oldLoginType == TYPE_NONE) {
			oldLoginType = TYPE_NONE;
		}
		else {
			oldLoginType = TYPE_EXTENDED;
		}
		
		// 登录方式
		int loginType = mapLoginType(SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_USER_LOGIN_TYPE, oldLoginType));
		
		String nickName = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_NICKNAME, "");
		String loginName = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_LOGIN_NAME, "");
		// Decryption depends on desKey1 being set by deriveKey1FromSalt; if it is not set, this
		// yields "".
		if (!StringUtils.isEmptyString(loginName)) {
			loginName = UserDataCrypto.decryptWithKey1(loginName);
		}
		// The password is copied exactly as stored, with no decryption or re-encryption.
		String password = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_PASSWORD, "");

		try {
			rlt.put("LoginType", loginType);
			rlt.put("LoginName", loginName);
			rlt.put("Password", password);
			rlt.put("UserID", userId);
			rlt.put("Nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 取得最近登录的用户名
		String oldNames = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_LAST_NAMES, "");
		if (!StringUtils.isEmptyString(oldNames)) {
			JSONArray src = null;
			try {
				// The recent list is stored as a JSON array of objects; a parse failure is
				// printed, RecentUserInfo is left out and the method still returns true.
				src = new JSONArray(oldNames);
				JSONArray recents = new JSONArray();
				int cnt = src.length();
				int i = 0;
				for (; i < cnt; i++) {
					JSONObject item = src.optJSONObject(i);
					String name = item.optString(UserDataCrypto.CONST_SP_KEY_LOGIN_NAME, "");
					if (StringUtils.isEmptyString(name)) {
						continue;
					}
					
					// Only the login name is decrypted; password and nickname are copied as
					// stored.
					name = UserDataCrypto.decryptWithKey1(name);
					
					JSONObject newItem = new JSONObject();
					newItem.put("LoginName", name);
					name = item.optString(UserDataCrypto.CONST_SP_KEY_PASSWORD, "");
					newItem.put("Password", name);
					name = item.optString(UserDataCrypto.CONST_SP_KEY_NICKNAME, "");
					newItem.put("Nickname", name);
					
					recents.put(newItem);
				}
				// Unlike simple mode, an empty result adds no RecentUserInfo key.
				if (recents.length() > 0) {
					rlt.put("RecentUserInfo", recents);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	/**
	 * 从扩展－使用设备模式取出用户相关信息
	 * @param rlt 结果
	 */
	private boolean fillTempUserInfoWithDevice(JSONObject rlt) {
		// 根据设备生成密钥 
		UserDataCrypto.deriveKey2FromImei(context);

		if (null == rlt) {
			return false;
		}

		// The key is derived before this check, so desKey2 is refreshed even when no user is
		// found.
		int userId = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_USER_ID, 0);
		if (0 == userId) { // 尚未登录成功过的情况
			return false;
		}
		
		int oldLoginType = SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_EXTENDED_MODE, TYPE_SIMPLE);
		if (oldLoginType == TYPE_NONE) {
			oldLoginType = TYPE_NONE;
		}
		else {
			oldLoginType = TYPE_EXTENDED;
		}
		
		// 登录方式
		int loginType = mapLoginType(SharedPrefUtils.getIntegerData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_USER_LOGIN_TYPE, oldLoginType));
		
		String nickName = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_NICKNAME, "");
		String loginName = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_LOGIN_NAME, "");
		if (!StringUtils.isEmptyString(loginName)) {
			// Decrypted with the key derived at the top of this method from this device's IMEI and
			// the salt.
			loginName = UserDataCrypto.decryptWithKey2(loginName);
		}
		String password = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_PASSWORD, "");

		try {
			rlt.put("LoginType", loginType);
			rlt.put("LoginName", loginName);
			rlt.put("Password", password);
			rlt.put("UserID", userId);
			rlt.put("Nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 取得最近登录的用户名
		String oldNames = SharedPrefUtils.getStringData(context, USER_DATA_PREF, UserDataCrypto.TEMP_KEY_LAST_NAMES, "");
		if (!StringUtils.isEmptyString(oldNames)) {
			JSONArray src = null;
			try {
				src = new JSONArray(oldNames);
				JSONArray recents = new JSONArray();
				int cnt = src.length();
				int i = 0;
				for (; i < cnt; i++) {
					JSONObject item = src.optJSONObject(i);
					String name = item.optString(UserDataCrypto.CONST_SP_KEY_LOGIN_NAME, "");
					if (StringUtils.isEmptyString(name)) {
						continue;
					}
					
					// Each stored name is decrypted with the same device key as the main login
					// name.
					name = UserDataCrypto.decryptWithKey2(name);
					
					JSONObject newItem = new JSONObject();
					newItem.put("LoginName", name);
					name = item.optString(UserDataCrypto.CONST_SP_KEY_PASSWORD, "");
					newItem.put("Password", name);
					name = item.optString(UserDataCrypto.CONST_SP_KEY_NICKNAME, "");
					newItem.put("Nickname", name);
					
					recents.put(newItem);
				}
				if (recents.length() > 0) {
					rlt.put("RecentUserInfo", recents);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	/**
	 * 对Token相关信息的接口兼容
	 * @param rlt 用户相关信息
	 */
	private void appendTokens(JSONObject rlt) {
		// A fresh store is built on each call, so nothing is cached between calls.
		CombPlatTokenStore comb = new CombPlatTokenStore();
		comb.configure(1, true);
		String path = StoragePaths.getLibDir(context);
		// The directory under the app-private storage wins over the library directory; if neither
		// exists, no tokens are added.
		String combPlatDir = getCombPlatDir(context);
		if (FileUtils.checkIfExist(combPlatDir)) {
			path = combPlatDir;
			comb.loadFromFile(path);
		}
		else if (FileUtils.checkIfExist(path)) {
			comb.loadFromFile(path);
		}
		else {
			return;
		}
		
		// Tokens are keyed by user id as a string; UserID was stored as an int, and optString
		// turns 12345 into "12345".
		Map<String, CombPlatTokenStore.TokenInfo> tokens = comb.getTokensForPackage(context.getPackageName());
		String userId = rlt.optString("UserID", "");
		if (null != tokens && tokens.containsKey(userId)) {
			CombPlatTokenStore.TokenInfo token = tokens.get(userId);
			try {
				// 存下相关信息
				rlt.put("AccessToken", token.accessToken);
				rlt.put("RefreshToken", token.refreshToken);
				rlt.put("AccessTokenExpires", Integer.valueOf(token.accessTokenExpires));
				rlt.put("RefreshTokenExpires", Integer.valueOf(token.refreshTokenExpires));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 填充特殊码
	 * @param rlt 用户相关信息
	 * @return 是否已填充相关信息
	 */
	private boolean fillSpecialCode(JSONObject rlt) {
		if (null == rlt) {
			return false;
		}
		
		// Read from a separate preference file, not USER_DATA_PREF; an empty code adds nothing and
		// returns false.
		String spcCode = SharedPrefUtils.getStringData(context, UserDataHelper.COMMON_SPC_PREF, UserDataHelper.SPC_KEY_NAME, "");
		if (StringUtils.isEmptyString(spcCode)) {
			return false;
		}
		
		try {
			rlt.put("SpcialCode", spcCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}

	private String getCombPlatDir(Context context) {
		String dirName = "cn.jj.combplatlib";
		String libraryName = "combplatlib";
		// Context.getDir creates the private directory if needed, and the path points to a
		// combplatlib entry inside it.
		return context.getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath() + "/" + libraryName;
	}
	
	/**
	 * 依设备取相关信息的唯一标识
	 * @return 唯一标识
	 */
	public String getDeviceId() {
		String hash = "JJ002_Android";
		String imei = DeviceUtils.getIMEI(context);
		String mac = DeviceUtils.getMacAddress(context);
		
		// When both IMEI and MAC are empty the id is a random UUID, so it differs on every call.
		if (StringUtils.isEmptyString(imei) &&
				StringUtils.isEmptyString(mac)) {
			return "JJ002_Android_SDK" + UUID.randomUUID().toString();
		}
		
		// The id is the prefix followed by the MD5 of the IMEI and then the MD5 of the upper-cased
		// MAC.
		hash += MD5Utils.md5(imei);
		hash += MD5Utils.md5(mac.toUpperCase(Locale.getDefault())); // 先转换为大写
		
		return hash;
	}

	private int mapLoginType(int outType) {
		// 将SDK内部登录类型转换为外部接口
		int loginType;
		// Maps 0 to 1, 1 to 4, 2 to 2 and 4 to 3; any other value, such as 3, also gives 1.
		switch (outType) {
		case TYPE_NONE:
		default:
			loginType = 1;
			break;

		case TYPE_SIMPLE:
			loginType = 4;
			break;

		case TYPE_EXTENDED:
			loginType = 2;
			break;

		case TYPE_TEMP:
			loginType = 3;
			break;
		}
		return loginType;
	}
}
