/*
 * Defines a flat set of action-name strings as public static final constants, so callers share one
 * value instead of repeating the literal. Each value spells the constant's words in mixed case
 * without underscores; for example, GET_SSO_TOKEN is "GetSSOToken". The class holds no state and
 * no methods. Every value is a compile-time constant, so Java inlines it into the classes that
 * reference it, and those classes must be recompiled when a value changes.
 */
package cn.jj.sdkcomcore.utils;

public class ActionNames {

	/**
	 * Registration, guest upgrade and the login variants. Values are case-sensitive, so a
	 * String.equals comparison of "SMSLogin" with "SmsLogin" fails.
	 */
	public static final String REGISTER = "Register";
	public static final String UPGRADE_GUEST = "UpgradeGuest";
	public static final String PASSWORD_LOGIN = "PasswordLogin";
	public static final String GUEST_LOGIN = "GuestLogin";
	public static final String SMS_LOGIN = "SMSLogin";
	public static final String SSO_LOGIN = "SSOLogin";
	public static final String ONE_KEY_LOGIN = "OneKeyLogin";
	public static final String PARTNER_LOGIN = "PartnerLogin";
	
	/**
	 * The confirm and plain real-name bind values differ only by the "Confirm" suffix, so a
	 * comparison against one never matches the other.
	 */
	public static final String REALNAME_BIND_LOGIN_CONFIRM = "RealnameBindLoginConfirm";
	public static final String REALNAME_BIND_LOGIN = "RealnameBindLogin";
	
	/**
	 * Token, account, SMS, real-ID, payment, event-tag and generic request names share this block.
	 * Their order carries no meaning; only the string values do.
	 */
	public static final String GET_SSO_TOKEN = "GetSSOToken";
	public static final String GET_OID_TOKEN = "GetOIDToken";
	public static final String QUERY_BIND_MOBILE = "QueryBindMobile";
	public static final String MODIFY_PASSWORD = "ModifyPassword";
	public static final String GET_SSO_TICKET = "GetSSOTicket";
	public static final String RESET_PASSWORD = "ResetPassword";
	public static final String GET_SMS_CODE = "GetSMSCode";
	public static final String BIND_PHONE_NUMBER = "BindPhoneNumber";
	public static final String QUERY_ACCOUNT_STATUS = "QueryAccountStatus";
	public static final String CHANGE_BOUND_PHONE_NUMBER = "ChangeBoundPhoneNumber";
	public static final String QUERY_MOBILE_BIND_INFO = "QueryMobileBindInfo";
	public static final String MODIFY_FIGURE_ID = "ModifyFigureID";
	public static final String OPEN_MOBILE_LOGIN = "OpenMobileLogin";
	public static final String CHECK_IF_NEED_REAL_ID = "CheckIfNeedRealID";
	public static final String GET_REAL_ID_INFO = "GetRealIDInfo";
	public static final String PAY_ORDER_VIR_GOODS = "PayOrderVirGoods";
	public static final String QUERY_PAY_ORDER_INFO = "QueryPayOrderInfo";
	public static final String QUERY_MCH_PAY_CONF_INFO = "QueryMchPayConfInfo";
	public static final String QUERY_EVT_INFO_BY_TAG = "QueryEvtInfoByTag";
	public static final String QUERY_MGW_INFO = "QueryMGWInfo";
	public static final String MODIFY_EVT_INFO_BY_TAG = "ModifyEvtInfoByTag";
	public static final String REGISTER_FOR_MSG = "RegisterForMsg";
	public static final String QUERY_ACCOUNT_CALM_STATE = "QueryAccountCalmState";
	public static final String COMMON_REQUEST = "CommonRequest";
	public static final String PAY_COMMON_REQUEST = "PayCommonRequest";
	
	/**
	 * Third-party binding, plus the Google, Facebook, automatic, history and abroad automatic
	 * login names.
	 */
	public static final String BIND_THIRD_ACCOUNT = "BindThirdAccount";	
	public static final String GOOGLE_ABROAD_LOGIN = "GoogleAbroadLogin";
	public static final String FACEBOOK_ABROAD_LOGIN = "FacebookAbroadLogin";
	public static final String AUTO_LOGIN = "AutoLogin";
	public static final String HISTORY_LOGIN = "HistoryLogin";
	public static final String ABROAD_AUTO_LOGIN = "AbroadAutoLogin";
	
	/**
	 * More payment and real-ID names, declared apart from the earlier block. Where a constant is
	 * declared does not affect its value.
	 */
	public static final String PAY_ORDER_REAL_GOODS = "PayOrderRealGoods";
	public static final String SET_REAL_ID_INFO = "SetRealIDInfo";
	public static final String QUERY_PAY_CONF = "QueryPayConf";
}
