/*
 * Routes a host message to a product bridge. It parses {productName, data} JSON and passes data to
 * the bridge whose name matches. For any other name it passes the whole original JSON to
 * ThirdBridge. The chosen bridge's return string is returned; if parsing fails, the result stays
 * an empty string.
 */
package cn.jj.rn.common.communicate;

import android.content.Context;

import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.third.ThirdBridge;
import cn.jj.rn.discovery.DiscoveryBridge;
import cn.jj.rn.jjlive.JJLiveBridge;

import org.json.JSONObject;

/**
 * js与host的通信
 *
 */

public class ReactInterface {

    public static String PRODUCT_NAME_COMMON = "common";
    public static String PRODUCT_NAME_DOLPHIN = "dolphin";
    public static String PRODUCT_NAME_JJLIVE = "jjlive";

    public static String DISCOVERY_PRODUCT_NAME = "discovery";

    /**
     * 调用
     * @param ctx 上下文
     * @param jsonData 数据信息 sample: {productName:'jjlive' , data:'{}'}
     * @return ret
     */
    public static String sendMsgToRN(Context ctx , String jsonData , NotifyHost nhost) {
        String ret = "";

        try {
            JSONObject json = new JSONObject(jsonData);
            String productName = "";
            String data = "";

            if ( json.has("productName")) {
                productName = json.getString("productName");
            }

            if ( json.has("data")) {
                data = json.getString("data");
            }

            // dolphin and discovery both go to DiscoveryBridge. A missing productName stays empty
            // and falls to ThirdBridge, so {data:'x'} reaches ThirdBridge as the full JSON.
            if ( productName.equals(PRODUCT_NAME_DOLPHIN) ) {
                ret = DiscoveryBridge.hostMsgAck(data , nhost);
            } else if ( productName.equals(PRODUCT_NAME_JJLIVE) ) {
                ret = JJLiveBridge.hostMsgAck(data , nhost);
            }else if ( productName.equals(PRODUCT_NAME_COMMON) ) {
                ret = CommonBridge.hostMsgAck(data , nhost);
            }else if ( productName.equals(DISCOVERY_PRODUCT_NAME) ) {
                ret = DiscoveryBridge.hostMsgAck(data , nhost);
            }else{
                ret = ThirdBridge.hostMsgAck(jsonData , nhost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
