/*
 * Turns kernel callbacks into router responses and timing or analytics reports. onMsg switches on
 * the protocol type and passes errorCode and the raw JSON string to one private handler per type.
 * Most handlers forward the payload unchanged to JJRouter.dispatchResponse under a fixed response
 * id; a few first parse it and reshape it or pick the id from a field. Request handlers wrap the
 * forward in CostTimeCollectUtils calls keyed by a per-request tag, and login handlers get their
 * start time and tag from resolveLoginTagMap. The connection callbacks report connect, disconnect
 * and failure moments through GameSdkEventUtils.
 */
package jj.sdk.core.manager;

import android.content.Context;

import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.CostTimeCollectUtils;
import cn.jj.sdkcomcore.utils.DeviceConfigUtils;
import cn.jj.sdkcomcore.utils.GameSdkEventUtils;
import cn.jj.sdkcomcore.utils.MinorOnlineRegulateUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.www.jjopenplatformkernel.KernelNotifier.KernelNotifyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the context, so each callback works only from its arguments and the
 * shared singletons it reaches through that context.
 */
public class CoreEventListener implements KernelNotifyListener {

	public static final String LOG_TAG = "JJCoreEventListener";
	
	/**
	 * Passed to every CostTimeCollectUtils, GameSdkEventUtils, MinorOnlineRegulateUtils and
	 * JJCoreManager lookup; it is set once in the constructor and never checked for null.
	 */
	public Context context;
	
	public CoreEventListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onMsg(int protocolType, int errorCode, String data) {
		// A protocol type with no case only produces this log line and nothing else, so a new
		// kernel message type is dropped until a case is added below.
		LogUtils.logI(LOG_TAG, "messageResp protocolType:" + protocolType);
		switch(protocolType) {
		case 50:
			activateDeviceEvent(errorCode, data);
			break;
			
		case 25:
			getAdviseNicknameEvent(errorCode, data);
			break;
			
		case 45:
			checkIfNeedRealIdEvent(errorCode, data);			
			break;
			
		case 15:
			facebookAbroadLoginEvent( errorCode,  data);
			break;
			
		case 106:
			getOidTokenEvent( errorCode,  data);
			break;
			
		case 20:
			getSsoTicketEvent( errorCode,  data);
			break;
			
		case 19:
			getSsoTokenEvent( errorCode,  data);
			break;
			
		case 16:
			googleAbroadLoginEvent( errorCode,  data);
			break;
			
		case 9:
			guestLoginEvent( errorCode,  data);
			break;
			
		case 53:
			commonRequestEvent(errorCode, data);
			break;
			
		case 51:
			modifyEvtInfoByTagEvent( errorCode,  data);
			break;
			
		case 39:
			modifyFigureIdEvent( errorCode,  data);
			break;
			
		case 21:
			modifyPasswordEvent( errorCode,  data);
			break;
			
		case 13:
			oneKeyLoginEvent( errorCode,  data);
			break;
			
		case 38:
			partnerLoginEvent(errorCode, data);
			break;
			
		case 10:
			passwordLoginEvent( errorCode,  data);
			break;
			
		case 24:
			queryBindMobileEvent( errorCode,  data);
			break;

		case 52:
			queryEvtInfoByTagEvent( errorCode,  data);
			break;
		
		case 29:
			queryMobileBindInfoEvent( errorCode,  data);
			break;
			
		case 32:
			queryAccountStatusEvent( errorCode,  data);
			break;
				
		case 7:
			registerEvent( errorCode,  data);			
			break;
			
		case 22:
			resetPasswordEvent( errorCode,  data);
			break;
			
		case 36:
			setRealIdInfoEvent(errorCode, data);
			break;
			
		case 12:
			smsLoginEvent( errorCode,  data);
			break;
			
		case 23:
			getSmsCodeEvent( errorCode,  data);
			break;			
			
		case 11:
			ssoLoginEvent( errorCode,  data);
			break;
			
		case 8:	
			upgradeGuestEvent( errorCode,  data);
			break;			
			
		case 6:
			uploadDeviceInfoEvent( errorCode,  data);			
			break;
			
		case 34:
			getRealIdInfoEvent(errorCode, data);
			break;
			
		case 216:
			payCommonRequestEvent(errorCode, data);
			break;
			
		case 207:
			payOrderRealGoodsEvent(errorCode, data);
			break;
			
		case 212:
			queryMchPayConfInfoEvent(errorCode, data);
			break;
			
		case 211:
			queryPayConfEvent(errorCode, data);
			break;
			
		case 210:
			queryPayOrderInfoEvent(errorCode, data);
			break;
			
		case 206:
			payOrderVirGoodsEvent(errorCode, data);
			break;
			
		case 251:
			registerForMsgEvent(errorCode, data);
			break;
			
		case 252:
			forwardMessageEvent(errorCode, data);
			break;
			
		case 253:
			forwardNoticeEvent(errorCode, data);
			break;
			
		case 254:
			forwardNotifyEvent(errorCode, data);
			break;
			
		case 156:
			forwardDispatchEvent(errorCode, data);
			break;
			
		// These six codes share one handler that switches on the code again; protocolType is
		// passed on because that handler, unlike the others, needs it to choose the event name.
		case 59000:
		case 59001:
		case 59002:
		case 59003:
		case 59004:
		case 59005:
			dispatchSdkActionEvent(protocolType, errorCode, data);
			break;
			
		case 30:
			forwardRealnameEvent(errorCode, data);
			break;
			
		case 31:
			forwardDeviceEvent(errorCode, data);
			break;
			
		case 33:
			forwardOrderEvent(errorCode, data);
			break;
			
		case 35:
			forwardPayStateEvent(errorCode, data);
			break;
			
		case 37:
			forwardPlatformEvent(errorCode, data);
			break;
			
		case 40:
			forwardGameEvent(errorCode, data);
			break;
			
		case 41:
			forwardAccountInfoEvent(errorCode, data);
			break;
			
		case 107:
			getOidTokenV2Event(errorCode, data);
			break;
			
		case 58:
			queryAccountCalmStateEvent(errorCode, data);
			break;
			
		case 56:
			realnameBindLoginEvent(errorCode, data);
			break;
			
		case 57:
			realnameBindLoginConfirmEvent(errorCode, data);
			break;
			
		case 59:
			bindThirdAccountEvent(errorCode, data);
			break;
			
		case 26:
			bindPhoneNumberEvent(errorCode, data);
			break;
			
		case 214:
			queryMgwInfoEvent(errorCode, data);
			break;
			
		// These types are matched only so that they reach an empty handler; removing a case here
		// would not change behavior, because unmatched types are also ignored.
		case 1:
			ignoreEvent1(errorCode, data);
			break;
			
		case 27:
			ignoreEvent27(errorCode, data);
			break;
			
		case 28:
			ignoreEvent28(errorCode, data);
			break;
			
		case 44:
			ignoreEvent44(errorCode, data);
			break;
			
		case 208:
			ignoreEvent208(errorCode, data);
			break;
			
		case 209:
			ignoreEvent209(errorCode, data);
			break;
			
		case 213:
			ignoreEvent213(errorCode, data);
			break;
		}
	}
	
