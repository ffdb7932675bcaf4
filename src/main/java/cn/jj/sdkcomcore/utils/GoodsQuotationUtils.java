/*
 * Reads a JSON array of payment methods and turns it into goods lists, single-goods lookups and
 * trimmed copies, all as JSON strings. Each payment method holds PayMethodID, PayMethodName and a
 * QuotationTable, and each quotation holds a QuotationType and a GoodsTable of goods objects. The
 * list and lookup helpers parse through parsePayMethods, which wraps each element in
 * PayMethodEntry; QuotationEntry and GoodsEntry wrap the nested objects. Except for
 * stripHiddenGoodsFields, these helpers read only the first quotation of each method, and lookup
 * results pass through toGoodsJson, which turns numeric fields back into integers. Parse failures
 * are caught and printed, giving empty or partial results.
 */
package cn.jj.sdkcomcore.utils;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsQuotationUtils {


    /**
     * 从支付渠道信息里获得QuotationTable中的商品信息
     */
    public static List<String> buildGoodsList(String strPayMethods) {
        // Empty input gives an empty list rather than null.
        List<String> goodsList = new ArrayList<String>();
        if (StringUtils.isEmptyString(strPayMethods)) {
            return goodsList;
        }
        List<PayMethodEntry> arrPayMethod = parsePayMethods(strPayMethods);
        for (PayMethodEntry payMethod : arrPayMethod) {
            // Only the first quotation of each payment method is read; methods without one are
            // skipped.
            QuotationEntry quotation = payMethod.getFirstQuotation();
            if (quotation == null) {
                continue;
            }
            for (GoodsEntry goodsEntry : quotation.getGoodsEntries()) {
                JSONObject forOrderGoods = goodsEntry.json;
                JSONObject item = new JSONObject();
                // GoodsID  商品ID
                // GoodsName  商品名称
                // GoodsAmount  商品数量
                // ShownMoney 商品定价
                try {
                    // 0 and "" are passed to JSONUtils as fallbacks for missing keys. Each item
                    // keeps only these four fields.
                    item.put("GoodsID", JSONUtils.getInt(forOrderGoods, "GoodsID", 0));
                    item.put("GoodsName", JSONUtils.getString(forOrderGoods, "GoodsName", ""));
                    item.put("GoodsAmount", JSONUtils.getInt(forOrderGoods, "GoodsAmount", 0));
                    item.put("ShownMoney", JSONUtils.getInt(forOrderGoods, "ShownMoney", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                String currentGoods = item.toString();

                // 去重
                if (!containsGoods(goodsList, currentGoods)) {
                    goodsList.add(currentGoods);
                }
            }
        }
        return goodsList;
    }

    /**
     * 返回删除QuotationTable后的支付渠道json字符串数组
     */
    public static List<String> removeQuotationTables(String strPayMethods) {
        List<String> paychannelList = new ArrayList<String>();
        if (StringUtils.isEmptyString(strPayMethods)) {
            return paychannelList;
        }
        List<PayMethodEntry> arrPayMethod = parsePayMethods(strPayMethods);
        for (PayMethodEntry payMethod : arrPayMethod) {
            // The wrapper holds the freshly parsed object itself, so removing the key edits that
            // tree, not the caller's string.
            JSONObject forOrderPayMethod = payMethod.json;
            forOrderPayMethod.remove("QuotationTable");;
            paychannelList.add(forOrderPayMethod.toString());
        }
        return paychannelList;
    }
    
    /**
     * 去除各支付渠道商品报价中的属性 MoneyRate, PayChannelID，解析失败时返回空串
     */
    public static String stripHiddenGoodsFields(String strPayMethods) {
        String strQuotationTableResult = "";
        
        try {
            // Unlike the other helpers, this parses directly with no empty check, so empty or
            // malformed input lands in the catch and yields "".
            JSONArray arrPayMethods = new JSONArray(strPayMethods);
            
            for (int i = 0; i < arrPayMethods.length(); i++) {
                // Every quotation table is walked, not just the first. A payment method without
                // QuotationTable, or a quotation without GoodsTable, throws and makes the whole
                // result "" instead of skipping that entry.
                JSONArray arrQuotationTable = arrPayMethods.getJSONObject(i).getJSONArray("QuotationTable");
                
                for (int j = 0; j < arrQuotationTable.length(); j++) {
                    JSONArray arrGoodsTable = arrQuotationTable.getJSONObject(j).getJSONArray("GoodsTable");
                    
                    for (int k = 0; k < arrGoodsTable.length(); k++) {
                        JSONObject goodsItem = arrGoodsTable.getJSONObject(k);
                        goodsItem.remove("MoneyRate");
                        goodsItem.remove("PayChannelID");
                    }
                }
            }
            // Serialized only after all edits succeed, so a failure never returns a half-stripped
            // array.
            strQuotationTableResult = arrPayMethods.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strQuotationTableResult;
    }
    
    /**
     * 解析支付渠道信息对象数组
     */
    public static List<PayMethodEntry> parsePayMethods(String strPayMethods) {
        List<PayMethodEntry> payMethodList = new ArrayList<PayMethodEntry>();
        if (StringUtils.isEmptyString(strPayMethods)) {
            return payMethodList;
        }
        try {
            // An element that is not a JSON object throws. The catch keeps the entries already
            // added, so "[{...}, 3]" yields one entry and malformed text yields none.
            JSONArray arrPayMethods = new JSONArray(strPayMethods);
            for (int i = 0; i < arrPayMethods.length(); i++) {
                JSONObject payMethod = arrPayMethods.getJSONObject(i);
                payMethodList.add(new PayMethodEntry(payMethod));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payMethodList;
    }


    /**
     * 从支付渠道信息里获得特定PayMethodID的商品信息
     */
    public static List<String> getGoodsByPayMethod(String strPayMethods, String payMethodID) {
        List<String> quotationList = new ArrayList<String>();
        if (StringUtils.isEmptyString(strPayMethods)) {
            return quotationList;
        }

        List<PayMethodEntry> arrPayMethod = parsePayMethods(strPayMethods);

        for (PayMethodEntry payMethod : arrPayMethod) {
            String payMethodName;
            // Exact string comparison; a null payMethodID never matches, giving an empty list.
            if (payMethod.getPayMethodId().equals(payMethodID)) {
                QuotationEntry quotation = payMethod.getFirstQuotation();
                // A matching method without quotations is skipped without breaking, so a later
                // method with the same ID can still supply the goods.
                if (quotation == null) {
                    continue;
                }
                payMethodName = payMethod.getPayMethodName();
                String quotationType = quotation.getQuotationType();
                List<GoodsEntry> goodsEntries = quotation.getGoodsEntries();

                for (GoodsEntry goodsEntry : goodsEntries) {
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("PayMethodID", payMethodID);
                    dataMap.put("PayMethodName", payMethodName);
                    dataMap.put("QuotationType", quotationType);
                    dataMap.put("GoodsID", goodsEntry.getField("GoodsID"));
                    dataMap.put("GoodsName", goodsEntry.getField("GoodsName"));
                    dataMap.put("GoodsAmount", goodsEntry.getField("GoodsAmount"));
                    dataMap.put("MoneyType", goodsEntry.getField("MoneyType"));
                    dataMap.put("MoneyName", goodsEntry.getField("MoneyName"));
                    dataMap.put("MoneyAmount", goodsEntry.getField("MoneyAmount"));
                    dataMap.put("ECASchemeID", goodsEntry.getField("ECASchemeID"));
                    dataMap.put("ECASchemeContent", goodsEntry.getField("ECASchemeContent"));
                    dataMap.put("AppSchemeID", goodsEntry.getField("AppSchemeID"));
                    dataMap.put("AppSchemeContent", goodsEntry.getField("AppSchemeContent"));
                    quotationList.add(toGoodsJson(dataMap));
                }
                // Stops at the first matching method that has a quotation; later duplicates of the
                // ID are ignored.
                break;
            }
        }
        return quotationList;
    }

    // 判断2个商品数据是否相同
    public static boolean isSameGoods(String strA, String strB) {
        // Fields are read as text, and only GoodsID and GoodsAmount are compared. So {GoodsID:5,
        // GoodsAmount:10, GoodsName:"A"} equals {GoodsID:5, GoodsAmount:10, GoodsName:"B"}.
        // GoodsEntry.matchesGoods also compares MoneyType and MoneyAmount.
        String aID = JSONUtils.getString(strA, "GoodsID", "");
        String aCount = JSONUtils.getString(strA, "GoodsAmount", "");
        
        String bID = JSONUtils.getString(strB, "GoodsID", "");
        String bCount = JSONUtils.getString(strB, "GoodsAmount", "");

        boolean isEqual = aID.equals(bID) 
                && aCount.equals(bCount);
        return isEqual;
    }

    /**
     * 获取符合条件的商品数据
     */
    public static List<String> findGoodsMatching(String strPayMethods, String strGoods) {
        List<String> quotationList = new ArrayList<String>();
        if (StringUtils.isEmptyString(strPayMethods)) {
            return quotationList;
        }

        List<PayMethodEntry> arrPayMethod = parsePayMethods(strPayMethods);

        for (PayMethodEntry payMethod : arrPayMethod) {
            String payMethodName;
            QuotationEntry quotation = payMethod.getFirstQuotation();
            if(quotation == null) {
                continue;
            }
            String strPayMethod = payMethod.getPayMethodId();
            payMethodName = payMethod.getPayMethodName();
            String quotationType = quotation.getQuotationType();
            List<GoodsEntry> goodsEntries = quotation.getGoodsEntries();

            for (GoodsEntry goodsEntry : goodsEntries) {
                String cmpGoods = goodsEntry.json.toString();
                if (isSameGoods(strGoods, cmpGoods)) {
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("PayMethodID", strPayMethod);
                    dataMap.put("PayMethodName", payMethodName);
                    dataMap.put("QuotationType", quotationType);
                    dataMap.put("GoodsID", goodsEntry.getField("GoodsID"));
                    dataMap.put("GoodsName", goodsEntry.getField("GoodsName"));
                    dataMap.put("GoodsAmount", goodsEntry.getField("GoodsAmount"));
                    
                    dataMap.put("MoneyType", goodsEntry.getField("MoneyType"));
                    dataMap.put("MoneyName", goodsEntry.getField("MoneyName"));
                    dataMap.put("MoneyAmount", goodsEntry.getField("MoneyAmount"));
                    
                    dataMap.put("ECASchemeID", goodsEntry.getField("ECASchemeID"));
                    dataMap.put("ECASchemeContent", goodsEntry.getField("ECASchemeContent"));
                    dataMap.put("AppSchemeID", goodsEntry.getField("AppSchemeID"));
                    dataMap.put("AppSchemeContent", goodsEntry.getField("AppSchemeContent"));
                    
                    // Unlike getGoodsByPayMethod and findGoodsEntry, these results keep MoneyRate
                    // and PayChannelID, the two keys stripHiddenGoodsFields removes.
                    dataMap.put("MoneyRate", goodsEntry.getField("MoneyRate"));
                    dataMap.put("PayChannelID", goodsEntry.getField("PayChannelID"));
                    
                    quotationList.add(toGoodsJson(dataMap));
                    // Only the first match in each method is taken, and the outer loop goes on, so
                    // the result holds at most one entry per payment method.
                    break;
                }
            }
        }
        return quotationList;
    }

    /**
     * 获取符合条件的商品数据
     * @param strPayMethods 支付渠道信息
     * @param payMethodID 指定的PayMethodID
     * @param strGoods 商品数据 含有 goodsID, 和 goodsAmount
     * @return 符合条件的商品数据，没有时返回空串
     */
    public static String findGoodsEntry(String strPayMethods, String payMethodID, String strGoods) {
        // Besides these empty inputs, "" is also returned when nothing matches.
        if (StringUtils.isEmptyString(strPayMethods) || StringUtils.isEmptyString(payMethodID)) {
            return "";
        }

        String resultGoodsEntry = "";
        String payMethodName;
        List<PayMethodEntry> arrPayMethod = parsePayMethods(strPayMethods);
        for (PayMethodEntry payMethod : arrPayMethod) {
                if (!payMethod.getPayMethodId().equals(payMethodID)) {
                    continue;
                }
                
                payMethodName = payMethod.getPayMethodName();
                QuotationEntry quotation = payMethod.getFirstQuotation();
                if (quotation == null) {
                    continue;
                }
                String quotationType = quotation.getQuotationType();
                List<GoodsEntry> goodsEntries = quotation.getGoodsEntries();
    
                for (GoodsEntry goodsEntry : goodsEntries) {
                    String cmpGoods = goodsEntry.json.toString();
                    if (isSameGoods(strGoods, cmpGoods)) {
                        Map<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("PayMethodID", payMethodID);
                        dataMap.put("PayMethodName", payMethodName);
                        dataMap.put("QuotationType", quotationType);
                        dataMap.put("GoodsID", goodsEntry.getField("GoodsID"));
                        dataMap.put("GoodsName", goodsEntry.getField("GoodsName"));
                        dataMap.put("GoodsAmount", goodsEntry.getField("GoodsAmount"));
                        
                        dataMap.put("MoneyType", goodsEntry.getField("MoneyType"));
                        dataMap.put("MoneyName", goodsEntry.getField("MoneyName"));
                        dataMap.put("MoneyAmount", goodsEntry.getField("MoneyAmount"));
                        
                        dataMap.put("ECASchemeID", goodsEntry.getField("ECASchemeID"));
                        dataMap.put("ECASchemeContent", goodsEntry.getField("ECASchemeContent"));
                        dataMap.put("AppSchemeID", goodsEntry.getField("AppSchemeID"));
                        dataMap.put("AppSchemeContent", goodsEntry.getField("AppSchemeContent"));
                        
                        resultGoodsEntry = toGoodsJson(dataMap);
                        // This break leaves only the goods loop. When several methods share the
                        // ID, the match from the last of them is what gets returned.
                        break;
                    }
                }
        }
        
        return resultGoodsEntry;
    }

    /**
     * 将dataMap的数据填入到JSONObject里
     */
    public static String toGoodsJson(Map<String, String> dataMap) {
        if (dataMap == null) {
            return new JSONObject().toString();
        }
        // All map values are strings here; the puts below replace the listed keys with integer
        // forms.
        JSONObject json = new JSONObject(dataMap);

        try {
            // optInt parses the string, so "12" becomes 12, while "" or non-numeric text becomes
            // 0. A key absent from the map is added as 0, which is how MoneyRate:0 appears in
            // results built without it.
            json.put("PayMethodID", json.optInt("PayMethodID"));
            json.put("QuotationType", json.optInt("QuotationType"));            
            json.put("GoodsID", json.optInt("GoodsID"));
            json.put("GoodsAmount", json.optInt("GoodsAmount"));
            json.put("MoneyType", json.optInt("MoneyType"));
            json.put("MoneyAmount", json.optInt("MoneyAmount"));
            json.put("ECASchemeID", json.optInt("ECASchemeID"));
            json.put("AppSchemeID", json.optInt("AppSchemeID"));
            json.put("MoneyRate", json.optInt("MoneyRate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static boolean containsGoods(List<String> list, String goods) {
        // Linear scan with isSameGoods, so membership means the same GoodsID and GoodsAmount, not
        // identical JSON.
        for (String item : list) {
            if (isSameGoods(goods, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps one goods object by reference, so reads go straight to the parsed tree.
     */
    public static class GoodsEntry {
        public static String[] FIELD_NAMES = {"GoodsID", "GoodsName", "GoodsAmount", "MoneyType",
                "MoneyName", "MoneyAmount", "MoneyRate", "ECASchemeID",
                "ECASchemeContent", "AppSchemeID", "AppSchemeContent", "PayChannelID", "ShownMoney"};
        public JSONObject json;
        
        public GoodsEntry(JSONObject json) {
            this.json = json;
        }

        public String getField(String key) {
            // A missing object or an empty key gives "" instead of an exception.
            if (json == null || StringUtils.isEmptyString(key)) {
                return "";
            }
            return JSONUtils.getString(json, key, "");
        }
        
        /**
         * 判断当前物品是否和特定商品相同
         */
        public boolean matchesGoods(JSONObject goods) {
            // Stricter than isSameGoods: GoodsID, GoodsAmount, MoneyType and MoneyAmount must all
            // match as text.
            return JSONUtils.getString(goods, "GoodsID", "").equals(getField("GoodsID"))
            && JSONUtils.getString(goods, "GoodsAmount", "").equals(getField("GoodsAmount"))
            && JSONUtils.getString(goods, "MoneyType", "").equals(getField("MoneyType"))
            && JSONUtils.getString(goods, "MoneyAmount", "").equals(getField("MoneyAmount"));
        }
    }

    public static class QuotationEntry {
        public static String[] FIELD_NAMES = {"QuotationType", "GoodsTable"};
        public JSONObject json;

        public QuotationEntry(JSONObject json) {
            this.json = json;
        }

        public String getQuotationType() {
            if (json == null) {
                return "";
            }
            return JSONUtils.getString(json, "QuotationType", "");
        }

        /**
         * Builds fresh wrappers on each call. A missing GoodsTable gives an empty list, and a
         * non-object element ends the loop but keeps the wrappers already built.
         */
        public List<GoodsEntry> getGoodsEntries() {
            List<GoodsEntry> goodsList = new ArrayList<GoodsEntry>();
            if (json == null) {
                return goodsList;
            }
            try {
                JSONArray goodsTable = json.getJSONArray("GoodsTable");
                for (int i = 0; i < goodsTable.length(); i++) {
                    JSONObject goods = goodsTable.getJSONObject(i);
                    goodsList.add(new GoodsEntry(goods));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return goodsList;
        }
    }

    /**
     * 支付渠道信息实体
     */
    public static class PayMethodEntry {
        public static String[] FIELD_NAMES = {"PayMethodID", "PayMethodName", "QuotationTable"};
        public JSONObject json;

        public PayMethodEntry(JSONObject json) {
            this.json = json;
        }

        public String getPayMethodId() {
            if (json == null) {
                return "";
            }
            return JSONUtils.getString(json, "PayMethodID", "");
        }

        public String getPayMethodName() {
            if (json == null) {
                return "";
            }
            return JSONUtils.getString(json, "PayMethodName", "");
        }

        /**
         * Same pattern for QuotationTable: an empty list when the key is missing, a partial list
         * when an element is not an object.
         */
        public List<QuotationEntry> getQuotationTables() {
            List<QuotationEntry> quotationTables = new ArrayList<QuotationEntry>();
            if (json == null) {
                return quotationTables;
            }
            try {
                JSONArray arrGoods = json.getJSONArray("QuotationTable");
                for (int i = 0; i < arrGoods.length(); i++) {
                    JSONObject quotation = arrGoods.getJSONObject(i);
                    quotationTables.add(new QuotationEntry(quotation));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return quotationTables;
        }

        /**
         * Gives null when QuotationTable is missing or empty, which is why every caller above
         * checks for null. The wrapper list is rebuilt on each call.
         */
        public QuotationEntry getFirstQuotation() {
            List<QuotationEntry> tables = getQuotationTables();
            if (tables.isEmpty()) {
                return null;
            }
            return tables.get(0);
        }
    }
}
