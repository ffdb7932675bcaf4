/*
 * Result codes, result-map key names and endpoint addresses used by the channel API. The codes
 * fall into bands: 0–7 for general and logout results, 101–112 for login, 201–214 for payment, 231
 * for logout not supported, and 301–321 for real-name and online-time queries. Because the values
 * overlap across groups, a code only has meaning together with the call that returned it.
 */
package cn.jj.channel.def;

public class TKAPIConst {
	/**
	 * Logout results reuse 0 and 1, the same values as TK_RESULT_SUCCESS and TK_RESULT_FAILED.
	 * Value 2 marks a logout started by the channel side, with no UI shown.
	 */
	public static final int TK_CHENNEL_LOGOUT_SUCCESS = 0; // 成功
	public static final int TK_CHENNEL_LOGOUT_SUCCESS_NOUI = 2; //成功，来自渠道方主动注销

	public static final int TK_CHENNEL_LOGOUT_FAILED = 1; // 失败
	public static final int TK_CHENNEL_PAY_RESULT_NEED_LOGIN = 201; // 需要重新登录
	public static final int TK_CHENNEL_PAY_RESULT_CANCEL = 202;// 交易取消
	public static final int TK_CHENNEL_PAY_IS_PROCESSING = 203;// 已经在提交支付的过程中
	public static final int TK_CHENNEL_PAY_NEED_QUERY_ORDER = 204;// 需要查询订单后重新发起支付
	public static final int TK_CHENNEL_PAY_JJ_ORDER_FAILED = 205;// 创建订单失败
	public static final int TK_CHENNEL_PAY_NEED_RELOGIN = 206;// 需要重新登录的地方。
	public static final int TK_CHENNEL_PAY_CHECK_LATER = 207; // 需要让用户稍后检查订单
	public static final int TK_CHENNEL_PAY_LIMIT_AMOUNT_NO_ADULT = 211; // 支付金额超额
	public static final int TK_CHENNEL_PAY_LIMIT_FORBID_UNDER_EIGHT = 212; // 八岁以下不能支付
	public static final int TK_CHENNEL_PAY_LIMIT_PER_ORDER_NO_ADULT = 213; // 支付金额超额
	public static final int TK_CHENNEL_PAY_LIMIT_PARTENER_FAILED = 214; // 合作方判断失败
	/**
	 * The version of the JSON login-parameter layout, sent alongside the keys below so that the
	 * format can be told apart.
	 */
	public static final String TK_GETPARTNER_LOGINPARAM_VERSION = "1.0"; //当前一版json解析参数

	/**
	 * Returned when a channel cannot log out, matching the SUPPORT_LOGOUT query in
	 * TKChannelSupportTypeEnum.
	 */
	public static final int TK_CHENNEL_LOGOUT_NOSUPPORT = 231;
	/**
	 * Key names under which partner login parameters and their signature are stored in a result
	 * map.
	 */
	public static final String TK_RESULT_KEY_PARTNER_LOGINPARAMS = "loginParams";
	public static final String TK_RESULT_KEY_PARTNER_DIGITALSIGN = "Sign";
	/**
	 * Login failure codes 105–112 continue the 101–104 login band that is declared further down.
	 */
	public static final int TK_JJ_LOGIN_RESULT_FAILED = 105; // 获取到登录参数，进行sdk服务器登录，失败并返回失败原因（渠道SDK异常）
	public static final int TK_JJ_LOGIN_NEED_EXIT = 106; // 绑定关系异常，需要退出此次额登录操作并清除登录信息
	public static final int TK_JJ_LOGIN_LIMIT_NO_REALAUTH = 110; // 非成年人登录限制（没有实名信息 + 不在允许时间段）
	public static final int TK_JJ_LOGIN_LIMIT_SHOW_SDKTIPS = 111; // 非成年人登录限制
	public static final int TK_JJ_LOGIN_LIMIT_OPEN_WEB = 112; // 非成年人登录限制
	public static final int TK_JJ_GET_REALINFO_NOREALNAME = 301; // 获取用户实名信息失败，当前用户没有实名信息。
	public static final int TK_JJ_AUTH_REALNAME_NOSUPPORT = 311; // 该渠道获取设置实名不支持
	public static final int TK_JJ_AUTH_REALNAME_CANCLE = 312; // 实名认证取消
	public static final int TK_JJ_ONLINE_TIME_NOSUPPORT = 321; // 获取在线时长不支持


	// 登录接口
	public static final int TK_RESULT_SUCCESS = 0; // 成功
	/**
	 * Codes 1–7 are general failures that any call may return, placed before the call-specific
	 * bands, which start at 101.
	 */
	public static final int TK_RESULT_FAILED = 1; // 失败
	public static final int TK_RESULT_SDKUNINIT = 2; // sdk 未初始化
	public static final int TK_RESULT_NETWORKUNAVAILABLE = 3; // 网络异常
	public static final int TK_RESULT_NOCONNECTSERVER = 4; // 联系服务器失败
	public static final int TK_RESULT_PARAM_ERROR = 5; // 参数异常
	public static final int TK_RESULT_NO_LOGIN = 6; // 没有登录过
	public static final int TK_RESULT_REPEAT_LOGIN = 7; // 重复登录
	public static final int TK_RESULT_LOGIN_NEED_RELOGIN = 101; // 需要重新登录
	public static final int TK_RESULT_LOGIN_USER_CANCLE = 102; // 用户取消登录
	public static final int TK_RESULT_LOGIN_IS_PROCESSING = 103; // 有登录操作进行中
	public static final int TK_RESULT_LOGIN_IS_ONLINE = 104; // 已经在线


	// 登录回调标识，与账号关系有关
	public static final String TK_RESULT_KEY_LOGINTYPE = "LoginType";
	/**
	 * Keys in the login callback result that carry account details.
	 */
	public static final String TK_RESULT_KEY_NICKNAME = "Nickname";
	public static final String TK_RESULT_KEY_USERID = "UserID";
	public static final String TK_RESULT_KEY_ACCTYPE = "accountType";

	// 相关域名
	public static final String WX_AUTH_URL = "https://user.partner.example/yyb/callback.php";
	/**
	 * Each endpoint has a test counterpart ending in _Test or _TEST, which the caller chooses
	 * between.
	 */
	public static final String WX_AUTH_URL_Test = "http://user.partner.example/yyb/callback_t.php";
	public static final String GENERAL_REQUEST_SSO_URL = "https://user.partner.example/sdk/general_oauth.php";
	public static final String GENERAL_REQUEST_SSO_URL_TEST = "https://user.partner.example/tst/sdk/general_oauth.php";
}