	/**
	 * Login response flow shared by all login handlers: resolve the timing tag map first, add
	 * LoginType only on success, dispatch under 10104, notify GameSdkEventUtils, then report the
	 * cost time if a start time was found. resolveLoginTagMap always returns a map holding a
	 * Boolean, so the null check and the unboxing in the if below do not fail.
	 */
	private void partnerLoginEvent(int errorCode, String data) {
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("PartnerLogin", true);
		if(null != tagMap) {
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		// The data is enriched only when errorCode is 0; failed responses reach the router and
		// onLoginResp with the kernel's payload untouched.
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		// methodTag and extInfo come from resolveLoginTagMap and may differ from "PartnerLogin",
		// for example "SSOLogin" with "PartnerLogin_AutoLogin" when the start time came from an
		// auto login.
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	/**
	 * Routes the same payload to one of two response ids by AdviseType. A missing AdviseType
	 * counts as 1, so {"Nick":"a"} goes to 10113 and {"AdviseType":2} goes to 10114. If data is
	 * not a JSON object, nothing is dispatched and the caller gets no response.
	 */
	private void getAdviseNicknameEvent(int errorCode, String data) {
		JSONObject respJson;
		try {
			respJson = new JSONObject(data);
			int adviseType = respJson.optInt("AdviseType", 1);
			if(1 == adviseType){
				JJRouter.dispatchResponse(10113, errorCode, data);
			} else {
				JJRouter.dispatchResponse(10114, errorCode, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "getAdviseNicknameEvent--e:" + e.toString());
		}
	}	
	
	/**
	 * The forward* handlers below pass the kernel payload through unchanged, each under its own
	 * response id, and record no timing.
	 */
	private void forwardRealnameEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10122, errorCode, data);
	}
	
	private void forwardPlatformEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10133, errorCode, data);
	}
	
	private void forwardOrderEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10123, errorCode, data);
	}
	
	private void forwardDeviceEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10118, errorCode, data);
	}
	
	private void forwardGameEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10127, errorCode, data);
	}
	
	private void forwardPayStateEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10130, errorCode, data);
	}
	
	private void forwardAccountInfoEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10128, errorCode, data);
	}
	
	/**
	 * Dispatches only when SmsActionType is non-zero, and then sends an empty JSON object "{}"
	 * instead of the kernel data. For example, {"SmsActionType":2} yields 10111 with "{}", while a
	 * missing field or 0 only logs. The timing calls still run on every path, including a parse
	 * failure.
	 */
	private void getSmsCodeEvent(int errorCode, String data) {
		endTimingEvent("GetSMSCode");
		JSONObject respJson;
		try {
			respJson = new JSONObject(data);
			int smsActionType = respJson.optInt("SmsActionType", 0);
			if(0 == smsActionType) {
				LogUtils.logE(LOG_TAG, "getSMSCheckCodeEvent--actionType == 0");
			} else {
				JSONObject dataJson = new JSONObject();
				JJRouter.dispatchResponse(10111, errorCode, dataJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "getSMSCheckCodeEvent--e:" + e.toString());
		}
		// Runs after the try block, so cost time for "GetSMSCode" is reported even when nothing
		// was dispatched.
		startTimingEvent("GetSMSCode");
	}
	
	/**
	 * Same bracket as the other request handlers: recordEndTime for the tag before forwarding,
	 * then reportCostTime with the tag and an empty extra string after forwarding.
	 */
	private void queryMchPayConfInfoEvent(int errorCode, String data) {
		endTimingEvent("QueryMchPayConfInfo");
		JJRouter.dispatchResponse(10161, errorCode, data);
		startTimingEvent("QueryMchPayConfInfo");
	}
	
	private void queryPayConfEvent(int errorCode, String data) {
		endTimingEvent("QueryPayConf");
		JJRouter.dispatchResponse(10151, errorCode, data);
		startTimingEvent("QueryPayConf");
	}
	
	private void queryPayOrderInfoEvent(int errorCode, String data) {
		endTimingEvent("QueryPayOrderInfo");
		JJRouter.dispatchResponse(10154, errorCode, data);
		startTimingEvent("QueryPayOrderInfo");
	}
	
	private void payOrderVirGoodsEvent(int errorCode, String data) {
		endTimingEvent("PayOrderVirGoods");
		JJRouter.dispatchResponse(10152, errorCode, data);
		startTimingEvent("PayOrderVirGoods");
	}
	
	private void payOrderRealGoodsEvent(int errorCode, String data) {
		endTimingEvent("PayOrderRealGoods");
		JJRouter.dispatchResponse(10162, errorCode, data);
		startTimingEvent("PayOrderRealGoods");
	}
	
	/**
	 * Unwraps a pay common response: FuncID picks the response id and only the "Resp" string is
	 * forwarded. optInt defaults to 0, so a missing FuncID falls into the default branch. Example:
	 * {"FuncID":10002,"Resp":"{...}"} dispatches 10302 with that inner string and reports tag
	 * "PayPOCommonProc".
	 */
	private void payCommonRequestEvent(int errorCode, String data) {
		endTimingEvent("PayCommonRequest");
		String tag = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			int funcID = jsonObject.optInt("FuncID");
			String respData = jsonObject.optString("Resp");
			switch(funcID) {
			case 10001 :
				JJRouter.dispatchResponse(10301, errorCode, respData);
				tag = "PaySISyncCommonInfo";
				break;
			case 10002 :
				JJRouter.dispatchResponse(10302, errorCode, respData);
				tag = "PayPOCommonProc";
				break;
			default:
				LogUtils.logE(LOG_TAG, "commonPayRequestEvent -- funcID is unknown! funcID=" + funcID);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "commonPayRequestEvent -- data is not JsonObject!");
		}		
		// Runs on every path; for an unknown FuncID or a parse failure tag is still "", so the
		// cost is reported with an empty method tag and nothing is dispatched.
		recordTimingEvent("PayCommonRequest", tag);		
	}
	
	private void getRealIdInfoEvent(int errorCode, String data) {
		endTimingEvent("GetRealIDInfo");
		JJRouter.dispatchResponse(10129, errorCode, data);
		startTimingEvent("GetRealIDInfo");
	}
	
	/**
	 * Shares the timing tag "GetOIDToken" with getOidTokenV2Event; only the response id differs,
	 * so the two calls are not told apart in the timing data.
	 */
	private void getOidTokenEvent(int errorCode, String data) {
		endTimingEvent("GetOIDToken");
		JJRouter.dispatchResponse(10120, errorCode, data);
		startTimingEvent("GetOIDToken");
	}
	
	private void getOidTokenV2Event(int errorCode, String data) {
		endTimingEvent("GetOIDToken");
		JJRouter.dispatchResponse(10138, errorCode, data);
		startTimingEvent("GetOIDToken");
	}
	
	/**
	 * Same unwrap as payCommonRequestEvent, with many more FuncIDs. optString returns "" when
	 * "Resp" is absent, so the router receives an empty string in that case. FuncIDs 10003, 10007,
	 * 10008 and 10009 first pass Resp through parseAppBiz and forward only its AppBiz part; all
	 * other known IDs forward Resp unchanged.
	 */
	private void commonRequestEvent(int errorCode, String data) {
		endTimingEvent("CommonRequest");
		String tag = "";
		JSONObject jsonObject;		
		try {
			jsonObject = new JSONObject(data);
			int funcID = jsonObject.optInt("FuncID");
			String respData = jsonObject.optString("Resp");
			switch(funcID) {
			case 10001 :
				JJRouter.dispatchResponse(10251, errorCode, respData);
				tag = "GetAppCommodityInfo";
				break;
				
			case 10002 :
				JJRouter.dispatchResponse(10252, errorCode, respData);
				tag = "GetUserCommodityLimit";
				break;
				
			case 10003 :
				// newResp is declared here and reused by the later parseAppBiz cases; it is legal
				// because the whole switch is one scope and each case assigns it before use.
				String newResp = parseAppBiz(respData);
				JJRouter.dispatchResponse(10135, errorCode, newResp);
				tag = "AAAMisc";
				break;
				
			case 10004 :
				JJRouter.dispatchResponse(10253, errorCode, respData);
				tag = "PushOriginalEvent";
				break;
				
			case 10005 :
				JJRouter.dispatchResponse(10254, errorCode, respData);
				tag = "QueryIndex";
				break;
				
			case 10006 :
				JJRouter.dispatchResponse(10136, errorCode, respData);
				tag = "GetUserSex";
				break;
				
			case 10007 :
				newResp = parseAppBiz(respData);
				JJRouter.dispatchResponse(10255, errorCode, newResp);
				tag = "StatAppAccInfo";
				break;
				
			case 10008 :
				newResp = parseAppBiz(respData);
				JJRouter.dispatchResponse(10137, errorCode, newResp);
				tag = "GetSdkLoginParam";
				break;
				
			case 10021 :
				JJRouter.dispatchResponse(10140, errorCode, respData);
				tag = "QueryLoginTypeStatus";
				break;
				
			case 10022 :
				JJRouter.dispatchResponse(10141, errorCode, respData);
				tag = "UnbindThirdAccount";
				break;
				
			case 10011 :
				JJRouter.dispatchResponse(10259, errorCode, respData);
				tag = "GetTimeConditionInfo";
				break;
				
			case 10012 :
				JJRouter.dispatchResponse(10260, errorCode, respData);
				tag = "UploadTimeOutEvt";
				break;
				
			case 10013 :
				JJRouter.dispatchResponse(10261, errorCode, respData);
				tag = "GetOneKeyAuthSP";
				break;
				
			case 10014 :
				JJRouter.dispatchResponse(10262, errorCode, respData);
				tag = "GetAreaInfo";
				break;
				
			case 10015 :
				JJRouter.dispatchResponse(10263, errorCode, respData);
				tag = "GetWXQRLoginSign";
				break;
				
			case 10016 :
				JJRouter.dispatchResponse(10264, errorCode, respData);
				tag = "SetGameInfo";
				break;
				
			case 10009 :
				newResp = parseAppBiz(respData);
				JJRouter.dispatchResponse(10258, errorCode, newResp);
				tag = "CollectInfoFromApp";
				break;
				
			case 10018 :
				JJRouter.dispatchResponse(10265, errorCode, respData);
				tag = "QueryTouristInfo";
				break;
				
			case 10020 :
				JJRouter.dispatchResponse(10266, errorCode, respData);
				tag = "GetAliZFBAuthInfo";
				break;
				
			case 10019 :
				JJRouter.dispatchResponse(10267, errorCode, respData);
				tag = "SetRealIDByAliZFBAuth";
				break;
				
			case 10023 :
				JJRouter.dispatchResponse(10268, errorCode, respData);
				tag = "AliZFBCertify";
				break;
			default:
				LogUtils.logE(LOG_TAG, "commonRequestEvent -- funcID is unknown! funcID=" + funcID);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "commonRequestEvent -- data is not JsonObject!");
		}
		
		// Like payCommonRequestEvent, this always reports under "CommonRequest", with an empty
		// method tag when the FuncID was unknown or data did not parse.
		recordTimingEvent("CommonRequest", tag);
	}
	
	/**
	 * Extracts the "AppBiz" member of a response as a string. A string value is returned as is and
	 * an object is serialized, so {"AppBiz":{"k":1}} gives "{"k":1}". Empty input, a missing key,
	 * a JSON null (opt returns JSONObject.NULL, which matches neither instanceof test), a number,
	 * an array or unparsable text all give "".
	 */
	private String parseAppBiz(String respData) {
		String result = "";
		if(StringUtils.isEmptyString(respData)) {
			LogUtils.logE(LOG_TAG, "parseAppBizFromResp -- respData is empty!");
			return result;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(respData);
			Object appBizObj = jsonObject.opt("AppBiz");
			if(null == appBizObj) {
				LogUtils.logE(LOG_TAG, "parseAppBizFromResp -- AppBiz is null!");
				return result;
			}
			if(appBizObj instanceof String) {
				result = (String)appBizObj;
			} else if(appBizObj instanceof JSONObject) {
				result = ((JSONObject)appBizObj).toString();
			}
		} catch (JSONException e) {
			LogUtils.logE(LOG_TAG, "parseAppBizFromResp -- respData is not JsonObject!");
			e.printStackTrace();
		}
		return result;
	}
	
	private void modifyEvtInfoByTagEvent(int errorCode, String data) {
		endTimingEvent("ModifyEvtInfoByTag");
		JJRouter.dispatchResponse(10257, errorCode, data);
		startTimingEvent("ModifyEvtInfoByTag");
	}
	
	private void modifyFigureIdEvent(int errorCode, String data) {
		endTimingEvent("ModifyFigureID");
		JJRouter.dispatchResponse(10126, errorCode, data);
		startTimingEvent("ModifyFigureID");
	}
	
	private void modifyPasswordEvent(int errorCode, String data){
		endTimingEvent("ModifyPassword");
		JJRouter.dispatchResponse(10109, errorCode, data);
		startTimingEvent("ModifyPassword");
	}

	private void setRealIdInfoEvent(int errorCode, String data) {
		endTimingEvent("SetRealIDInfo");
		JJRouter.dispatchResponse(10131, errorCode, data);
		startTimingEvent("SetRealIDInfo");
	}
	
	private void bindThirdAccountEvent(int errorCode, String data) {
		endTimingEvent("BindThirdAccount");
		JJRouter.dispatchResponse(10142, errorCode, data);
		startTimingEvent("BindThirdAccount");
	}
	
	private void bindPhoneNumberEvent(int errorCode, String data) {
		endTimingEvent("BindPhoneNumber");
		JJRouter.dispatchResponse(10115, errorCode, data);
		startTimingEvent("BindPhoneNumber");
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "SMSLogin".
	 */
	private void smsLoginEvent(int errorCode, String data){
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("SMSLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	private void resetPasswordEvent(int errorCode, String data){
		endTimingEvent("ResetPassword");
		JJRouter.dispatchResponse(10110, errorCode, data);
		startTimingEvent("ResetPassword");
	}
	
	private void queryAccountStatusEvent(int errorCode, String data){
		endTimingEvent("QueryAccountStatus");
		JJRouter.dispatchResponse(10119, errorCode, data);
		startTimingEvent("QueryAccountStatus");
	}
	
	/**
	 * Removes MobileBindInfoType before forwarding so the router never sees it. A missing type
	 * counts as 1, which forwards the remaining fields under 10116; type 2 forwards an empty
	 * object under 10117; any other value dispatches nothing, though timing still runs.
	 */
	private void queryMobileBindInfoEvent(int errorCode, String data){
		endTimingEvent("QueryMobileBindInfo");
		JSONObject respJson;
		try {
			respJson = new JSONObject(data);
			int mobileBindInfoType = respJson.optInt("MobileBindInfoType", 1);
			respJson.remove("MobileBindInfoType");
			if(1 == mobileBindInfoType){
				JJRouter.dispatchResponse(10116, errorCode, respJson.toString());
			} else if(2 == mobileBindInfoType){
				JJRouter.dispatchResponse(10117, errorCode, new JSONObject().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logE(LOG_TAG, "queryMobileBindInfoEvent--e:" + e.toString());
		}
		startTimingEvent("QueryMobileBindInfo");
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "OneKeyLogin"; the method tag is read inline
	 * instead of into a local.
	 */
	private void oneKeyLoginEvent(int errorCode, String data){
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("OneKeyLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			CostTimeCollectUtils.getInstance(context).reportCostTime((String)tagMap.get("methodTag"), extInfo);
		}
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "FacebookAbroadLogin".
	 */
	private void facebookAbroadLoginEvent(int errorCode, String data) {
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("FacebookAbroadLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "GoogleAbroadLogin".
	 */
	private void googleAbroadLoginEvent(int errorCode, String data) {
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("GoogleAbroadLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	/**
	 * The only login handler that passes false as addId. The fallback then keeps "SSOLogin" as the
	 * method tag, which is why reporting the literal "SSOLogin" below gives the same tag as the
	 * map would.
	 */
	private void ssoLoginEvent(int errorCode, String data){
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("SSOLogin", false);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			CostTimeCollectUtils.getInstance(context).reportCostTime("SSOLogin", extInfo);
		}
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "PasswordLogin".
	 */
	private void passwordLoginEvent(int errorCode, String data){
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("PasswordLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			CostTimeCollectUtils.getInstance(context).reportCostTime((String)tagMap.get("methodTag"), extInfo);
		}
	}
	
	private void checkIfNeedRealIdEvent(int errorCode, String data){
		endTimingEvent("CheckIfNeedRealID");
		JJRouter.dispatchResponse(10134, errorCode, data);
		startTimingEvent("CheckIfNeedRealID");
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "RealnameBindLogin".
	 */
	private void realnameBindLoginEvent(int errorCode, String data) {
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("RealnameBindLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	/**
	 * Same flow as partnerLoginEvent with the tag "RealnameBindLoginConfirm".
	 */
	private void realnameBindLoginConfirmEvent(int errorCode, String data) {
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("RealnameBindLoginConfirm", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			String methodTag = (String)tagMap.get("methodTag");
			CostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
		}
	}
	
	private void queryBindMobileEvent(int errorCode, String data){
		endTimingEvent("QueryBindMobile");
		JJRouter.dispatchResponse(10112, errorCode, data);
		startTimingEvent("QueryBindMobile");
	}	
	
	private void queryMgwInfoEvent(int errorCode, String data) {
		endTimingEvent("QueryMGWInfo");
		JJRouter.dispatchResponse(10132, errorCode, data);
		startTimingEvent("QueryMGWInfo");
	}
	
	private void queryEvtInfoByTagEvent(int errorCode, String data){
		endTimingEvent("QueryEvtInfoByTag");
		JJRouter.dispatchResponse(10256, errorCode, data);
		startTimingEvent("QueryEvtInfoByTag");
	}	
	
	/**
	 * Unlike the login handlers, the guest upgrade response uses the plain timing bracket and is
	 * not enriched with LoginType.
	 */
	private void upgradeGuestEvent(int errorCode, String data){
		endTimingEvent("UpgradeGuest");
		JJRouter.dispatchResponse(10102, errorCode, data);
		startTimingEvent("UpgradeGuest");
	}	
	
	/**
	 * Same flow as partnerLoginEvent with the tag "GuestLogin". It is the one tag that
	 * resolveLoginTagMap can keep when a pending "AbroadAutoLogin" start time exists.
	 */
	private void guestLoginEvent(int errorCode, String data){
		Boolean haveStartTime = false;
		HashMap<String, Object> tagMap = resolveLoginTagMap("GuestLogin", true);
		if(null != tagMap){
			haveStartTime = (Boolean)tagMap.get("haveStartTime");
		}
		if(0 == errorCode) {
			data = addLoginTypeToData(data);
		}
		JJRouter.dispatchResponse(10104, errorCode, data);
		GameSdkEventUtils.onLoginResp(context, errorCode, data);
		if(haveStartTime) {
			String extInfo = (String)tagMap.get("extInfo");
			CostTimeCollectUtils.getInstance(context).reportCostTime((String)tagMap.get("methodTag"), extInfo);
		}
	}	
	
	private void queryAccountCalmStateEvent(int errorCode, String data){
		endTimingEvent("QueryAccountCalmState");
		JJRouter.dispatchResponse(10139, errorCode, data);
		startTimingEvent("QueryAccountCalmState");
	}	
	
	/**
	 * Empty handlers for the protocol types that onMsg matches but deliberately does nothing with.
	 */
	private void ignoreEvent1(int errorCode, String data){}	
	private void ignoreEvent27(int errorCode, String data){}
	private void ignoreEvent28(int errorCode, String data){}
	private void ignoreEvent44(int errorCode, String data){}
	private void ignoreEvent208(int errorCode, String data){}
	private void ignoreEvent209(int errorCode, String data){}
	private void ignoreEvent213(int errorCode, String data){}
	
	/**
	 * Reports the cost for a timing tag with a method tag as the extra string; the common request
	 * handlers use it to say which FuncID ran.
	 */
	private void recordTimingEvent(String timingTag, String methodTag){
		CostTimeCollectUtils.getInstance(context).reportCostTime(timingTag, methodTag);
	}
	
	private void endTimingEvent(String timingTag){
		CostTimeCollectUtils.getInstance(context).recordEndTime(timingTag);
	}
	
	/**
	 * Despite the name, this reports the cost for the tag with an empty extra string and starts
	 * nothing; every bracket calls it last, after endTimingEvent and the dispatch.
	 */
	private void startTimingEvent(String timingTag){
		CostTimeCollectUtils.getInstance(context).reportCostTime(timingTag, "");
	}
	
	private void forwardDispatchEvent(int errorCode, String data){
		JJRouter.dispatchResponse(10121, errorCode, data);
	}
	
	/**
	 * Turns kernel SDK action codes into named analytics events; errorCode is not used. Every code
	 * except 59001 passes data through buildEventData before reporting, and 59001 reports the raw
	 * data. Codes outside 59000 to 59005 cannot arrive here because onMsg routes only those six.
	 */
	private void dispatchSdkActionEvent(int code, int errorCode, String data){
		switch(code){
		case 59000 :
		{
			String newData = GameSdkEventUtils.buildEventData(context, data);
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_opensdk", newData);
		}
		break;
		
		case 59001 :
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_close_sdk", data);
			break;
		
		case 59002 :
		{
			String newData = GameSdkEventUtils.buildEventData(context, data);
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_testvelocity", newData);
		}
		break;
		
		case 59003 :
		{
			String newData = GameSdkEventUtils.buildEventData(context, data);
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_connect_addr", newData);
		}
		break;
			
		case 59004 :
		{
			String newData = GameSdkEventUtils.buildEventData(context, data);
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_connect_proxy", newData);
		}
		break;
		
		// updateLoginData runs before buildEventData, so the login event is built after the login
		// data has been updated.
		case 59005 :
		{
			GameSdkEventUtils.updateLoginData(data);
			String newData = GameSdkEventUtils.buildEventData(context, data);
			GameSdkEventUtils.reportEvent(context, "jjgamesdk_login", newData);
		}
		break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * Forwards the device info response first, then passes the same data to the minor-login
	 * config, the device config store and the cost-time switch. These run on any errorCode, so a
	 * failed response's data is handed to them too.
	 */
	private void uploadDeviceInfoEvent(int errorCode, String data) {
		LogUtils.logI(LOG_TAG, "uploadDeviceInfoEvent errorCode:" + errorCode + ",data:" + data);
		JJRouter.dispatchResponse(10052, errorCode, data);
		MinorOnlineRegulateUtils.getInstance(context).setMinorLoginConfig(data);
		DeviceConfigUtils.saveDeviceConfig(data);
		initCostTimeConfig(data);
	}
	
	/**
	 * Reads the switch from the response JSON with false as the fallback; a missing key therefore
	 * turns collection off instead of leaving the earlier setting.
	 */
	private void initCostTimeConfig(String data) {
		final String SDK_COST_TIME_COLLECT_KEY = "st_collect_interface_cost_time";
		boolean needCollect = JSONUtils.getBoolean(data, SDK_COST_TIME_COLLECT_KEY, false);
		LogUtils.logI(LOG_TAG, "initSDKCostTimeCollectConfig data:" + data + ", isCollect:" + needCollect);
		CostTimeCollectUtils.getInstance(context).saveNeedCollect(needCollect);
	}
	
	private void activateDeviceEvent(int errorCode, String data) {
		LogUtils.logI(LOG_TAG, "activateDeviceEvent errorCode:" + errorCode + ",data:" + data);
		JJRouter.dispatchResponse(10053, errorCode, data);
	}
	
	private void getSsoTicketEvent(int errorCode, String data) {
		endTimingEvent("GetSSOTicket");
		JJRouter.dispatchResponse(10108, errorCode, data);
		startTimingEvent("GetSSOTicket");
	}
	
	private void getSsoTokenEvent(int errorCode, String data) {
		endTimingEvent("GetSSOToken");
		JJRouter.dispatchResponse(10107, errorCode, data);
		startTimingEvent("GetSSOToken");
	}
	
	private void registerForMsgEvent(int errorCode, String data) {
		endTimingEvent("RegisterForMsg");
		JJRouter.dispatchResponse(10171, errorCode, data);
		startTimingEvent("RegisterForMsg");
	}
	
	private void forwardMessageEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10172, errorCode, data);
	}
	
	private void forwardNoticeEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10173, errorCode, data);
	}
	
	private void forwardNotifyEvent(int errorCode, String data) {
		JJRouter.dispatchResponse(10174, errorCode, data);
	}
	
	private void registerEvent(int errorCode, String data) {
		endTimingEvent("Register");
		JJRouter.dispatchResponse(10101, errorCode, data);
		startTimingEvent("Register");
	}
	
	/**
	 * connectType 1 is reported as the sas connection and any other value as the proxy. Only type
	 * 2 also clears the login flag and dispatches 10001, so a value other than 1 or 2 gets the
	 * proxy message but no dispatch.
	 */
	@Override
	public void onConnectSuccess(int connectType) {
		LogUtils.logE(LOG_TAG, "connectSuccessEvent connectType:" + connectType);
		String message = "";
		if(1 == connectType){
			message = JSONUtils.createJSONString("Moment", "connect sas success");
		} else {
			message = JSONUtils.createJSONString("Moment", "connect proxy success");
		}
		// Builds and reports before the type 2 handling, so the analytics event is sent even
		// though the router is notified afterwards.
		String sdkMessage = GameSdkEventUtils.buildEventData(context, message);
		GameSdkEventUtils.reportEvent(context, "jjgamesdk_on_connect_suc", sdkMessage);
		if(2 == connectType) {
			// connected to the proxy: reset the login state
			GameSdkEventUtils.setLogin(false);
			JJRouter.dispatchResponse(10001, 0, "");
		}
	}

	@Override
	public void onTimeout(int connectType) {
		LogUtils.logE(LOG_TAG, "timeoutEvent connectType:" + connectType);
	}

	/**
	 * Uses the same type test as onConnectSuccess: wording by type 1 or not, and the 10003
	 * dispatch only for type 2. The login flag is not changed here.
	 */
	@Override
	public void onDisconnect(int connectType) {
		LogUtils.logE(LOG_TAG, "disconnectEvent connectType:" + connectType);
		String message = "";
		if(1 == connectType){
			message = JSONUtils.createJSONString("Moment", "sas disconnect");
		} else {
			message = JSONUtils.createJSONString("Moment", "proxy disconnect");
		}
		String sdkMessage = GameSdkEventUtils.buildEventData(context, message);
		GameSdkEventUtils.reportEvent(context, "jjgamesdk_on_disconnect", sdkMessage);
		if(2 == connectType) {
			JJRouter.dispatchResponse(10003, 0, "");
		}
	}

	/**
	 * Unlike the other two connection callbacks, this dispatches 10002 for every connect type, sas
	 * included.
	 */
	@Override
	public void onConnectExceededRetryCount(int connectType) {
		LogUtils.logE(LOG_TAG, "connectExceededRetryCountEvent connectType:" + connectType);
		String message = "";
		if(1 == connectType){
			message = JSONUtils.createJSONString("Moment", "connect sas failed");
		} else {
			message = JSONUtils.createJSONString("Moment", "connect proxy failed");
		}
		String sdkMessage = GameSdkEventUtils.buildEventData(context, message);
		GameSdkEventUtils.reportEvent(context, "jjgamesdk_on_connect_fail", sdkMessage);
		JJRouter.dispatchResponse(10002, 0, "");
	}
	
	/**
	 * userId 登录返回增加用户Id字段
	 */
	private String addUserIdToData(String data) {
		// Outcomes: empty data gives "", no current login info returns data unchanged, and a data
		// string that is not a JSON object also comes back unchanged through result. A missing
		// UserID in the login info is written as 0.
		String result = data;
		if(StringUtils.isEmptyString(data)) {
			return "";
		}
		String userInfoString = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
		if(StringUtils.isEmptyString(userInfoString)) {
			return data;
		}
		int userId = JSONUtils.getInt(userInfoString, "UserID", 0);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
			jsonObject.put("UserID", userId);
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * loginType 登录返回数据增加loginType字段
	 */
	private String addLoginTypeToData(String data) {
		// Same rules as addUserIdToData, with LoginType instead of UserID. For example, data
		// {"a":1} with login info {"LoginType":3} returns {"a":1,"LoginType":3}, and login info
		// without LoginType adds 0.
		String result = data;
		if(StringUtils.isEmptyString(data)) {
			return "";
		}
		String userInfoString = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
		if(StringUtils.isEmptyString(userInfoString)) {
			return data;
		}
		int loginType = JSONUtils.getInt(userInfoString, "LoginType", 0);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
			jsonObject.put("LoginType", loginType);
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// Records the login cost time, falling back to the auto/history/abroad-auto login start times
	private HashMap<String, Object> resolveLoginTagMap(String methodTag, boolean addId) {
		// endTime is taken on entry, before the router dispatch and any reporting, so the recorded
		// cost covers the time up to the response arriving here.
		long endTime = System.currentTimeMillis();
		long startTime = 0;
		String methodExt = methodTag;
		Boolean haveStartTime = true;
		// removeStartTime is used as a take-once read: a result of zero or less means no start
		// time was stored under this tag.
		startTime = CostTimeCollectUtils.getInstance(context).removeStartTime(methodExt);
		if(0 >= startTime) {
			// With addId true, a fallback start time makes the reported tag "SSOLogin" instead of
			// the login's own tag; the original tag survives only in methodExt.
			String tempTag = addId ? "SSOLogin" : methodTag;
			// Checked before any fallback start time is removed. A guest login with a pending
			// "AbroadAutoLogin" keeps its own "GuestLogin" tag even if an "AutoLogin" start time
			// is the one consumed below.
			if("GuestLogin".equals(methodTag) && 
					CostTimeCollectUtils.getInstance(context).hasStartTime("AbroadAutoLogin")) {
				tempTag = methodTag;
			}
			methodExt = methodTag;
			// Fallbacks are tried in order AutoLogin, HistoryLogin, AbroadAutoLogin, and only the
			// first one found is removed; the later ones stay stored. Example: "PasswordLogin"
			// with no own start time and an AutoLogin start time gives methodTag "SSOLogin" and
			// extInfo "PasswordLogin_AutoLogin".
			startTime = CostTimeCollectUtils.getInstance(context).removeStartTime("AutoLogin");
			if(0 < startTime) {
				methodExt = methodTag + "_AutoLogin";
			} else {
				startTime = CostTimeCollectUtils.getInstance(context).removeStartTime("HistoryLogin");
				if(0 < startTime) {
					methodExt = methodTag + "_HistoryLogin";
				}else {
					startTime = CostTimeCollectUtils.getInstance(context).removeStartTime("AbroadAutoLogin");
					if(0 < startTime) {
						methodExt = methodTag + "_AbroadAutoLogin";
					} else {
						haveStartTime = false;
					}
				}			
			}
			methodTag = tempTag;
		}
		if(haveStartTime) {
			// Stores the elapsed milliseconds under the final method tag; nothing is stored when
			// no start time was found, and the callers then skip the report too.
			CostTimeCollectUtils.getInstance(context).putCostTime(methodTag, endTime - startTime);
		}
		// A new map is built on every call and never null. "haveStartTime" always holds a Boolean,
		// and "extInfo" is the login tag, with the fallback source appended when one was used.
		HashMap<String, Object> tagMap = new HashMap<String, Object>();
		tagMap.put("methodTag", methodTag);
		tagMap.put("haveStartTime", haveStartTime);
		tagMap.put("extInfo", methodExt);
		return tagMap;
	}
}
