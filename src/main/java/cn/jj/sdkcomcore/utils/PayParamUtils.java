/*
 * Static helpers for payment requests. Some methods turn pay-method JSON, parsed by
 * GoodsQuotationUtils, into lists of string maps. Others check order, goods and card parameter
 * JSON against lists of required and optional keys. checkAndFilterParams does that check and
 * rebuilds the JSON with only the listed keys, then hands it back through a Ref. The validate
 * methods pick the key lists, so a caller should use the Ref value only when they return true.
 * Small helpers build a goods label and join status messages.
 */
package cn.jj.sdkcomcore.utils;

import android.app.Activity;

import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.GoodsEntry;
import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.PayMethodEntry;
import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.QuotationEntry;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParamUtils {
	/**
	 * 解析支付方式列表
	 * 
	 * @param arrayString
	 * @return
	 * 
	 *         json, in array format:
	 * 
	 *         [{ "PayMethodID" : "1" , "PayMethodName" : "支付宝支付" },
	 * 
	 *         { "PayMethodID" : "5" , "PayMethodName" : "银联Safepay支付" }]
	 * 
	 * 
	 *         out:
	 * 
	 *         "PayMethodID" and "PayMethodName" will be stored in each Map in the
	 *         list.
	 * 
	 * 
	 */
	public static List<Map<String, String>> parsePayMethodList(String arrayString) {
		// An empty input gives an empty list, never null.
		List<Map<String, String>> payMethodList = new ArrayList<Map<String, String>>();
		if (StringUtils.isEmptyString(arrayString)) {
			return payMethodList;
		}

		List<PayMethodEntry> payEntries = GoodsQuotationUtils.parsePayMethods(arrayString);
		for (PayMethodEntry payEntry : payEntries) {
			Map<String, String> payMethod = new HashMap<String, String>();
			// Each map holds just these two keys, and the quotation tables parsed with the entry
			// are not copied.
			payMethod.put("PayMethodID", payEntry.getPayMethodId());
			payMethod.put("PayMethodName", payEntry.getPayMethodName());
			payMethodList.add(payMethod);
		}
		return payMethodList;
	}

	/**
	 * find PayMethodName by PayMethodID
	 * 
	 * @param arrayString
	 * @param payMethodID
	 * @return
	 */
	public static String findPayMethodName(String arrayString, String payMethodID) {
		String payMethodName = "";
		// Returns "" when the input is empty or no entry matches, and the first match wins.
		if (StringUtils.isEmptyString(arrayString)) {
			return payMethodName;
		}
		List<PayMethodEntry> payEntries = GoodsQuotationUtils.parsePayMethods(arrayString);
		for (PayMethodEntry payEntry : payEntries) {
			if (payEntry.getPayMethodId().equals(payMethodID)) {
				payMethodName = payEntry.getPayMethodName();
				break;
			}
		}
		return payMethodName;
	}

	/**
	 * validate goods params.
	 * 
	 * @param goodsString
	 * @param goodsRef
	 * @param payMethod
	 *            pay method.
	 * @return
	 */
	public static boolean validateGoodsParams(String goodsString, Ref<String> goodsRef, int payMethod) {
		// On false the Ref is left untouched.
		if (StringUtils.isEmptyString(goodsString)) {
			return false;
		}

		boolean validateResult = false;
		// For pay method 2, only GoodsID and GoodsAmount are required and the order fields are
		// optional. Any other method must also carry AppOrder, AppOrderSign and AppReqTime.
		if (payMethod == 2) {
			validateResult = checkAndFilterParams(goodsString, new String[] { "GoodsID", "GoodsAmount" }, new String[] { "AppExtendData", "AppOrder", "AppOrderSign",
					"AppReqTime", "NotifyUrl" }, goodsRef);
		} else {
			validateResult = checkAndFilterParams(goodsString, new String[] { "GoodsID", "GoodsAmount", "AppOrder", "AppOrderSign", "AppReqTime" }, new String[] {
					"AppExtendData", "NotifyUrl" }, goodsRef);
		}
		return validateResult;
	}

	/**
	 * validate goods amount
	 * 
	 * @param goodsAmountString
	 * @param goodsAmountRef
	 * @return
	 */
	public static boolean validateGoodsAmount(String goodsAmountString, Ref<String> goodsAmountRef) {
		if (StringUtils.isEmptyString(goodsAmountString)) {
			return false;
		}

		// No optional keys are given, so any other field is removed from the result.
		return checkAndFilterParams(goodsAmountString, new String[] { "GoodsID", "GoodsAmount" }, null, goodsAmountRef);
	}

	/**
	 * validate application order params.
	 * 
	 * @param orderString
	 * @param orderRef
	 * @return
	 */
	public static boolean validateAppOrderParams(String orderString, Ref<String> orderRef) {
		if (StringUtils.isEmptyString(orderString)) {
			return false;
		}
		// validate params
		int quotationType;
		try {
			// A missing QuotationType counts as "0". A value that is not a number fails before the
			// Ref is touched.
			quotationType = Integer.valueOf(JSONUtils.getString(orderString, "QuotationType", "0"));
		} catch (NumberFormatException e) {
			return false;
		}
		boolean validateResult = false;
		// Quotation type 2 makes the app order fields optional. Every other type requires them.
		if (quotationType == 2) {
			validateResult = checkAndFilterParams(orderString, new String[] { "PayMethodID", "QuotationType", "GoodsID", "GoodsAmount", "MoneyType", "MoneyAmount",
					"AppSchemeID" }, new String[] { "AppExtendData", "AppOrder", "AppOrderSign", "AppReqTime" }, orderRef);
		} else {
			validateResult = checkAndFilterParams(orderString, new String[] { "PayMethodID", "QuotationType", "GoodsID", "GoodsAmount", "MoneyType", "MoneyAmount",
					"AppSchemeID", "AppOrder", "AppOrderSign", "AppReqTime" }, new String[] { "AppExtendData" }, orderRef);
		}

		// Required numeric fields are rewritten as JSON integers with optInt. For example
		// "GoodsAmount":"3" becomes 3, a decimal string such as "3.7" becomes 3, and text that
		// cannot be read as a number becomes 0.
		if (validateResult) {
			// truncate to integer
			String orderStr = orderRef.get();
			try {
				JSONObject orderJson = new JSONObject(orderStr);
				orderJson.put("PayMethodID", orderJson.optInt("PayMethodID"));
				orderJson.put("QuotationType", orderJson.optInt("QuotationType"));
				orderJson.put("GoodsID", orderJson.optInt("GoodsID"));
				orderJson.put("GoodsAmount", orderJson.optInt("GoodsAmount"));
				orderJson.put("MoneyType", orderJson.optInt("MoneyType"));
				orderJson.put("MoneyAmount", orderJson.optInt("MoneyAmount"));
				orderJson.put("AppSchemeID", orderJson.optInt("AppSchemeID"));
				// AppReqTime is optional for type 2, so it is converted only when present to avoid
				// adding a 0.
				if (orderJson.has("AppReqTime")) {
					orderJson.put("AppReqTime", orderJson.optInt("AppReqTime"));
				}
				orderStr = orderJson.toString();
				orderRef.set(orderStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return validateResult;
	}

	/**
	 * validate card order params.
	 * 
	 * @param cardString
	 * @param cardRef
	 * @return
	 */
	public static boolean validateCardParams(String cardString, Ref<String> cardRef) {
		// Card data is optional: empty input gives an empty string and success.
		if (StringUtils.isEmptyString(cardString)) {
			cardRef.set("");
			return true;
		}

		// With no required keys the check cannot fail, so this call always returns true and only
		// strips unknown keys.
		return checkAndFilterParams(cardString, null, new String[] { "ECASchemeIDEx", "GameZoneID", "ProductName", "PartnerUserID", "CardType", "CardSerialNo",
				"CardPassword", "CardAmount" }, cardRef);
	}

	/**
	 * Lists the goods of quotation type "1" for the given pay method.
	 * 
	 * @param paymethodString
	 * @param payMethodID
	 * @return one map per goods entry, each also holding "PayMethodID",
	 *         "PayMethodName" and "QuotationType"
	 */
	public static List<Map<String, String>> parseGoodsForPayMethod(String paymethodString, String payMethodID) {
		List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
		// Either input empty gives an empty list.
		if (StringUtils.isEmptyString(paymethodString) || StringUtils.isEmptyString(payMethodID)) {
			return goodsList;
		}

		List<PayMethodEntry> payEntries = GoodsQuotationUtils.parsePayMethods(paymethodString);
		for (PayMethodEntry payEntry : payEntries) {
			if (payEntry.getPayMethodId().equals(payMethodID)) {
				String payMethodName = payEntry.getPayMethodName();
				for (QuotationEntry quotationEntry : payEntry.getQuotationTables()) {
					String quotationType = quotationEntry.getQuotationType();
					// Only quotation tables of type "1" add goods, and other types are skipped.
					if (quotationType.equals("1")) {
						for (GoodsEntry goodsEntry : quotationEntry.getGoodsEntries()) {
							Map<String, String> goodsMap = new HashMap<String, String>();
							goodsMap.put("PayMethodID", payMethodID);
							goodsMap.put("PayMethodName", payMethodName);
							goodsMap.put("QuotationType", quotationType);
							goodsMap.put("GoodsID", goodsEntry.getField("GoodsID"));
							goodsMap.put("GoodsName", goodsEntry.getField("GoodsName"));
							goodsMap.put("GoodsAmount", goodsEntry.getField("GoodsAmount"));
							goodsMap.put("MoneyType", goodsEntry.getField("MoneyType"));
							goodsMap.put("MoneyName", goodsEntry.getField("MoneyName"));
							goodsMap.put("MoneyAmount", goodsEntry.getField("MoneyAmount"));
							goodsMap.put("ECASchemeID", goodsEntry.getField("ECASchemeID"));
							goodsMap.put("ECASchemeContent", goodsEntry.getField("ECASchemeContent"));
							goodsMap.put("AppSchemeID", goodsEntry.getField("AppSchemeID"));
							goodsMap.put("AppSchemeContent", goodsEntry.getField("AppSchemeContent"));
							goodsList.add(goodsMap);
						}
					}
				}
				// Only the first entry with a matching ID is used.
				break;
			}
		}
		return goodsList;
	}

	/**
	 * @param paramsString
	 * @param needKeys
	 * @param choiceKeys
	 * @param result
	 * @return
	 */
	public static boolean checkAndFilterParams(String paramsString, String[] needKeys, String[] choiceKeys, Ref<String> result) {
		// check params
		Map<String, String> payParams = JSONUtils.parseKeyAndValueToMap(paramsString);
		int index;
		int nSize;

		Map<String, String> checkResult = new HashMap<String, String>();
		boolean checkMandatoryFiled = true;
		if (needKeys != null && payParams != null) {
			for (index = 0, nSize = needKeys.length; index < nSize; index++) {
				String keyString = needKeys[index];
				String valueString = payParams.get(keyString);
				// The first missing or empty required value stops the check, and the result is
				// left unset.
				if (StringUtils.isEmptyString(valueString)) {
					// key not exist or value is null
					checkMandatoryFiled = false;
					break;
				} else {
					checkResult.put(keyString, valueString);
				}
			}
		}
		if (checkMandatoryFiled) {
			if (choiceKeys != null && payParams != null) {
				for (String keyString : choiceKeys) {
					String valueString = payParams.get(keyString);
					if (null != valueString) {
						checkResult.put(keyString, valueString);
					}
				}
			}
			// The Ref is written only on success, with the filtered map turned into JSON.
			result.set(JSONUtils.createJSONString(checkResult));
			return true;
		} else {
			return false;
		}
	}

	public static String getGoodsDisplayName(Activity TheActivity, String GoodsEntry) {
		int nGoodsAmount = JSONUtils.getInt(GoodsEntry, "GoodsAmount", 0);
		String strGoodsName = JSONUtils.getString(GoodsEntry, "GoodsName", "");
		// An amount above 1 is put before the name, so 3 and "Gold" give "3Gold". An amount of 0,
		// 1 or a missing amount gives the name alone.
		if (nGoodsAmount > 1) {
			return String.valueOf(nGoodsAmount) + strGoodsName;
		}
		return strGoodsName;
	}

	/**
	 * 支付信息综合，返回最终信息
	 * 
	 * @param strOldMsg
	 * @param strNewMsg
	 * @return
	 */
	public static String joinMessages(String strOldMsg, String strNewMsg) {
		// When one side is empty, the other is returned as it is.
		if (StringUtils.isEmptyString(strNewMsg)) {
			return strOldMsg;
		}
		if (StringUtils.isEmptyString(strOldMsg)) {
			return strNewMsg;
		}
		// The newer message comes first, above the older text, on its own line.
		return StringUtils.format("%s\n%s", strNewMsg, strOldMsg);
	}
}
