/*
 * Loads the React Native product id to name mapping from rn_config.json. A copy under the app's
 * files directory in rndata is preferred, and the bundled rnapps asset is used when that copy is
 * absent. getProductMap picks the source, reads it with getJsonFromFile and parses a products
 * array into a map.
 */
package cn.jj.rn.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNUpgradeUtil {
    // 更新文件放到目录
    public static final String UPDATE_DIR_NAME = "rndata";
    // 配置文件的文件名和json的key
    public static final String RN_VERSION_CONFIG_NAME = "config.json";
    public static final String RN_PRODUCT_CONFIG_NAME = "rn_config.json";
    public static final String RN_CONFIG_JSON_ASSETS = "rnapps/" + RN_PRODUCT_CONFIG_NAME;
    // 检查download Dir
    public static String RN_CONFIG_JSON_UPDATE = "";
    public static final String TAG = "RnUpgradeUtil";

    /**
     * 获取产品名
     * @return map of productid and product name
     */
    public static Map<Integer, String> getProductMap(Context context) {
        RN_CONFIG_JSON_UPDATE = context.getFilesDir().getPath() + "/" + UPDATE_DIR_NAME;
        Logger.d(TAG, "getProductMap RN_CONFIG_JSON_UPDATE" + RN_CONFIG_JSON_UPDATE);
        String jsonStr = "";
        boolean assets = true;
        Map<Integer, String> productMap = new HashMap<>();
        File file = new File(RN_CONFIG_JSON_UPDATE);

        String updateConfigPath = RN_CONFIG_JSON_UPDATE + "/" + RN_PRODUCT_CONFIG_NAME;
        file = new File(updateConfigPath);
        // The downloaded copy wins whenever it exists, even if it then fails to parse; the asset
        // is not tried as a second source.
        assets = !file.exists();
        if(assets) {
            Logger.d(TAG, "getProductMap RN_CONFIG_JSON_ASSETS：" + RN_CONFIG_JSON_ASSETS);
            jsonStr = getJsonFromFile(context, RN_CONFIG_JSON_ASSETS, true);
        }
        else{
            Logger.d(TAG, "getProductMap updateConfigPath：" + updateConfigPath);
            jsonStr = getJsonFromFile(context, updateConfigPath, false);
        }
        Logger.d(TAG, "getProductMap jsonStr:" + jsonStr);
        // Expects {"products":[{"productId":int,"name":string},...]}. A repeated productId keeps
        // the last name. On a JSONException, including one from an empty string after a read
        // failure, the entries parsed so far are returned.
        try {
            JSONObject jsonObjectAll = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObjectAll.getJSONArray("products");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int productid = jsonObject.getInt("productId");
                String productName = jsonObject.getString("name");
                productMap.put(productid, productName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "getProductMap JSONException:" + e.toString());
        }

        return productMap;
    }

    /**
     * 读取json文件
     * @return jsons
     */
    public static String getJsonFromFile(Context context, String fileName, boolean assets) {
        // Lines are joined without separators and decoded with the platform default charset. On an
        // IOException, whatever was read before it is returned, which is empty if the open failed.
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        try {
            if(assets) {
                is = context.getAssets().open(fileName);
            }
            else{
                File file = new File(fileName);
                is = new FileInputStream(file);
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            is.close();
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return stringBuilder.toString();
    }
}
