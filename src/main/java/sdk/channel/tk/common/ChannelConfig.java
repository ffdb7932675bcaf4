package sdk.channel.tk.common;

import android.content.Context;

import cn.jj.sdkcomtools.utils.SharedPrefUtils;

/**
 * 渠道配置: 保存商品列表供下次启动使用
 */
public class ChannelConfig {
    private static final String PREF_FILE = "cn.jj.jjgamesdk.channel";

    public static boolean saveGoodsList(Context context, String goodsList) {
        return SharedPrefUtils.saveStringData(context, PREF_FILE, "goods_list", goodsList);
    }

    public static String loadGoodsList(Context context) {
        return SharedPrefUtils.getStringData(context, PREF_FILE, "goods_list", "");
    }
}
