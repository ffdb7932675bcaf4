package cn.jj.common.album;

import cn.jj.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册界面样式：键对应的资源id。
 */
public class PhotoStyle {
    public static PhotoStyle sInstance;
    public Map<String, Integer> mStyles = new HashMap<>();

    private PhotoStyle() {
        mStyles.put("srcChoose", R.drawable.album_choose);
        mStyles.put("srcUnChoose", R.drawable.album_unchoose);
        mStyles.put("srcToArrow", R.drawable.album_arrow);
        mStyles.put("listContent", R.color.album_list_content);
        mStyles.put("listTitle", R.color.album_list_title);
        mStyles.put("listBgColor", R.drawable.album_list_bg);
        mStyles.put("listLineColor", R.color.album_list_line);
        mStyles.put("phBgColor", R.color.album_bg);
    }

    public static synchronized PhotoStyle getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoStyle();
        }
        return sInstance;
    }

    // 未知的键返回0
    public int getStyle(String key) {
        Integer id = mStyles.get(key);
        return id == null ? 0 : id;
    }
}
